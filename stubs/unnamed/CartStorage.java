package unnamed;

import android.content.Context;
import print.io.beans.JsonBean;
import print.io.beans.cart.ShoppingCart;

/**
 * Stand-in for the print-shop SDK's cart storage (outside code, not served): the one shopping
 * cart of the app process, read once from the shop's preferences; {@link #saveSnapshot} writes it
 * back and keeps a copy to compare the next change with. A changed cart drops the uploads made for
 * the cart as it was, so that its order is made from its own items.
 */
public final class CartStorage {
    private static final String KEY = "SHOPPING_CART";
    private static ShoppingCart cart;
    private static ShoppingCart snapshot;
    /** The app process the cart was read for. */
    private static Object owner;

    private CartStorage() {}

    public static synchronized ShoppingCart loadCart(Context context) {
        if (cart == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            cart = ShoppingCart.fromJson(JsonBean.parse(ViewUtils.getPrefs(context).getString(KEY, null)));
            snapshot = ShoppingCart.fromJson(cart.toJson());
        }
        return cart;
    }

    /** The cart as last saved. */
    public static synchronized ShoppingCart loadSnapshot(Context context) {
        loadCart(context);
        return snapshot;
    }

    public static synchronized void saveSnapshot(Context context) {
        String text = loadCart(context).toJson().toString();
        if (!text.equals(snapshot.toJson().toString())) ImageUploadManager.clearUploads();
        ViewUtils.getPrefs(context).edit().putString(KEY, text).putLong("cart_change_date", System.currentTimeMillis()).apply();
        snapshot = ShoppingCart.fromJson(JsonBean.parse(text));
    }
}
