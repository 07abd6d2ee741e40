package print.io;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

/** Stand-in for the print-shop SDK's order status screen (outside code, not served): the status of the order whose id is typed. */
public class ActivityOrderStatus extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_order_status);
        final EditText orderId = new EditText(this);
        orderId.setHint(R.string.pio_order_id);
        rows.addView(orderId);
        final TextView status = new TextView(this);
        addButton(getString(R.string.pio_check_status), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerApi.fetchOrders(ActivityOrderStatus.this, new ResponseCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray orders = response.optJSONArray("Orders");
                        status.setText(R.string.pio_order_not_found);
                        for (int i = 0; orders != null && i < orders.length(); i++) {
                            if (orders.optJSONObject(i).optString("Id").equalsIgnoreCase(orderId.getText().toString().trim())) {
                                status.setText(orders.optJSONObject(i).optString("Status"));
                            }
                        }
                    }
                });
            }
        });
        rows.addView(status);
    }
}
