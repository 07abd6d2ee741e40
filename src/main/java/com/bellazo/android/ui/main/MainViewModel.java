/*
 * Turns account and auto-backup state into one-shot UI events for the main screen and remembers
 * the last destination across recreation. The constructor hooks a preferences listener so each
 * auto-backup status change is re-evaluated, and onCleared removes it. Profile results arrive
 * through observers on UserProfileInfo; the usage check posts at most one upgrade event per
 * result, and the auto-backup path posts a limited event, clears the limited flag, navigates to
 * the account, or asks the backup manager to recover.
 */
package com.bellazo.android.ui.main;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.SavedStateHandle;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.backup.AutoBackupStatus;
import com.bellazo.android.model.StorageInfo;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.LiveEvent;

public class MainViewModel extends BaseViewModel {

    private static final String LOGTAG = ConfigManager.buildTag(MainViewModel.class);

    /**
     * Field initializers run before the constructor body, so prefs is ready when the listener is
     * registered.
     */
    private final AppPreferences prefs = App.serviceLocator.getAppPreferences();
    /**
     * Kept in a field so the same instance can be unregistered in onCleared.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;

    /**
     * The upgrade events carry whether the current plan is ad supported.
     */
    private final LiveEvent<Boolean> hostingUpgradeSuggestedEvent = new LiveEvent<>();
    private final LiveEvent<Boolean> hostingUpgradeRequiredEvent = new LiveEvent<>();
    private final LiveEvent<Boolean> storageUpgradeSuggestedEvent = new LiveEvent<>();
    private final LiveEvent<Boolean> storageUpgradeRequiredEvent = new LiveEvent<>();
    private final LiveEvent<Void> autoBackupLimitedEvent = new LiveEvent<>();
    private final LiveEvent<NavTarget> navEvent = new LiveEvent<>();

    private static final String STATE_LAST_NAV = "lastNav";
    private SavedStateHandle state;

    public MainViewModel(final SavedStateHandle savedStateHandle) {
        state = savedStateHandle;
        prefChangeListener = (sharedPreferences, key) -> {
            // Only changes to the auto-backup status key are acted on; other preference writes are
            // ignored.
            if ("auto-backup-status".equals(key)) {
                processAutoBackupStatus();
            }
        };
        prefs.registerListener(prefChangeListener);
    }

    public LiveEvent<Void> getAutoBackupLimitedEvent() {
        return autoBackupLimitedEvent;
    }

    public LiveEvent<Boolean> getHostingUpgradeRequiredEvent() {
        return hostingUpgradeRequiredEvent;
    }

    public LiveEvent<Boolean> getHostingUpgradeSuggestedEvent() {
        return hostingUpgradeSuggestedEvent;
    }

    public LiveEvent<NavTarget> getNavEvent() {
        return navEvent;
    }

    public LiveEvent<Boolean> getStorageUpgradeRequiredEvent() {
        return storageUpgradeRequiredEvent;
    }

    public LiveEvent<Boolean> getStorageUpgradeSuggestedEvent() {
        return storageUpgradeSuggestedEvent;
    }

    public void checkAutoBackupStatus() {
        processAutoBackupStatus();
    }

    public void checkForAccountUpdates() {
        // Only triggers a profile request; no observer is attached and the returned object is not
        // kept.
        serviceLocator.getAccountRepository().getUserProfile();
    }

    public void checkForMessages() {
        final UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        userProfileInfo.addObserver((o, resource) -> {
            // Only a successful result checks limits; loading and error are ignored.
            switch (resource.getStatus()) {
                case SUCCESS:
                    checkUsageLimits(userProfileInfo);
                    break;
                case ERROR:
                    break;
                case LOADING:
                    break;
            }
        });
    }

    public void navigate(NavTarget navTarget) {
        String msg = "navigate().navTarget=" + navTarget;
        // Saved before emitting, so a recreated screen can restore this target through
        // restoreNavigation.
        state.set(STATE_LAST_NAV, navTarget);
        navEvent.setValue(navTarget);
    }

    public void restoreNavigation() {
        // A pending auto-backup prompt takes priority over the saved destination; with nothing
        // saved, state.get gives null and MainFragment falls back to the library.
        if (prefs.shouldDisplayAutoBackup()) {
            navigate(NavTarget.ACCOUNT);
        } else {
            navigate(state.get(STATE_LAST_NAV));
        }
    }

    /**
     * Checks run by severity and the first match returns: if storage upgrade is required and
     * hosting upgrade only suggested, just storageUpgradeRequiredEvent is posted. postValue may be
     * called from any thread, so the observer's thread does not matter.
     */
    private void checkUsageLimits(final UserProfileInfo userProfileInfo) {
        final SubscriptionInfo subscriptionInfo = userProfileInfo.getSubscription();
        final StorageInfo storageInfo = subscriptionInfo.getStorageInfo();
        final boolean isAdSupportedPlan = subscriptionInfo.getPlan().isAds();
        // hosting upgrade required?
        if (storageInfo.isHostingUpgradeRequired()) {
            hostingUpgradeRequiredEvent.postValue(isAdSupportedPlan);
            return;
        }
        // storage upgrade required?
        if (storageInfo.isStorageUpgradeRequired()) {
            storageUpgradeRequiredEvent.postValue(isAdSupportedPlan);
            return;
        }
        // hosting upgrade suggested?
        if (storageInfo.isHostingUpgradeSuggested()) {
            hostingUpgradeSuggestedEvent.postValue(isAdSupportedPlan);
            return;
        }
        // storage upgrade suggested?
        if (storageInfo.isStorageUpgradeSuggested()) {
            storageUpgradeSuggestedEvent.postValue(isAdSupportedPlan);
            return;
        }
    }

    /**
     * Runs for LIMIT_WARNING and LIMITED statuses; the decision waits for the profile observer.
     */
    private void processAutoBackupLimited() {
        final UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        userProfileInfo.addObserver((o, resources) -> {
            final Status status = resources.getStatus();
            switch (status) {
                case LOADING:
                    break;
                case SUCCESS:
                    final SubscriptionInfo subscriptionInfo = userProfileInfo.getSubscription();
                    final StorageInfo storageInfo = subscriptionInfo.getStorageInfo();
                    boolean b = storageInfo.isStorageUpgradeRequired();
                    b = storageInfo.isStorageUpgradeSuggested();
                    // Either storage condition keeps the limited state and shows the dialog; when
                    // neither holds, the limited flag is cleared in the backup status manager.
                    if (storageInfo.isStorageUpgradeRequired() || storageInfo.isStorageUpgradeSuggested()) {
                        autoBackupLimitedEvent.postValue(null);
                    } else {
                        serviceLocator.getAutoBackupManager().getAutoBackupStatusManager().clearLimited();
                    }
                    break;
                case ERROR:
                    // Errors are only logged; no event is posted and the limited flag is left as
                    // it is.
                    final String error = resources.getError();
                    Log.e(LOGTAG, "getStorageInfo(): ERROR=" + error);
                    break;
                default:
                    Log.e(LOGTAG, "INTERNAL ERROR: unknown status=" + status);
            }
        });
    }

    /**
     * Called at first start through checkAutoBackupStatus and on each auto-backup status change.
     */
    private void processAutoBackupStatus() {
        final AutoBackupStatus autoBackupStatus = prefs.getAutoBackupStatus();
        final AutoBackupStatus.Status status = autoBackupStatus.getStatus();
        String msg = "processAutoBackupStatus(): status=" + status;

        switch (status) {
            // Unlisted statuses, new constants included, go to recovery.
            case DISABLED:
                // Disabled backup sends the user to the account section only while the preference
                // asks for it to be displayed.
                if (prefs.shouldDisplayAutoBackup()) {
                    navigate(NavTarget.ACCOUNT);
                }
                break;
            // These working states need no action.
            case IDLE_WAITING_FOR_RESCHEDULE:
            case RUNNING:
            case COMPLETED:
                break;
            case LIMIT_WARNING:
            case LIMITED:
                processAutoBackupLimited();
                break;
            default:
                // let the auto backup try to recover
                serviceLocator.getAutoBackupManager().recoverFromStalledState();
                break;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Removed here so the preferences no longer call into a cleared view model.
        prefs.unregisterListener(prefChangeListener);
    }
}
