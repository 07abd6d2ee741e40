package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ConnectionErrorHandler (outside code, not served): only the members the print-shop screens call. */
public class ConnectionErrorHandler {
    public static void showError(Context a0) {  }
    public static void showConfirm(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, Listener a2) {  }
    public static void show(print.io.ActivityStickerBook a0, java.lang.String a1, Listener a2) {  }
}
