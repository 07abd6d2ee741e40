package unnamed;

import java.util.*;

/** Stand-in for CartSession of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CartSession {
    public static java.lang.Object pendingProduct;
    public static print.io.beans.cart.CartItem currentCartItem;
    public static java.lang.Object customizeProduct;
    public static java.lang.Object cartItem;
    public static java.lang.Object pendingItem;
}
