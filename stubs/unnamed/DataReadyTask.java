package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when the design editor has its product;
 * it reports that to the analytics tracker.
 */
public class DataReadyTask implements Runnable {
    private final print.io.superactivities.SuperActivityCustomize activity;

    public DataReadyTask(print.io.superactivities.SuperActivityCustomize activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Customize - Ready", activity.getClass().getSimpleName(), 0L));
    }
}
