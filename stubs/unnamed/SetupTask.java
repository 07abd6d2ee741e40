package unnamed;

/**
 * Stand-in for a background step of the print-shop SDK (outside code, not served): run when the option steps were set up;
 * it reports that to the analytics tracker.
 */
public class SetupTask implements Runnable {
    private final print.io.ActivityProductOptions activity;

    public SetupTask(print.io.ActivityProductOptions activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(activity, new AnalyticsEvent("Print Shop", "Steps - Ready", activity.getClass().getSimpleName(), 0L));
    }
}
