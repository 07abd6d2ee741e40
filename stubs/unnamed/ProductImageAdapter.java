package unnamed;

import java.util.*;

/** Stand-in for ProductImageAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductImageAdapter {
    public boolean release() { return false; }
    public ProductImageAdapter(print.io.ActivityProductDetailsV2 a0, List<java.lang.String> a1, OnClickListener a2, int a3, unnamed.ProductImageLoader a4, java.lang.String a5) { }
}
