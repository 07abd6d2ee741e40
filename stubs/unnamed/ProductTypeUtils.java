package unnamed;

import java.util.*;

/** Stand-in for ProductTypeUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ProductTypeUtils {
    public static print.io.beans.CustomizeProduct buildCustomizeProduct(int a0, print.io.beans.productvariants.ProductVariant a1, List<print.io.beans.productvariants.ProductBuildOption> a2, ArrayList<java.lang.String> a3, int a4) { return null; }
    public static boolean isCustomizeProduct(int a0) { return false; }
    public static boolean isPhotobookProduct(int a0) { return false; }
    public static boolean isCoasterProduct(int a0) { return false; }
    public static boolean isListProduct(int a0) { return false; }
    public static print.io.piopublic.ProductType getProductType(print.io.ActivityProductOptions a0, int a1) { return null; }
    public static boolean isPhotoProduct(int a0) { return false; }
    public static boolean isCoastersProduct(int a0) { return false; }
    public static boolean isStepProduct(int a0) { return false; }
    public static boolean isCreationFlowProduct(int a0) { return false; }
    public static boolean isCoasters(int a0) { return false; }
    public static boolean hasProductOptions(int a0) { return false; }
    public static print.io.beans.CustomizeProduct createCustomizeProduct(int a0, print.io.beans.productvariants.ProductVariant a1, List<print.io.beans.productvariants.ProductBuildOption> a2, ArrayList<java.lang.String> a3, int a4) { return null; }
    public static boolean isFixedQuantityProduct(int a0) { return false; }
    public static int getDefaultColor(int a0, print.io.beans.productvariants.ProductVariant a1) { return 0; }
    public static boolean hasBackgroundOption(int a0) { return false; }
    public static boolean hasLayoutOptions(int a0) { return false; }
    public static boolean isLayoutPerPage(int a0) { return false; }
    public static java.lang.String getCopyToNextPageMessage(print.io.superactivities.SuperActivityCustomize a0, int a1) { return null; }
    public static List<print.io.beans.Product> prepareProducts(print.io.beans.Product a0, print.io.PIOConfig a1) { return null; }
    public static java.lang.Object getBannerKey(print.io.ActivityProductDetailsV2 a0, int a1) { return null; }
    public static java.lang.Object getProductKey(print.io.ActivityProductDetails a0, int a1) { return null; }
    public static boolean isPricedEach(int a0) { return false; }
    public static List<print.io.beans.productvariants.ProductBuildOption> filterBuildOptions(List<print.io.beans.productvariants.ProductBuildOption> a0, int a1, int a2) { return null; }
    public static print.io.beans.productvariants.ProductBuildOption pickBuildOption(List<print.io.beans.productvariants.ProductBuildOption> a0, int a1, int a2) { return null; }
    public static boolean isSingleSpaceType(int a0) { return false; }
}
