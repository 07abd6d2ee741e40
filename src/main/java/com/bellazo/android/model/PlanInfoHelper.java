/*
 * Static helpers that read limits from a subscription plan and turn a missing value into zero; the
 * plan itself must not be null.
 */
package com.bellazo.android.model;

public final class PlanInfoHelper {

	private PlanInfoHelper() {}

	/**
	 * Returns zero when the plan has no hosting threshold object.
	 */
	public static int getMaxHostingThreshold(final SubscriptionPlanInfo planInfo) {
		final HostingThresholdInfo hostingThreshold = planInfo.getHostingThreshold();
		return (hostingThreshold != null) ? hostingThreshold.getMaxHostingThreshold() : 0;
	}

	public static int getMaxImages(final SubscriptionPlanInfo planInfo) {
		final Integer maxImages = planInfo.getMaxImagesCount();
		return (maxImages != null) ? maxImages : 0;
	}

	public static double getMaxSpace(final SubscriptionPlanInfo planInfo) {
		final Double maxSpace = planInfo.getMaxSpace();
		return (maxSpace != null) ? maxSpace : 0;
	}

}
