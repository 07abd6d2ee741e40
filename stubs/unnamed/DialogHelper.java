package unnamed;

import java.util.*;

/** Stand-in for DialogHelper of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class DialogHelper {
    public static void showLoadErrorDialog(print.io.ActivityProductDetails a0) {  }
    public static void showPhotoInfoDialog(print.io.ActivityProductDetails a0, java.lang.String a1, java.lang.String a2, OnDialogClosedListener a3) {  }
    public static void showCoastersTypeDialog(print.io.ActivityProductDetails a0, OnCoastersTypeSelectedListener a1) {  }
}
