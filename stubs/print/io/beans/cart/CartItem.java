package print.io.beans.cart;

/** Stand-in for the print-shop SDK's cart item (no member is called yet). */
public class CartItem {
}
