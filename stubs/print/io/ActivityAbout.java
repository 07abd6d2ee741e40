package print.io;

import android.os.Bundle;

/** Stand-in for the print-shop SDK's About the shop screen (outside code, not served): a title and a text, opened from the side menu. */
public class ActivityAbout extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_about);
        addText(getString(R.string.pio_about_text));
    }
}
