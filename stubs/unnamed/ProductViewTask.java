package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when a product's details were viewed;
 * it reports that to the analytics tracker.
 */
public class ProductViewTask implements Runnable {
    private final android.app.Activity activity;

    public ProductViewTask(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Product Details - View", activity.getClass().getSimpleName(), 0L));
    }
}
