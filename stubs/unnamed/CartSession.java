package unnamed;

import print.io.beans.CustomizeProduct;
import print.io.beans.cart.CartItem;

/**
 * Stand-in for the print-shop SDK's hand-over between the older customize screens (outside code,
 * not served): the cart item being edited and the design being made, set by one screen and read
 * by the next.
 */
public final class CartSession {
    public static CartItem cartItem;
    public static CustomizeProduct customizeProduct;

    private CartSession() {}
}
