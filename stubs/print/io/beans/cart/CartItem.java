package print.io.beans.cart;

import java.util.*;

/** Stand-in for CartItem of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CartItem {
    public print.io.beans.Product getProduct() { return null; }
    public print.io.beans.productvariants.ProductVariant getProductVariant() { return null; }
    public print.io.beans.CustomizeProduct getCustomizeProduct() { return null; }
    public java.util.List<java.lang.Object> getSelectedPhotosNames() { return null; }
    public java.util.List<java.lang.Object> getSelectedPhotosJson() { return null; }
    public void setSelectedPhotosNames(ArrayList<java.lang.String> a0) {  }
    public void setSelectedPhotosJson(ArrayList<java.lang.String> a0) {  }
    public int getProductId() { return 0; }
    public print.io.piopublic.ProductType getProductType() { return null; }
    public java.lang.String getTemplateName() { return null; }
    public int getQuantity() { return 0; }
    public void setQuantity(int a0) {  }
    public ArrayList<print.io.beans.CustomizeProduct> getCustomizeProducts() { return null; }
    public void setCustomizeProduct(print.io.beans.CustomizeProduct a0) {  }
    public int getSelectedColor() { return 0; }
    public java.lang.String getProductImage() { return null; }
    public CartItem(int a0, java.lang.String a1, java.lang.String a2, int a3, java.lang.Object a4, ArrayList<print.io.beans.CustomizeProduct> a5, print.io.beans.Product a6, print.io.beans.productvariants.ProductVariant a7, int a8, int a9, int a10) { }
    public CartItem(print.io.beans.Product a0, print.io.beans.productvariants.ProductVariant a1, print.io.beans.CustomizeProduct a2, int a3, java.lang.Object a4, int a5, java.lang.Object a6, int a7) { }
}
