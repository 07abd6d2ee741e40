/*
 * Holds a user's subscription state: the current plan, any pending subscription, the billing
 * account and status, threshold details, image count and used space, trial and expiry data, and
 * the notifications to show. All fields are filled through setters and read back through plain
 * getters. getStorageInfo is the only method that builds a value instead of returning a field.
 * SubscriptionInfoHelper reads the threshold details from here to report max and used space.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.util.List;

public final class SubscriptionInfo extends AbstractResourceModelObject<Resource<SubscriptionInfo>> {

    private SubscriptionPlanInfo plan;

    private int totalImagesCount;
    private double totalUserUsedSpace;
    private PendingSubscriptionInfo pendingSubscription;

    /**
     * Has no default value, so getNotifications returns null until setNotifications is called.
     */
    private List<ModalNotificationType> notifications;

    private BillingAccount account;
    private UserSubscriptionStatus subscriptionStatus;
    private ThresholdDetailsInfo thresholdDetails;

    /**
     * Both expiry dates are kept as the Strings they were set to, and no parsing happens in this
     * class.
     */
    private String expDate;
    private String trialExpDate;
    /**
     * These boxed flags stay null until they are set, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean isTrial;
    private Boolean recurring;
    /**
     * This field is public as well as having a getter and a setter, so code can change it directly
     * without going through setCheckPaymentMethodPresence.
     */
    public Boolean checkPaymentMethodPresence;

    public SubscriptionInfo() {
    }

    public BillingAccount getAccount() {
        return account;
    }

    public Boolean getCheckPaymentMethodPresence() {
        return checkPaymentMethodPresence;
    }

    public String getExpDate() {
        return expDate;
    }

    public List<ModalNotificationType> getNotifications() {
        return notifications;
    }

    public PendingSubscriptionInfo getPendingSubscription() {
        return pendingSubscription;
    }

    public SubscriptionPlanInfo getPlan() {
        return plan;
    }

    public Boolean getRecurring() {
        return recurring;
    }

    public StorageInfo getStorageInfo() {
        // Builds a new StorageInfo from this object on every call, so two calls give two separate
        // instances.
        return new StorageInfo(this);
    }

    public UserSubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public ThresholdDetailsInfo getThresholdDetails() {
        return thresholdDetails;
    }

    public int getTotalImagesCount() {
        return totalImagesCount;
    }

    public double getTotalUserUsedSpace() {
        return totalUserUsedSpace;
    }

    public Boolean getTrial() {
        return isTrial;
    }

    public String getTrialExpDate() {
        return trialExpDate;
    }

    public void setAccount(BillingAccount account) {
        this.account = account;
    }

    public void setCheckPaymentMethodPresence(Boolean checkPaymentMethodPresence) {
        this.checkPaymentMethodPresence = checkPaymentMethodPresence;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setNotifications(List<ModalNotificationType> notifications) {
        this.notifications = notifications;
    }

    public void setPendingSubscription(PendingSubscriptionInfo pendingSubscription) {
        this.pendingSubscription = pendingSubscription;
    }

    public void setPlan(SubscriptionPlanInfo plan) {
        this.plan = plan;
    }

    public void setRecurring(Boolean recurring) {
        this.recurring = recurring;
    }

    public void setSubscriptionStatus(UserSubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setThresholdDetails(ThresholdDetailsInfo thresholdDetails) {
        this.thresholdDetails = thresholdDetails;
    }

    public void setTotalImagesCount(int totalImagesCount) {
        this.totalImagesCount = totalImagesCount;
    }

    public void setTotalUserUsedSpace(double totalUserUsedSpace) {
        this.totalUserUsedSpace = totalUserUsedSpace;
    }

    public void setTrial(Boolean trial) {
        isTrial = trial;
    }

    public void setTrialExpDate(String trialExpDate) {
        this.trialExpDate = trialExpDate;
    }
}
