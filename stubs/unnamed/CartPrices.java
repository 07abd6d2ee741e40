package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CartPrices (outside code, not served): only the members the print-shop screens call. */
public class CartPrices {
    public static void clearCache() {  }
    public static void load(print.io.ActivityShoppingCart a0, Listener a1) {  }
}
