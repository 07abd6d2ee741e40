package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import print.io.piopublic.Screen;
import print.io.piopublic.ScreenVersion;

/**
 * Stand-in for the print-shop SDK's PIOActivity (outside code, not served): the activity PIO.start
 * opens, which routes to the first screen and closes, and the static routes the screens take from
 * a product to its options or photo sources.
 */
public class PIOActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PIOConfig config = PIO.getRestoredPIOConfig(this);
        if (config.getProductIdFromApp() != -1) {
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_ID", config.getProductIdFromApp());
            routeWithProduct(this, intent);
        } else {
            Screen screen = config.getJumpToScreen() != null ? config.getJumpToScreen() : Screen.PRODUCTS;
            startActivity(new Intent(this, screen.getScreenClass(config.getScreenVersion())));
        }
        finish();
    }

    /** The screen the shop comes back to: the products. */
    public static Class<?> getScreenClass(ScreenVersion version) {
        return Screen.PRODUCTS.getScreenClass(version);
    }

    /** Opens the details of the product whose id the intent carries as PRODUCT_ID. */
    public static void routeWithProduct(Activity activity, Intent intent) {
        intent.setClass(activity, Screen.PRODUCT_DETAILS.getScreenClass(PIO.getRestoredPIOConfig(activity).getScreenVersion()));
        activity.startActivity(intent);
    }

    /** After the cart: back to the product the host app asked for, else to the products. */
    public static void routeToNextScreen(Activity activity) {
        PIOConfig config = PIO.getRestoredPIOConfig(activity);
        Intent intent = new Intent();
        if (config.getProductIdFromApp() != -1) {
            intent.putExtra("PRODUCT_ID", config.getProductIdFromApp());
            routeWithProduct(activity, intent);
        } else {
            intent.setClass(activity, getScreenClass(config.getScreenVersion()));
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the photo picker with the intent's extras (the product and its chosen options): both
     * screen versions use ActivitySelectPhotos. ActivityImageUpload is the picker of the older
     * product-type screens (ActivityChooseGridLayout, ...), which open it themselves with their own
     * extras ("product", "product_variant", ...).
     */
    public static void routeToPhotoSources(Activity activity, Intent intent) {
        intent.setClass(activity, ActivitySelectPhotos.class);
        activity.startActivity(intent);
    }

    /** Opens the product's option steps with the intent's extras. */
    public static void routeToOptions(Activity activity, Intent intent) {
        intent.setClass(activity, Screen.OPTIONS.getScreenClass(PIO.getRestoredPIOConfig(activity).getScreenVersion()));
        activity.startActivity(intent);
    }
}
