package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when the photo picker set up its product;
 * it reports that to the analytics tracker.
 */
public class ProductRefreshTask implements Runnable {
    private final print.io.ActivitySelectPhotos activity;

    public ProductRefreshTask(print.io.ActivitySelectPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Select Photos - Product Ready", activity.getClass().getSimpleName(), 0L));
    }
}
