package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s AnalyticsUtils (outside code, not served): only the members the print-shop screens call. */
public class AnalyticsUtils {
    public static void logEvent(print.io.ActivitySelectPhotos a0, unnamed.AnalyticsEvent a1) {  }
    public static void trackScreen(print.io.ActivitySelectPhotos a0, java.lang.String a1) {  }
}
