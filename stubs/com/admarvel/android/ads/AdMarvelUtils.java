// Stand-in for the AdMarvel SDK (a proprietary ad network no registry serves).
package com.admarvel.android.ads;

import android.content.Context;
import java.util.Map;

public class AdMarvelUtils {
    public enum SDKAdNetwork { ADMARVEL }

    public enum ErrorReason { NO_AD_FOUND }

    public enum AdMarvelVideoEvents { START, COMPLETE }

    public static void initialize(Context context, Map<SDKAdNetwork, String> publisherIds) {
    }

    public static void enableLogging(boolean enable) {
    }
}
