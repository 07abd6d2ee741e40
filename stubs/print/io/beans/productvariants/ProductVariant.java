package print.io.beans.productvariants;

import java.util.*;

/** Stand-in for ProductVariant of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductVariant {
    public static ArrayList<print.io.beans.productvariants.ProductVariant> CREATOR;
    public ProductVariant(org.json.JSONObject a0, int a1) { }
    public static java.lang.String getSku() { return null; }
    public static int getMaxImages() { return 0; }
    public static print.io.beans.productvariants.PriceInfo getPriceInfo() { return null; }
    public static ArrayList<print.io.beans.productvariants.Option> getOptions() { return null; }
    public int getPagesCount() { return 0; }
    public void setPagesCount(int a0) {  }
    public static boolean haveSamePrice(List<print.io.beans.productvariants.ProductVariant> a0) { return false; }
    public static print.io.beans.productvariants.ProductVariant findBySku(List<java.lang.Object> a0, java.lang.String a1) { return null; }
    public static List<print.io.beans.productvariants.ProductVariant> filterProductVariants(List<print.io.beans.productvariants.ProductVariant> a0, java.lang.Object a1) { return null; }
    public void setMaxImages(int a0) {  }
}
