package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s CartSession (outside code, not served): only the members the print-shop screens call. */
public class CartSession {
    public static java.lang.Object pendingProduct;
    public static print.io.beans.cart.CartItem currentCartItem;
    public static java.lang.Object customizeProduct;
    public static java.lang.Object cartItem;
    public static java.lang.Object pendingItem;
}
