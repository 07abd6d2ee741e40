package print.io;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/** Stand-in for the print-shop SDK's product colour screen (outside code, not served): a few colours; a tap closes with it as PRODUCT_COLOR. */
public class ActivityOptionBackground extends StandInScreen {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.BLUE};
    private static final String[] NAMES = {"White", "Black", "Grey", "Red", "Blue"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_change_background);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            addButton(NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, getIntent().putExtra("PRODUCT_COLOR", color));
                    finish();
                }
            }).setTextColor(color == Color.WHITE ? Color.DKGRAY : color);
        }
    }
}
