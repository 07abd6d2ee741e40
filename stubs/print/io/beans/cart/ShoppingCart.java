package print.io.beans.cart;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the print-shop SDK's ShoppingCart (outside code, not served): the items, their
 * total, and the coupon with its discount. CartStorage keeps it.
 */
public class ShoppingCart {
    private final List<CartItem> items = new ArrayList<CartItem>();
    private String couponCode;
    private double discountAmount;

    public List<CartItem> getItems() { return items; }

    public void addItem(CartItem item) { items.add(item); }

    public void addItem(CartItem item, int position) { items.add(Math.min(position, items.size()), item); }

    public CartItem removeItem(int position) { return items.remove(position); }

    public void removeItem(CartItem item) { items.remove(item); }

    /** Unit price times quantity, over all items. */
    public double getTotal() {
        double total = 0;
        for (CartItem item : items) total += item.getPrice() * item.getQuantity();
        return total;
    }

    public double getTotalWithDiscount() { return Math.max(0d, getTotal() - discountAmount); }
    public double getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(double discountAmount) { this.discountAmount = discountAmount; }
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }

    public void removeCoupon() {
        couponCode = null;
        discountAmount = 0;
    }

    public JSONObject toJson() {
        try {
            JSONArray array = new JSONArray();
            for (CartItem item : items) array.put(item.toJson());
            return new JSONObject().put("Items", array).put("CouponCode", couponCode).put("Discount", discountAmount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ShoppingCart fromJson(JSONObject json) {
        ShoppingCart cart = new ShoppingCart();
        JSONArray array = json.optJSONArray("Items");
        for (int i = 0; array != null && i < array.length(); i++) cart.items.add(CartItem.fromJson(array.optJSONObject(i)));
        cart.couponCode = json.optString("CouponCode", null);
        cart.discountAmount = json.optDouble("Discount", 0d);
        return cart;
    }

    /** Same items (product, SKU, quantity, price, in order) and the same coupon. */
    public static boolean haveSameContent(ShoppingCart a, ShoppingCart b) {
        if (a == null || b == null) return a == b;
        if (a.items.size() != b.items.size()) return false;
        for (int i = 0; i < a.items.size(); i++) {
            CartItem x = a.items.get(i), y = b.items.get(i);
            if (x.getProductId() != y.getProductId() || x.getQuantity() != y.getQuantity() || x.getPrice() != y.getPrice()
                    || !x.getProductVariant().getSku().equals(y.getProductVariant().getSku())) return false;
        }
        return a.couponCode == null ? b.couponCode == null : a.couponCode.equals(b.couponCode);
    }
}
