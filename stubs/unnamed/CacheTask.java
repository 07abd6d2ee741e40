package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when the list editor has its photos;
 * it reports that to the analytics tracker.
 */
public class CacheTask implements Runnable {
    private final print.io.ActivityCustomizeList activity;

    public CacheTask(print.io.ActivityCustomizeList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Customize List - Photos Ready", activity.getClass().getSimpleName(), 0L));
    }
}
