package unnamed;

import java.util.*;

/** Stand-in for CartStorage of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CartStorage {
    public static print.io.beans.cart.ShoppingCart loadCart(print.io.ActivitySideMenu a0) { return null; }
    public static boolean loadSnapshot(print.io.ActivitySideMenu a0) { return false; }
    public static void saveSnapshot(print.io.ActivitySideMenu a0) {  }
}
