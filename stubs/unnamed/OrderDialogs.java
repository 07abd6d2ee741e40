package unnamed;

import java.util.*;

/** Stand-in for OrderDialogs of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class OrderDialogs {
    public static void showLoadFailure(print.io.ActivityCustomizeList a0) {  }
    public static void showConfirmDialog(print.io.ActivityCustomizeList a0, java.lang.String a1, Listener a2) {  }
    public static void showDuplicateDialog(print.io.ActivityCustomizeList a0, int a1, int a2, int a3, Listener a4) {  }
}
