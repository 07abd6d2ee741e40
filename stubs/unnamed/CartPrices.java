package unnamed;

import android.content.Context;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import print.io.PIO;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;

/**
 * Stand-in for the print-shop SDK's cart pricing (outside code, not served): asks the print
 * service for the current price of each SKU in the cart, sets them, and drops the items whose SKU
 * is no longer sold; answers are kept until {@link #clearCache()}.
 */
public final class CartPrices {
    public interface Listener {
        void onPricesLoaded(boolean networkError, boolean unexpectedError, boolean itemsWereRemovedFromCart);
    }

    private static Map<String, Double> prices;

    private CartPrices() {}

    public static synchronized void clearCache() {
        prices = null;
    }

    public static void load(final Context context, final Listener listener) {
        final ShoppingCart cart = PIO.getShoppingCart(context);
        synchronized (CartPrices.class) {
            if (prices != null) {
                listener.onPricesLoaded(false, false, apply(cart, prices));
                return;
            }
        }
        JSONArray skus = new JSONArray();
        for (CartItem item : cart.getItems()) skus.put(item.getProductVariant().getSku());
        JSONObject request;
        try {
            request = new JSONObject().put("Skus", skus);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ServerApi.fetchCartPrices(request, context, new ResponseCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                Map<String, Double> loaded = new HashMap<String, Double>();
                JSONArray items = response.optJSONArray("Items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    loaded.put(items.optJSONObject(i).optString("Sku"), items.optJSONObject(i).optDouble("Price"));
                }
                synchronized (CartPrices.class) {
                    prices = loaded;
                }
                listener.onPricesLoaded(false, false, apply(cart, loaded));
            }

            @Override
            public void onFailure() {
                listener.onPricesLoaded(true, false, false);
            }
        });
    }

    private static boolean apply(ShoppingCart cart, Map<String, Double> prices) {
        boolean removed = false;
        for (Iterator<CartItem> i = cart.getItems().iterator(); i.hasNext(); ) {
            CartItem item = i.next();
            Double price = prices.get(item.getProductVariant().getSku());
            if (price == null) {
                i.remove();
                removed = true;
            } else {
                item.setPrice(price);
            }
        }
        return removed;
    }
}
