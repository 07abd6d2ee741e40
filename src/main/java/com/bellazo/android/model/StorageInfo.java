/*
 * Snapshot of a subscription's hosting, storage and image usage against plan limits, computed once
 * in the constructor. An upgrade is reported as required when usage reaches the full limit and as
 * suggested when it reaches 75 percent, with storage checking space and image count together.
 */
package com.bellazo.android.model;

public final class StorageInfo {

	private static final double USAGE_WARNING_THRESHOLD = 0.75;

	private final double hostingMax;

	private final double hostingUsed;
	private final int imagesMax;

	private final int imagesUsed;

	private final double storageMax;

	private final double storageUsed;

	/**
	 * Neither the subscription nor its plan may be null, since both are dereferenced; missing plan
	 * limits become 0 through PlanInfoHelper.
	 */
	public StorageInfo(final SubscriptionInfo userSubscriptionInfo) {
		final SubscriptionPlanInfo planInfo = userSubscriptionInfo.getPlan();
		hostingUsed = SubscriptionInfoHelper.getUsedSpace(userSubscriptionInfo);
		hostingMax = SubscriptionInfoHelper.getMaxSpace(userSubscriptionInfo);
		storageUsed = userSubscriptionInfo.getTotalUserUsedSpace();
		storageMax = PlanInfoHelper.getMaxSpace(planInfo);
		imagesUsed = userSubscriptionInfo.getTotalImagesCount();
		imagesMax = PlanInfoHelper.getMaxImages(planInfo);
	}

	public static double getUsageWarningThreshold() {
		return USAGE_WARNING_THRESHOLD;
	}

	public double getHostingMax() {
		return hostingMax;
	}

	public double getHostingUsed() {
		return hostingUsed;
	}

	public int getImagesMax() {
		return imagesMax;
	}

	public int getImagesUsed() {
		return imagesUsed;
	}

	public double getStorageMax() {
		return storageMax;
	}

	public double getStorageUsed() {
		return storageUsed;
	}

	public boolean isHostingUpgradeRequired() {
		return isExceedingUsage(getHostingUsed(), getHostingMax());
	}

	public boolean isHostingUpgradeSuggested() {
		return isExceedingUsage(getHostingUsed(), getHostingMax(), USAGE_WARNING_THRESHOLD);
	}

	public boolean isStorageUpgradeRequired() {
		return isExceedingUsage(getStorageUsed(), getStorageMax()) || isExceedingUsage(getImagesUsed(), getImagesMax());
	}

	public boolean isStorageUpgradeSuggested() {
		return isExceedingUsage(getStorageUsed(), getStorageMax(), USAGE_WARNING_THRESHOLD)
				|| isExceedingUsage(getImagesUsed(), getImagesMax(), USAGE_WARNING_THRESHOLD);
	}

	private boolean isExceedingUsage(final double used, final double max) {
		return isExceedingUsage(used, max, 1.0);
	}

	/**
	 * Rounds the limit up before comparing: max 10 at 0.75 gives ceil(7.5) = 8, so 8 used triggers
	 * and 7 does not. A limit of 0 gives mark 0, which never reports exceeding.
	 */
	private boolean isExceedingUsage(final double used, final double max, final double warningThreshold) {
		final double mark = Math.ceil(max * warningThreshold);
		return (mark > 0.0) && (used >= mark);
	}

}
