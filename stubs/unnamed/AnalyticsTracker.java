package unnamed;

import java.util.*;

/** Stand-in for AnalyticsTracker of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class AnalyticsTracker {
    public static void trackScreen(Context a0, java.lang.String a1) {  }
    public static void trackEvent(Context a0, unnamed.AnalyticsEvent a1) {  }
    public static void track(print.io.ActivityCustomizeProduct a0, unnamed.AnalyticsEvent a1) {  }
}
