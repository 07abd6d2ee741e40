/*
 * Decides whether the stored login can be reused when the landing screen opens, and reports the
 * outcome through LiveData and one-shot events. checkCredentials is the entry point: it rejects
 * missing or expired tokens outright, refreshes a token that is due through updateToken and
 * onUpdateTokenResult, and otherwise goes straight to checkUserProfile. The profile check then
 * chooses between the welcome event, the migration event and a positive credentials result.
 * Loading state is toggled through setLoading along the way.
 */
package com.bellazo.android.ui.landing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.UpdateTokenInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.JwtDecoder;
import com.bellazo.android.util.LiveEvent;
import com.bellazo.android.util.Observable;


public class LandingViewModel extends BaseViewModel {

    private static final String LOGTAG = ConfigManager.buildTag(LandingViewModel.class);

    private final MutableLiveData<Boolean> isDebugMode = new MutableLiveData<>();
    /**
     * Receives false on every failure path, and true only when the profile loads without needing
     * email verification or migration.
     */
    private final MutableLiveData<Boolean> areCredentialsValid = new MutableLiveData<>();

    /**
     * These events carry no payload; posting null just signals the observer.
     */
    private final LiveEvent<Void> displayWelcomeEvent = new LiveEvent<>();
    private final LiveEvent<Void> displayMigrationEvent = new LiveEvent<>();

    private final int[] images = {
            R.drawable.img_landing1,
            R.drawable.img_landing2,
            R.drawable.img_landing3,
            R.drawable.img_landing4,
    };

    public interface TokenUpdateCallback {
    }

    public LandingViewModel() {
        isDebugMode.setValue(false);
    }

    private void checkUserProfile() {
        final UserProfileInfo userProfile = serviceLocator.getAccountRepository().getUserProfile();
        // Results here are published with postValue, which may be called from any thread, while
        // checkCredentials uses setValue, which must run on the main thread.
        userProfile.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case ERROR:
                case CANCELED:
                    setLoading(false);
                    areCredentialsValid.postValue(false);
                    break;
                case SUCCESS:
                    setLoading(false);
                    // Email verification takes priority: the welcome event fires and credentials
                    // are reported invalid even when migration is also needed.
                    if (userProfile.isEmailVerificationNeeded()) {
                        displayWelcomeEvent.postValue(null);
                        areCredentialsValid.postValue(false);
                    } else {
                        if (userProfile.isMigrationNeeded()) {
                            // The flag is persisted, so the migration event keeps firing on later
                            // checks until other code clears it; this class never resets it.
                            serviceLocator.getAppPreferences().putShouldDisplayMigration(true);
                        }
                        if (serviceLocator.getAppPreferences().shouldDisplayMigration()) {
                            displayMigrationEvent.postValue(null);
                        } else {
                            areCredentialsValid.postValue(true);
                        }
                    }
                    break;
            }
        });
    }

    public static void verifyUserProfile(LandingViewModel landingViewModel) {
        landingViewModel.checkUserProfile();
    }

    private void updateToken(TokenUpdateCallback callback) {
        UpdateTokenInfo updateToken = serviceLocator.getLoginRepository().updateToken();
        updateToken.addObserver((observable, resource) ->
                onUpdateTokenResult(updateToken, callback, observable, resource));
    }

    public void onUpdateTokenResult(UpdateTokenInfo updateToken, TokenUpdateCallback callback, Observable observable, Resource resource) {
        switch (resource.getStatus()) {
            case LOADING:
                setLoading(true);
                break;
            case ERROR:
            case CANCELED:
                setLoading(false);
                serviceLocator.getAppPreferences().clearAuthenticationToken();
                // Clearing the token on failure makes the next checkCredentials call stop at the
                // empty-token test instead of retrying the refresh.
                areCredentialsValid.postValue(false);
                break;
            case SUCCESS:
                setLoading(false);
                String newToken = updateToken.getUpdateToken();
                // A successful response that carries no token is handled like a failure.
                if (newToken == null) {
                    serviceLocator.getAppPreferences().clearAuthenticationToken();
                    areCredentialsValid.postValue(false);
                } else {
                    serviceLocator.getAppPreferences().putAuthenticationToken(newToken);
                    // Requires callback to be a LandingTokenUpdateCallback, otherwise the cast
                    // throws; the profile check runs on the view model that callback holds.
                    verifyUserProfile(((LandingTokenUpdateCallback) callback).viewModel);
                }
                break;
        }
    }

    public void checkCredentials() {
        final String username = serviceLocator.getAppPreferences().getLoginUsername();
        final String authToken = serviceLocator.getAppPreferences().getAuthenticationToken();
        String logMessage = "username.isEmpty()=";
        if (username == null) {
            logMessage = logMessage + "null";
        } else {
            logMessage = logMessage + username.isEmpty();
        }
        logMessage = ("authToken.isEmpty()=");
        if (authToken == null) {
            logMessage = logMessage + "null";
        } else {
            logMessage = logMessage + authToken.isEmpty();
        }
        // Either value being null or empty ends the check at once with false, with no network
        // call.
        if (username == null || username.isEmpty() ||
                authToken == null || authToken.isEmpty()) {
            areCredentialsValid.setValue(false);
        } else {
            // Prevent login if token is expired.
            if (JwtDecoder.isExpired(authToken)) {
                areCredentialsValid.setValue(false);
                serviceLocator.getAppPreferences().clearAuthenticationToken();
            } else if (JwtDecoder.shouldUpdateToken(authToken)) {
                updateToken(new LandingTokenUpdateCallback(this));
            } else {
                checkUserProfile();
            }
        }
    }

    public LiveData<Boolean> getIsDebugMode() {
        return isDebugMode;
    }

    public LiveData<Boolean> getAreCredentialsValid() {
        return areCredentialsValid;
    }

    public LiveEvent<Void> getDisplayWelcomeEvent() {
        return displayWelcomeEvent;
    }

    public LiveEvent<Void> getDisplayMigrationEvent() { return displayMigrationEvent; }

    public int[] getImages() {
        return images;
    }
}
