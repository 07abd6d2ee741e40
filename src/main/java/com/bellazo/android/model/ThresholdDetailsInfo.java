/*
 * Carries a subscription's max and used space, which SubscriptionInfoHelper reads with 0.0 as the
 * fallback.
 */
package com.bellazo.android.model;


public final class ThresholdDetailsInfo extends AbstractModelObject {

    private Double maxSpace;
    /**
     * Used space is a primitive, so it starts at 0.0 and getUsedSpace boxes it and never returns
     * null. Max space stays null until it is set.
     */
    private double usedSpace;

    public ThresholdDetailsInfo() {
    }

    public Double getMaxSpace() {
        return maxSpace;
    }

    public Double getUsedSpace() {
        return usedSpace;
    }

    public void setMaxSpace(Double maxSpace) {
        this.maxSpace = maxSpace;
    }

    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }
}
