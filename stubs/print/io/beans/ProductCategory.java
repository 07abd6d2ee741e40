package print.io.beans;

import java.util.*;

/** Stand-in for ProductCategory of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductCategory {
    public ProductCategory(int a0, java.lang.String a1) { }
    public java.lang.String getName() { return null; }
    public int getId() { return 0; }
    public static void sortById(List<print.io.beans.ProductCategory> a0) {  }
}
