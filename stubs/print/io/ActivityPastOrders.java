package print.io;

import android.os.Bundle;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ResponseCallback;
import unnamed.ServerApi;

/** Stand-in for the print-shop SDK's past orders screen (outside code, not served): the orders the print service holds, newest first. */
public class ActivityPastOrders extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_past_orders);
        ServerApi.fetchOrders(this, new ResponseCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray orders = response.optJSONArray("Orders");
                if (orders == null || orders.length() == 0) addText(getString(R.string.pio_no_orders));
                for (int i = orders == null ? -1 : orders.length() - 1; i >= 0; i--) {
                    JSONObject order = orders.optJSONObject(i);
                    addText(getString(R.string.pio_order_line, order.optString("Id"), order.optString("Status"), order.optString("Total")));
                }
            }
        });
    }
}
