package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s OrderDialogs (outside code, not served): only the members the print-shop screens call. */
public class OrderDialogs {
    public static void showLoadFailure(print.io.ActivityCustomizeList a0) {  }
    public static void showConfirmDialog(print.io.ActivityCustomizeList a0, java.lang.String a1, Listener a2) {  }
    public static void showDuplicateDialog(print.io.ActivityCustomizeList a0, int a1, int a2, int a3, Listener a4) {  }
}
