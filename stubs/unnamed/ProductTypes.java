package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ProductTypes (outside code, not served): only the members the print-shop screens call. */
public class ProductTypes {
    public static boolean isCustomizableProduct(int a0) { return false; }
    public static boolean isListProduct(int a0) { return false; }
    public static boolean isMixedProduct(int a0) { return false; }
    public static boolean isPhotobook(int a0) { return false; }
}
