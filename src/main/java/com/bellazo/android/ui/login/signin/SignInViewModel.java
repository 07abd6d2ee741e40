package com.bellazo.android.ui.login.signin;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.AuthenticatedUserInfo;
import com.bellazo.android.repository.LoginRepository;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.EncryptionManager;
import com.bellazo.android.util.LiveEvent;

/**
 * {@link ViewModel} for {@link SignInFragment}.
 */
public class SignInViewModel extends BaseViewModel {
    /**
     * For {@link LoginRepository} instance.
     */
    private final LoginRepository loginRepository =
            App.serviceLocator.getLoginRepository();

    // Public observables.
    /**
     * Should the button be enabled?
     */
    public final MutableLiveData<Boolean> isValid = new MutableLiveData<>();

    /**
     * LiveEvent to navigate to home timeline screen.
     */
    public final LiveEvent<Void> signInNavEvent = new LiveEvent<>();

    /**
     * LiveEvent to navigate to onboarding screen.
     */
    public final LiveEvent<Void> onboardingNavEvent = new LiveEvent<>();

    /**
     * LiveEvent to navigate to autobackup photo settings screen.
     */
    public final LiveEvent<Void> autobackupNavEvent = new LiveEvent<>();

    /**
     * LiveEvent to display resent verification dialog.
     */

    public final LiveEvent<Void> displayWelcomeEvent = new LiveEvent<>();

    /**
     * LiveEvent to navigate to the migration screen.
     */

    public final LiveEvent<Void> displayMigrationEvent = new LiveEvent<>();

    /**
     * Account encryption/decryption helper.
     */
    private final EncryptionManager encryptionManager;

    /**
     * LiveEvent to navigate to ForgotPasswordFragment.
     */
    public final LiveEvent<Void> resetPasswordNavEvent = new LiveEvent<>();

    /**
     * {@link AppPreferences} instance.
     */
    private final AppPreferences sharedPreferences;

    /**
     * Current entered username.
     */
    private String username;

    /**
     * Current entered password.
     */
    private String password;

    // This is a captcha Token that needs to be sent to authorize the logging of the user.

    private String captchaToken;

    /**
     * Default constructor.
     */
    public SignInViewModel() {
        this.sharedPreferences = serviceLocator.getAppPreferences();

        this.encryptionManager = new EncryptionManager();
    }

    /**
     * Validate credential input, will enable the button if validate.
     */
    private void validate() {
        // Both values must be non-null and non-empty. Until both setters have run, continue stays
        // disabled. A whitespace-only entry still counts as filled.
        isValid.setValue(username != null
                && password != null
                && !username.isEmpty()
                && !password.isEmpty());
    }

    /**
     * Navigates to the forgot password fragment
     *
     * @see ForgotPasswordFragment
     */
    public void forgotPassword() {
        // The event carries no data, so null is sent. setValue must be called on the main thread.
        resetPasswordNavEvent.setValue(null);
    }

    /**
     * Load any saved user credentials.
     */
    public void loadSavedCredentials() {
        // The stored value goes to setUsername unchanged. When nothing is stored, the current
        // username is kept.
        String encryptedValue = sharedPreferences.getLoginUsername();
        if (encryptedValue != null) {
            setUsername(encryptedValue);
        }
    }

    /**
     * signIn reads this token and does nothing while it is null.
     */
    public void setCaptchaToken(String token) {

        this.captchaToken = token;
    }


    /**
     * Helper method for updating User Password UI.
     *
     * @param password The current password.
     */
    public void setPassword(@NonNull String password) {
        this.password = password;
        validate();
    }

    /**
     * Helper method for updating the username.
     *
     * @param username The current username.
     */
    public void setUsername(@NonNull String username) {
        this.username = username;
        validate();
    }

    /**
     * Does the actual signing in.
     */
    public void signIn() {
        // Without a captcha token the call silently does nothing. Empty strings still pass this
        // check.
        if ((username == null) || (password == null) || (captchaToken == null)) {
          return;
        }
        AuthenticatedUserInfo response = loginRepository.login(username, password, captchaToken);
        // Any other status, including INFO, is ignored, and the loading state stays as last
        // set.
        response.addObserver((payload, state) -> {
            switch (state.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    getAnalyticsProvider().loginSuccess(response.getUsername());
                    // Stores the name exactly as typed, which loadSavedCredentials reads back to
                    // prefill the next sign-in.
                    sharedPreferences.putLoginUsername(username);
                    // Need to store the user's actual username, not
                    // necessarily what they've entered in the UI.
                    sharedPreferences.putUsername(response.getUsername());
                    sharedPreferences.putAuthenticationToken(response.getToken());

                    // Email verification takes priority, and the migration and onboarding checks
                    // are skipped on this path.
                    if (response.isEmailVerificationNeeded()) {
                        loginRepository.resendActivationCode();
                        displayWelcomeEvent.postValue(null);
                    } else {
                        // The flag stays in preferences and is read just below. A later sign-in
                        // keeps routing to migration while the flag remains set.
                        if (response.isMigrationNeeded()) {
                            serviceLocator.getAppPreferences()
                                    .putShouldDisplayMigration(true);
                        }
                        // Exactly one event is posted, in priority order: migration, then
                        // onboarding, then home. postValue can be called from any thread and
                        // delivers on the main thread.
                        if (sharedPreferences.shouldDisplayMigration()) {
                            displayMigrationEvent.postValue(null);
                        } else if (sharedPreferences.shouldDisplayOnboarding()) {
                            onboardingNavEvent.postValue(null);
                        } else {
                            signInNavEvent.postValue(null);
                        }
                    }

                    break;
                case ERROR:
                    // The failure is reported with the username as entered, not the server's
                    // username.
                    String error = state.getError();
                    getAnalyticsProvider().loginFailure(username, error);
                    setLoading(false);
                    setErrorMessage(error);
                    break;
            }
        });
    }
}
