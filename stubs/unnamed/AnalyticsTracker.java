package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the print-shop SDK's analytics tracker (outside code, an analytics reporter):
 * keeps the screens and events it is given in memory and sends nothing.
 */
public final class AnalyticsTracker {
    private static final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    private AnalyticsTracker() {}

    public static void trackEvent(Context context, AnalyticsEvent event) {
        hits.add(event.category + ": " + event.action);
    }

    public static void trackScreen(Context context, String screen) {
        hits.add(screen);
    }
}
