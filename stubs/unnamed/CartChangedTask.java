package unnamed;

import android.app.Activity;

/** Stand-in for a step of the print-shop SDK's cart screen (outside code, not served): run when an item left the cart; it brings the cart badges up to date. */
public class CartChangedTask implements Runnable {
    private final Activity activity;

    public CartChangedTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CartBadge.update(activity);
    }
}
