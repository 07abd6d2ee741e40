package unnamed;

import java.util.*;

/** Stand-in for ShoppingCartAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShoppingCartAdapter {
    public ShoppingCartAdapter(print.io.ActivityShoppingCart a0, print.io.ActivityShoppingCart a1, print.io.beans.cart.ShoppingCart a2, print.io.beans.Currency a3, print.io.beans.Country a4, boolean a5) { }
    public void notifyDataSetChanged() {  }
    public void setShoppingCart(print.io.beans.cart.ShoppingCart a0) {  }
    public void enterDeleteMode() {  }
    public void exitDeleteMode() {  }
}
