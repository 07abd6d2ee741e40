package unnamed;

import android.app.Activity;

/** Stand-in for a step of the print-shop SDK's cart screen (outside code, not served): run when the cart's prices were loaded; it brings the cart badges up to date. */
public class PricesLoadedTask implements Runnable {
    private final Activity activity;

    public PricesLoadedTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CartBadge.update(activity);
    }
}
