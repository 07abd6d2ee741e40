package print.io;

import android.content.Context;

import print.io.beans.cart.ShoppingCart;

/**
 * Stand-in for the print-shop SDK's entry point (its core is not served; issue 13 fills it in):
 * only the member that the previous version's home screen calls, the shopping cart, kept in
 * memory and empty until something is added.
 */
public final class PIO {
    private static ShoppingCart shoppingCart;

    private PIO() {}

    public static synchronized ShoppingCart getShoppingCart(Context context) {
        if (shoppingCart == null) shoppingCart = new ShoppingCart();
        return shoppingCart;
    }
}
