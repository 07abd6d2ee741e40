/*
 * A plain holder of three private fields; the class has no accessors and nothing in it sets them.
 */
package com.bellazo.android.model;

/**
 * A plan change that starts later (the profile's subscription.pendingSubscription).
 */
public final class PendingSubscriptionInfo {

    private String id;
    private String planId;
    private String startDate;
}
