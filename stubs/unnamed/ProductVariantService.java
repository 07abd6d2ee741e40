package unnamed;

import java.util.*;

/** Stand-in for ProductVariantService of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductVariantService {
    public static void convertCurrency(java.lang.String a0, java.lang.String a1, java.lang.String a2, print.io.ActivityCaseColorStyle a3, unnamed.BuildInfoCallback<print.io.beans.ConvertedCurrency> a4) {  }
    public static void loadProductVariants(int a0, print.io.ActivityCaseColorStyle a1, unnamed.BuildInfoCallback<print.io.beans.ProductVariants> a2) {  }
}
