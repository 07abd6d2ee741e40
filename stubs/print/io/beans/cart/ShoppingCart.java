package print.io.beans.cart;

import java.util.*;

/** Stand-in for ShoppingCart of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ShoppingCart {
    public static java.util.List<java.lang.Object> getItems() { return null; }
    public static java.lang.Object removeItem(Object a0) { return null; }
    public static void addItem(print.io.beans.cart.CartItem a0, int a1) {  }
    public static void addItem(print.io.beans.cart.CartItem a0) {  }
    public static void removeCoupon() {  }
    public static void setCouponCode(java.lang.String a0) {  }
    public static int getDiscountAmount() { return 0; }
    public static int getTotalWithDiscount() { return 0; }
    public static int getTotal() { return 0; }
    public static java.lang.String getCouponCode() { return null; }
    public void setDiscountAmount(int a0) {  }
    public static boolean haveSameContent(boolean a0, print.io.beans.cart.ShoppingCart a1) { return false; }
}
