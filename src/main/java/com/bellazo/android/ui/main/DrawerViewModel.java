/*
 * Supplies the drawer header: name, username and plan title as plain bindable properties, plus
 * LiveData for the upgrade button and debug flag, and a one-shot logout event. getUserProfile must
 * be called to fill the fields; until a successful load they stay null.
 */
package com.bellazo.android.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.util.LiveEvent;

public class DrawerViewModel extends BaseViewModel {

    private String fullname;
    private String username;
    private String accountLevel;

    /**
     * Fired with null once logout has cleared the session; DrawerFragment reacts by navigating to
     * LOGOUT.
     */
    private final LiveEvent<Void> logoutEvent = new LiveEvent<>();
    private final MutableLiveData<Boolean> isUpgradeVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isDebugMode = new MutableLiveData<>();

    public DrawerViewModel() {
        // Starts false; nothing in this class changes it afterward.
        isDebugMode.setValue(false);
    }

    public String getAccountLevel() {
        return accountLevel;
    }

    public String getFullname() {
        return fullname;
    }

    public LiveData<Boolean> getIsDebugMode() {
        return isDebugMode;
    }

    public LiveData<Boolean> getIsUpgradeVisible() {
        return isUpgradeVisible;
    }

    public LiveEvent<Void> getLogoutEvent() {
        return logoutEvent;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountLevel(String accountLevel) {
        this.accountLevel = accountLevel;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void getUserProfile() {
        final UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        // Only SUCCESS updates the fields; loading and error results leave the previous values in
        // place.
        userProfileInfo.addObserver((o, resource) -> {
            if (resource.getStatus() == Status.SUCCESS) {
                final SubscriptionPlanInfo subscriptionPlanInfo = userProfileInfo.getSubscription().getPlan();
                setUsername(userProfileInfo.getUsername());
                setAccountLevel(subscriptionPlanInfo.getTitle());
                String firstName = userProfileInfo.getFirstName();
                // The literal UNSPECIFIED is treated like a missing name.
                if (firstName == null || "UNSPECIFIED".equals(firstName)) {
                    firstName = "";
                }
                String lastName = userProfileInfo.getLastName();
                if (lastName == null || "UNSPECIFIED".equals(lastName)) {
                    lastName = "";
                }
                // Parts are joined with one space even when one is empty: first Ana with last
                // UNSPECIFIED gives "Ana ", first null with last Lee gives " Lee"; only when both
                // are empty is the name an empty string.
                if (firstName.isEmpty() && lastName.isEmpty()) {
                    setFullname("");
                } else {
                    setFullname(firstName + " " + lastName);
                }
                isUpgradeVisible.postValue(subscriptionPlanInfo.isPlanUpgradable());
                // The name fields are not LiveData, so notifyChange() is what makes bound views
                // reread their getters.
                notifyChange();
            }
        });
    }

    public void logout() {
        // The app session and the login repository are cleared before the event fires, so the
        // landing screen is reached only after logout has run.
        App.logout();
        serviceLocator.getLoginRepository().logout();
        logoutEvent.setValue(null);
    }
}
