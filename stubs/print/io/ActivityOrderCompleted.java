package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import print.io.beans.ShipInfo;

/** Stand-in for the print-shop SDK's order completed screen (outside code, not served): the order's id and total, and the way back to the products. */
public class ActivityOrderCompleted extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_order_completed);
        ShipInfo shipInfo = getIntent().getParcelableExtra("SHIP_INFO");
        addText(getString(R.string.pio_order_id) + ": " + getIntent().getStringExtra("ORDER_ID"));
        if (shipInfo != null) addText(shipInfo.getTotal());
        addButton(getString(R.string.title_products), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductsScreen();
                finish();
            }
        });
    }
}
