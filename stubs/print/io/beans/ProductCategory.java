package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's ProductCategory (outside code, not served): only the members the print-shop screens call. */
public class ProductCategory {
    public ProductCategory(int a0, java.lang.String a1) { }
    public java.lang.String getName() { return null; }
    public int getId() { return 0; }
    public static void sortById(List<print.io.beans.ProductCategory> a0) {  }
}
