package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s Analytics (outside code, not served): only the members the print-shop screens call. */
public class Analytics {
    public static void trackScreen(print.io.ActivityShoppingCart a0, java.lang.String a1) {  }
    public static void trackEvent(Context a0, unnamed.AnalyticsEvent a1) {  }
    public static void track(print.io.ActivityProducts a0, unnamed.AnalyticsEvent a1) {  }
}
