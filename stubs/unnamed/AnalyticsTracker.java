package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AnalyticsTracker (outside code, not served): only the members the print-shop screens call. */
public class AnalyticsTracker {
    public static void trackScreen(Context a0, java.lang.String a1) {  }
    public static void trackEvent(Context a0, unnamed.AnalyticsEvent a1) {  }
    public static void track(print.io.ActivityCustomizeProduct a0, unnamed.AnalyticsEvent a1) {  }
}
