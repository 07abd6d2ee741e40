package print.io;

import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import print.io.beans.cart.ShoppingCart;
import unnamed.CartStorage;

/**
 * Stand-in for the print-shop SDK's entry point PIO (outside code, not served): the host app's
 * static API. It holds the one {@link PIOConfig}, opens the shop ({@link #start}) and gives the
 * shopping cart; the screens read the config's switches through it.
 */
public class PIO {
    /** The photo sources ActivityImageUpload offers. */
    public enum PhotoSource {
        PHONE, INSTAGRAM, FACEBOOK, DROPBOX, PICASA, FLICKR, PHOTOBUCKET
    }

    private static PIOConfig config = new PIOConfig();
    private static String[] imageUrls;

    private PIO() {
    }

    /** The config the host app fills in before {@link #start}. */
    public static PIOConfig getConfig() {
        return config;
    }

    public static PIOConfig getRestoredPIOConfig(Context context) {
        return config;
    }

    /** Opens the shop: PIOActivity routes to the config's jump-to screen, else the products. */
    public static void start(Context context) {
        Intent intent = new Intent(context, PIOActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static ShoppingCart getShoppingCart(Context context) {
        return CartStorage.loadCart(context);
    }

    public static void setImageUrls(String[] urls) {
        imageUrls = urls;
    }

    public static String[] getImageUrls() {
        return imageUrls;
    }

    public static boolean isStepByStep() { return config.isStepByStep(); }
    public static boolean isEditButtonHiddenInShoppingCart() { return false; }
    public static String getProductSkuFromApp() { return null; }
    public static void setProductIdFromApp(int productId) { config.setProductIdFromApp(productId); }
    public static boolean isThreeButtonsBarStyle() { return config.isThreeButtonsBarStyle(); }
    public static int getApplicationIconId() { return config.getApplicationIconId(); }
    public static boolean isSideMenuEnabled() { return config.isSideMenuEnabled(); }
    public static boolean isRightSideMenu() { return config.isRightSideMenu(); }
    public static boolean isCountryOnFeaturedProducts() { return true; }
    public static boolean isHideCategorySearchBar() { return false; }
    public static boolean isPassedImageFirstInPhotoSources() { return true; }
    public static PhotoSource getDefaultPhotoSource() { return PhotoSource.PHONE; }
    public static List<PhotoSource> getPhotoSources() { return new ArrayList<PhotoSource>(Arrays.asList(PhotoSource.PHONE)); }
    public static boolean isPhotosourcesDisabled() { return config.isPhotosourcesDisabled(); }
    public static String getFontPathInAssetsBold() { return null; }
    public static boolean isShowHelp() { return config.isShowHelp(); }
    public static boolean isRotateAllowedInCropScreen() { return true; }
    public static boolean isTextAllowedInCropScreen() { return true; }
    public static boolean isEffectsAllowedInCropScreen() { return false; }
}
