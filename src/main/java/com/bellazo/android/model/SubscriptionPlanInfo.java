/*
 * Describes one subscription plan: its id, title, price with default add-ons, billing cycle, space
 * and image limits, hosting threshold and feature flags. Most methods return stored fields. A few
 * work out their answer instead: the total price, the billing-cycle checks, and the flags that
 * test the lowercased plan id or the hosting threshold. An object is built either empty or with
 * the nine-argument constructor, which leaves every other field at its Java default.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.CollectionUtil;

import java.util.List;

public class SubscriptionPlanInfo extends AbstractResourceModelObject<Resource<SubscriptionPlanInfo>> {

    private String planId;
    private String title;
    private boolean ads;
    private double price;
    private Integer billingCycleMonths;
    private Double maxSpace;
    private HostingThresholdInfo hostingThreshold;
    private String currency;
    private Integer maxImagesCount;
    private boolean allowed;
    private boolean linking;
    private List<AddonInfo> defaultAddons;
    private BtInfo bt;
    private boolean downloadOrigin;
    private boolean nsfwUpload;
    private boolean sharePrivate;
    private int trialPeriod;

    public SubscriptionPlanInfo() {
    }

    public Integer getBillingCycleMonths() {
        return billingCycleMonths;
    }

    public BtInfo getBt() {
        return bt;
    }

    public String getCurrency() {
        return currency;
    }

    public List<AddonInfo> getDefaultAddons() {
        return defaultAddons;
    }

    public HostingThresholdInfo getHostingThreshold() {
        return hostingThreshold;
    }

    public Integer getMaxImagesCount() {
        return maxImagesCount;
    }

    public Double getMaxSpace() {
        return maxSpace;
    }

    public String getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Adds the price of each default add-on to the base price; the add-on list first goes through
     * CollectionUtil.safeList. For example, a base price of 5.0 with add-ons of 1.5 and 2.0 gives
     * 8.5.
     */
    public double getTotalPrice() {
        double price = this.price;
        List<AddonInfo> defaultAddons = CollectionUtil.safeList(this.defaultAddons);
        for (AddonInfo addon: defaultAddons) {
            price += addon.getPrice();
        }
        return price;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public boolean isAds() {
        return ads;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isBilledAnnually() {
        // A null cycle counts as annual. So null gives annual true and monthly false, 12 gives
        // annual, 1 gives monthly, and 6 gives neither.
        return billingCycleMonths == null || billingCycleMonths == 12;
    }

    public boolean isBilledMonthly() {
        return billingCycleMonths != null && billingCycleMonths == 1;
    }

    public boolean isDownloadOrigin() {
        return downloadOrigin;
    }

    public boolean isEditingEnabled() {
        // Any plan id that contains "free" in any letter case turns editing off; for example,
        // "Free_Basic" lowercases to "free_basic" and returns false. Throws NullPointerException
        // if planId is null.
        return !planId.toLowerCase().contains("free");
    }

    public boolean isHostingEnabled() {
        // Hosting is on when there is no threshold or when its maximum is above zero; a maximum of
        // 0 turns it off.
        return hostingThreshold == null || hostingThreshold.getMaxHostingThreshold() > 0;
    }

    public boolean isLinking() {
        return linking;
    }

    public boolean isNsfwUpload() {
        return nsfwUpload;
    }

    public boolean isPlanUpgradable() {
        // Any plan id that contains "expert" in any letter case counts as not upgradable. Throws
        // NullPointerException if planId is null.
        return !planId.toLowerCase().contains("expert");
    }

    public boolean isSharePrivate() {
        return sharePrivate;
    }

    /**
     * Leaves currency, default add-ons, bt and the other flags and counts that are not passed at
     * null, false or 0.
     */
    public SubscriptionPlanInfo(String planId, String title, Integer billingCycleMonths, HostingThresholdInfo hostingThreshold, Integer maxImagesCount, Double maxSpace, double price, boolean ads, boolean sharePrivate) {
        this.planId = planId;
        this.title = title;
        this.billingCycleMonths = billingCycleMonths;
        this.hostingThreshold = hostingThreshold;
        this.maxImagesCount = maxImagesCount;
        this.maxSpace = maxSpace;
        this.price = price;
        this.ads = ads;
        this.sharePrivate = sharePrivate;
    }
}
