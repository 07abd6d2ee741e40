package unnamed;

import android.content.Context;
import print.io.PIOConfig;

/** Stand-in for the print-shop SDK's config keeping (outside code, not served): the shop's country, currency and promo code go to its preferences. */
public final class ConfigUtils {
    private ConfigUtils() {}

    public static void applyConfig(Context context, PIOConfig config) {
        ViewUtils.getPrefs(context).edit().putString("CONFIG_COUNTRY", config.getCountryCode())
                .putString("CONFIG_CURRENCY", config.getCurrencyCode()).putString("CONFIG_PROMO_CODE", config.getPromoCode()).apply();
    }
}
