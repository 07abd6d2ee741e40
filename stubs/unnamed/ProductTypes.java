package unnamed;

import java.util.*;

/** Stand-in for ProductTypes of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductTypes {
    public static boolean isCustomizableProduct(int a0) { return false; }
    public static boolean isListProduct(int a0) { return false; }
    public static boolean isMixedProduct(int a0) { return false; }
    public static boolean isPhotobook(int a0) { return false; }
}
