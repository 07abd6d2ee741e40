package unnamed;

import java.util.*;

/** Stand-in for UiUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class UiUtils {
    public static void fitTextSize(android.widget.TextView a0) {  }
    public static void setVisible(boolean a0, View a1) {  }
    public static void setVisible(boolean a0, android.widget.TextView a1, android.widget.TextView a2) {  }
    public static void cancel(unnamed.DataFetcher a0) {  }
    public static void post(java.lang.Runnable a0) {  }
    public static void setVisible(boolean a0, android.widget.TextView a1, android.widget.TextView a2, android.widget.TextView a3) {  }
    public static void hideKeyboard(print.io.ActivityShoppingCart a0, android.widget.EditText a1) {  }
    public static void onActivityResumed(print.io.ActivityShoppingCart a0) {  }
}
