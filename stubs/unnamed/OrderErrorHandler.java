package unnamed;

import java.util.*;

/** Stand-in for OrderErrorHandler of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class OrderErrorHandler {
    public static void register(print.io.ActivitySideMenu a0) {  }
    public static void unregister(print.io.ActivitySideMenu a0) {  }
    public static void handleErrors(print.io.ActivityPaymentMethod a0, List<java.lang.Object> a1, print.io.beans.productvariants.Order a2) {  }
}
