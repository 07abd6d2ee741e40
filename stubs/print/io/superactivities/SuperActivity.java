package print.io.superactivities;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the print-shop SDK's plain base screen (outside code, not served): a screen without the side menu. */
public class SuperActivity extends FragmentActivity {
}
