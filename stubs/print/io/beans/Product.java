package print.io.beans;

import java.util.*;

/** Stand-in for Product of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
