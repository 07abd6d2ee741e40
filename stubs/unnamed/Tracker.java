package unnamed;

import java.util.*;

/** Stand-in for Tracker of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Tracker {
    public static void trackScreen(print.io.ActivityCustomizeList a0, java.lang.String a1) {  }
    public static void trackEvent(print.io.ActivityCustomizeList a0, unnamed.AnalyticsEvent a1) {  }
}
