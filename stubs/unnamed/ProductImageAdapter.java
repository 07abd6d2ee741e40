package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductImageAdapter (outside code, not served): only the members the print-shop screens call. */
public class ProductImageAdapter {
    public boolean release() { return false; }
    public ProductImageAdapter(print.io.ActivityProductDetailsV2 a0, List<java.lang.String> a1, OnClickListener a2, int a3, unnamed.ProductImageLoader a4, java.lang.String a5) { }
}
