/*
 * Holds the registration form as LiveData and revalidates it on every setter with one
 * RegistrationInfoValidator. It publishes a validator for each field and an overall isFormValid
 * flag. join sends the username, email, password and captcha token to the login repository and
 * attaches a RegistrationCallback that receives this model, the username, the request and the
 * response object.
 */
package com.bellazo.android.ui.login.join;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.RegistrationInfo;
import com.bellazo.android.model.RegistrationInfoValidator;
import com.bellazo.android.model.RegistrationResponseInfo;
import com.bellazo.android.model.Validator;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;

public class JoinViewModel extends BaseViewModel {
    private static final String LOGTAG = ConfigManager.buildTag(JoinViewModel.class);
    /**
     * Public so JoinFragment can observe it directly to show the welcome dialog.
     */
    public final LiveEvent<RegistrationResponseInfo> joinResultEvent = new LiveEvent<>();
    private final MutableLiveData<String> email = new MutableLiveData<>();
    private final MutableLiveData<String> username = new MutableLiveData<>();
    private final MutableLiveData<String> password = new MutableLiveData<>();
    private final MutableLiveData<Boolean> termsAccepted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isFormValid = new MutableLiveData<>();
    /**
     * These hold the latest validation result for each field, set by that field's setter.
     */
    private final MutableLiveData<Validator<RegistrationInfoValidator.Error>> emailValidator = new MutableLiveData<>();
    private final MutableLiveData<Validator<RegistrationInfoValidator.Error>> usernameValidator = new MutableLiveData<>();
    private final MutableLiveData<Validator<RegistrationInfoValidator.Error>> passwordValidator = new MutableLiveData<>();
    private final RegistrationInfoValidator validator = new RegistrationInfoValidator();
    private String captchaToken;

    /**
     * Fields are checked in the order username, email, password, and the first failure sets false
     * and returns. The terms box matters only when all three fields are valid, and a box never
     * touched (null) counts as not accepted. For example, three valid fields and an untouched box
     * give false.
     */
    private void validateForm() {
        final ArrayList<Validator<RegistrationInfoValidator.Error>> validators = new ArrayList<>();
        validators.add(validator.validateUsername(username.getValue()));
        validators.add(validator.validateEmail(email.getValue()));
        validators.add(validator.validatePassword(password.getValue()));

        for (final Validator<RegistrationInfoValidator.Error> v : validators) {
            if (!v.isValid()) {
                isFormValid.setValue(false);
                return;
            }
        }

        isFormValid.setValue(termsAccepted.getValue() != null && termsAccepted.getValue());
    }

    public LiveData<Boolean> isFormValid() {
        return isFormValid;
    }

    public void join() {
        final String username = this.username.getValue();
        // If any field or the captcha token is still null, join returns without a request or any
        // feedback.
        if (username != null && email.getValue() != null
                && password.getValue() != null && captchaToken != null) {
            final RegistrationInfo join = new RegistrationInfo(
                    email.getValue(),
                    username,
                    password.getValue());

            // The response object is observed rather than returned, so the result arrives through
            // RegistrationCallback.
            final RegistrationResponseInfo success =
                    serviceLocator.getLoginRepository().registerUser(join, captchaToken);

            success.addObserver(new RegistrationCallback(this, username, join, success));
        }
    }

    public void setCaptchaToken(final String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setEmail(String email) {
        // setValue requires the main thread; the text watchers call this on the main thread.
        this.email.setValue(email);
        emailValidator.setValue(validator.validateEmail(email));
        validateForm();
    }

    public void setPassword(String password) {
        this.password.setValue(password);
        passwordValidator.setValue(validator.validatePassword(password));
        validateForm();
    }

    public void setTermsAccepted(boolean termsAccepted) {
        // Only the flag changes here; the field validators are recomputed from the stored values
        // in validateForm.
        this.termsAccepted.setValue(termsAccepted);
        validateForm();
    }

    public void setUsername(String username) {
        this.username.setValue(username);
        usernameValidator.setValue(validator.validateUsername(username));
        validateForm();
    }
}
