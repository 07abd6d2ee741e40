package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s Tracker (outside code, not served): only the members the print-shop screens call. */
public class Tracker {
    public static void trackScreen(print.io.ActivityCustomizeList a0, java.lang.String a1) {  }
    public static void trackEvent(print.io.ActivityCustomizeList a0, unnamed.AnalyticsEvent a1) {  }
}
