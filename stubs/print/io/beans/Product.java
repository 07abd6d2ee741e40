package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's Product (outside code, not served): only the members the print-shop screens call. */
public class Product {
    public static int getId() { return 0; }
    public java.lang.String getName() { return null; }
    public static java.lang.Object getFeaturedImage() { return null; }
    public List<print.io.beans.ProductCategory> getCategories() { return null; }
    public boolean isFeatured() { return false; }
    public java.lang.String getProductImage() { return null; }
    public print.io.beans.productvariants.PriceInfo getPriceInfo() { return null; }
    public java.lang.Object getRetailPrice() { return null; }
    public int getInfo() { return 0; }
    public boolean isComingSoon() { return false; }
    public java.lang.Object getCategoryArray() { return null; }
    public static print.io.beans.Product findById(print.io.beans.Product a0, int a1) { return null; }
}
