package print.io;

import android.os.Bundle;

/** Stand-in for the print-shop SDK's how-it-works screen (outside code, not served): a title and a text, opened from the side menu. */
public class ActivityHowItWorks extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_how_it_works);
        addText(getString(R.string.pio_how_it_works_text));
    }
}
