package print.io;

import android.os.Bundle;

/** Stand-in for the print-shop SDK's help screen (outside code, not served): a title and a text, opened from the side menu. */
public class ActivityHelp extends StandInScreen {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.pio_help);
        addText(getString(R.string.help_text));
    }
}
