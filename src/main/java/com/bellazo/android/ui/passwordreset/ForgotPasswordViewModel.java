package com.bellazo.android.ui.passwordreset;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.util.LiveEvent;

public class ForgotPasswordViewModel extends BaseViewModel {
    public final MutableLiveData<Boolean> isFormValid = new MutableLiveData<>();
    public final LiveEvent<Boolean> resetResultEvent = new LiveEvent<>();
    private String email;

    /**
     * @return the form's validity state
     */
    public LiveData<Boolean> isFormValid() {
        return isFormValid;
    }

    /**
     * submit password reset to server
     */
    public void resetPassword() {
        // Sends the email last given to setEmail; it is still null if the field was never edited.
        serviceLocator.getLoginRepository()
                .resetPassword(email)
                .addObserver(new ResetResultObserver(this));
    }

    /**
     * update the form's email address field
     *
     * @param email the new email address
     */
    public void setEmail(String email) {
        this.email = email;
        // Valid only when the text is non-null and non-empty; whitespace alone, such as " ", still
        // counts as valid.
        isFormValid.setValue(
                (email != null) &&
                        ! email.isEmpty());
    }
}
