/*
 * Static helpers that read max and used space from a subscription's threshold details, returning
 * 0.0 when the details or the value are missing.
 */
package com.bellazo.android.model;

public final class SubscriptionInfoHelper {

    private SubscriptionInfoHelper() {
        // no construction
    }

    /**
     * The subscription argument must not be null. If there are no threshold details, or their max
     * space is null, the result is 0.0.
     */
    public static double getMaxSpace(SubscriptionInfo subscription) {
        ThresholdDetailsInfo thresholdDetails = subscription.getThresholdDetails();
        if (thresholdDetails != null) {
            Double maxSpace = thresholdDetails.getMaxSpace();
            if (maxSpace != null) {
                return maxSpace;
            }
        }
        return 0.0;
    }

    public static double getUsedSpace(SubscriptionInfo subscription) {
        ThresholdDetailsInfo thresholdDetails = subscription.getThresholdDetails();
        if (thresholdDetails != null) {
            // ThresholdDetailsInfo stores used space as a primitive, so when the details exist
            // this returns the stored value; 0.0 comes only from missing details.
            Double usedSpace = thresholdDetails.getUsedSpace();
            if (usedSpace != null) {
                return usedSpace;
            }
        }
        return 0.0;
    }
}
