package unnamed;

import java.util.*;

/** Stand-in for ConnectionErrorHandler of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ConnectionErrorHandler {
    public static void showError(Context a0) {  }
    public static void showConfirm(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, Listener a2) {  }
    public static void show(print.io.ActivityStickerBook a0, java.lang.String a1, Listener a2) {  }
}
