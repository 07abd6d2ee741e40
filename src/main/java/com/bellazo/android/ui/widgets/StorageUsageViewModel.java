/*
 * Loads the user profile from the account repository and exposes its loading state, subscription
 * and storage figures as LiveData. loadData registers an observer on the profile object, and each
 * status it reports is mapped onto updates of these three values.
 */
package com.bellazo.android.ui.widgets;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.StorageInfo;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.model.UserProfileInfo;

public class StorageUsageViewModel extends BaseViewModel {

    private static final String TAG = "StorageUsageViewModel";

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private final MutableLiveData<SubscriptionInfo> subscriptionInfo = new MutableLiveData<>();

    private final MutableLiveData<StorageInfo> storageInfo = new MutableLiveData<>();

    private void onUserProfileError(String error) {
        // Every value is set with postValue, so the repository observer may fire on any thread
        // while LiveData observers still receive values on the main thread.
        isLoading.postValue(false);
        // A failure clears storage info to null but keeps the last subscription info.
        storageInfo.postValue(null);
    }

    private void onUserProfileLoading() {
        isLoading.postValue(true);
    }

    private void onUserProfileSuccess(UserProfileInfo userProfileInfo) {
        isLoading.postValue(false);
        // This path expects a successful profile to have a subscription, and that subscription to
        // have storage info, because neither is checked for null.
        SubscriptionInfo subscriptionInfo = userProfileInfo.getSubscription();
        StorageInfo storageInfo = subscriptionInfo.getStorageInfo();

        this.subscriptionInfo.postValue(subscriptionInfo);
        this.storageInfo.postValue(storageInfo);

        storageInfo.getHostingUsed();
        storageInfo.getHostingMax();
        storageInfo.getStorageUsed();
        storageInfo.getStorageMax();
        storageInfo.getImagesUsed();
        storageInfo.getImagesMax();
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<StorageInfo> getStorageInfo() {
        return storageInfo;
    }

    public LiveData<SubscriptionInfo> getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void loadData() {
        // Each call adds a new observer to the profile object that the repository returns.
        UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        userProfileInfo.addObserver((o, arg) -> {
            switch (arg.getStatus()) {
                // LOADING, SUCCESS and the two failure kinds are handled; any other status is
                // ignored.
                case LOADING:
                    onUserProfileLoading();
                    break;

                case SUCCESS:
                    onUserProfileSuccess(userProfileInfo);
                    break;

                case INFO:
                    // An INFO status is handled like an error, with its info text passed in place
                    // of an error text, and onUserProfileError does not use that text.
                    onUserProfileError(arg.getInfo());
                    break;

                case ERROR:
                    onUserProfileError(arg.getError());
                    break;
            }
        });
    }
}
