package unnamed;

import android.app.Activity;

/**
 * Stand-in for the list editor's order controller (outside code, not served): a design is handed
 * in once its photos are ready (at once if they are); the listener hears it on the main thread.
 */
public class CustomizeOrderController implements OrderController {
    private final Activity activity;
    private boolean imagesReady;
    private Listener waiting;

    public CustomizeOrderController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void reset() {
        imagesReady = false;
        waiting = null;
    }

    @Override
    public synchronized void onImagesReady() {
        imagesReady = true;
        if (waiting != null) {
            deliver(waiting);
            waiting = null;
        }
    }

    @Override
    public synchronized void submitOrder(Listener listener) {
        if (imagesReady) deliver(listener);
        else waiting = listener;
    }

    private void deliver(final Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onOrderSubmitted(true);
            }
        });
    }
}
