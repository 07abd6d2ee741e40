package unnamed;

import android.app.Activity;
import java.util.List;
import print.io.beans.productvariants.Error;
import print.io.beans.productvariants.Order;

/** Stand-in for the print-shop SDK's order error reporting (outside code, not served): the screen on top gets the errors of a failed order, which are logged. */
public final class OrderErrorHandler {
    private static final ClassTagHolder LOG = new ClassTagHolder(OrderErrorHandler.class);
    private static Activity current;

    private OrderErrorHandler() {}

    public static synchronized void register(Activity activity) {
        current = activity;
    }

    public static synchronized void unregister(Activity activity) {
        if (current == activity) current = null;
    }

    public static void handleErrors(Activity activity, List<Error> errors, Order order) {
        if (errors != null) {
            for (Error error : errors) LOG.error("Order failed: " + error.getErrorMessage());
        }
    }
}
