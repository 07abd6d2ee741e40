package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when the products screen refreshed its lists;
 * it reports that to the analytics tracker.
 */
public class ProductsRefreshTask implements Runnable {
    private final print.io.ActivityProducts activity;

    public ProductsRefreshTask(print.io.ActivityProducts activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Products - Refresh", activity.getClass().getSimpleName(), 0L));
    }
}
