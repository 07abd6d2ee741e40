package unnamed;

import java.util.*;

/** Stand-in for DialogUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class DialogUtils {
    public static void showMessage(print.io.ActivitySideMenu a0, java.lang.String a1) {  }
    public static void showHelpDialog(print.io.ActivitySideMenu a0, java.lang.String a1) {  }
    public static void showLoadErrorDialog(print.io.ActivitySelectPhotos a0) {  }
    public static void showInfoDialog(print.io.ActivitySelectPhotos a0, java.lang.String a1, java.lang.String a2) {  }
    public static void showConfirmDialog(print.io.ActivitySelectPhotos a0, android.text.Spanned a1, java.lang.String a2, android.net.connectivity.org.chromium.base.Callback a3) {  }
    public static android.app.DialogFragment showInfoDialog(print.io.ActivitySelectPhotos a0, java.lang.String a1) { return null; }
    public static void showPhotoInfoDialog(print.io.ActivityProductDetailsV2 a0, java.lang.String a1, java.lang.String a2, Listener a3) {  }
    public static void showCoastersTypeDialog(print.io.ActivityProductDetailsV2 a0, Listener a1) {  }
    public static boolean showLoadError(print.io.ActivityProductDetailsV2 a0) { return false; }
    public static void show(print.io.ActivityCustomizeProduct a0, java.lang.String a1, OnChoiceListener a2) {  }
    public static unnamed.AutoArrangeDialog show(print.io.ActivityCustomizeProduct a0, Object a1) { return null; }
    public static void showChoiceDialog(print.io.ActivitySideMenu a0, java.lang.String a1, ChoiceListener a2) {  }
}
