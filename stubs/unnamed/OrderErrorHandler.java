package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s OrderErrorHandler (outside code, not served): only the members the print-shop screens call. */
public class OrderErrorHandler {
    public static void register(print.io.ActivitySideMenu a0) {  }
    public static void unregister(print.io.ActivitySideMenu a0) {  }
    public static void handleErrors(print.io.ActivityPaymentMethod a0, List<java.lang.Object> a1, print.io.beans.productvariants.Order a2) {  }
}
