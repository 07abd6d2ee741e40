package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's PIO (outside code, not served): only the members the print-shop screens call. */
public class PIO {
    public enum PhotoSource {
        ;
    }
    public static print.io.PIOConfig getRestoredPIOConfig(print.io.ActivitySideMenu a0) { return null; }
    public static boolean isStepByStep() { return false; }
    public static boolean isEditButtonHiddenInShoppingCart() { return false; }
    public static boolean getProductSkuFromApp() { return false; }
    public static void setProductIdFromApp(int a0) {  }
    public static boolean isThreeButtonsBarStyle() { return false; }
    public static int getApplicationIconId() { return 0; }
    public static boolean isSideMenuEnabled() { return false; }
    public static boolean isRightSideMenu() { return false; }
    public static boolean isCountryOnFeaturedProducts() { return false; }
    public static boolean isHideCategorySearchBar() { return false; }
    public static boolean isPassedImageFirstInPhotoSources() { return false; }
    public static java.lang.Object getDefaultPhotoSource() { return null; }
    public static java.util.List<java.lang.Object> getPhotoSources() { return null; }
    public static java.lang.String[] getImageUrls() { return null; }
    public static boolean isPhotosourcesDisabled() { return false; }
    public static java.lang.Object getFontPathInAssetsBold() { return null; }
    public static boolean isShowHelp() { return false; }
    public static boolean isRotateAllowedInCropScreen() { return false; }
    public static boolean isTextAllowedInCropScreen() { return false; }
    public static boolean isEffectsAllowedInCropScreen() { return false; }
}
