package print.io.beans.cart;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the print-shop SDK's shopping cart (called members only): its items in memory. */
public class ShoppingCart {
    private final List<CartItem> items = new ArrayList<>();

    public List<CartItem> getItems() {
        return items;
    }
}
