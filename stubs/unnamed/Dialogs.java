package unnamed;

import java.util.*;

/** Stand-in for Dialogs of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Dialogs {
    public static void showMessage(Context a0, java.lang.String a1) {  }
    public static void showSetupIncompleteDialog(print.io.ActivityShoppingCart a0) {  }
    public static void showRetry(print.io.ActivityShoppingCart a0, java.lang.String a1, ButtonCallback a2) {  }
    public static void showConfirm(print.io.ActivityShoppingCart a0, java.lang.String a1, Listener a2) {  }
    public static unnamed.DialogHandle showMessageDialog(print.io.superactivities.SuperActivityCustomize a0, java.lang.String a1, Listener a2) { return null; }
    public static void showErrorDialog(print.io.superactivities.SuperActivityCustomize a0) {  }
    public static void showConfirmDialog(print.io.superactivities.SuperActivityCustomize a0, java.lang.String a1, Listener a2) {  }
    public static void showArrangeDialog(print.io.superactivities.SuperActivityCustomize a0, Listener a1) {  }
}
