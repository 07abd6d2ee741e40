package print.io.piopublic;

import print.io.ActivityPaymentMethod;
import print.io.ActivityProductDetails;
import print.io.ActivityProductDetailsV2;
import print.io.ActivityProductOptions;
import print.io.ActivityProducts;
import print.io.ActivityShoppingCart;

/**
 * Stand-in for the print-shop SDK's public Screen enum (outside code, not served): the SDK's
 * screens, each mapped to the activity that shows it in a screen version.
 */
public enum Screen {
    PRODUCTS, PRODUCT_DETAILS, OPTIONS, SHOPPING_CART, PAYMENT;

    public Class<?> getScreenClass(ScreenVersion version) {
        switch (this) {
            case PRODUCT_DETAILS:
                return version == ScreenVersion.V_2 ? ActivityProductDetailsV2.class : ActivityProductDetails.class;
            case OPTIONS:
                return ActivityProductOptions.class;
            case SHOPPING_CART:
                return ActivityShoppingCart.class;
            case PAYMENT:
                return ActivityPaymentMethod.class;
            default:
                return ActivityProducts.class;
        }
    }
}
