/*
 * Backs the account screen by loading the user's profile into the email and current-plan LiveData,
 * toggling an edit mode in which the password fields are validated and submitted, and performing
 * logout. One-shot outcomes reach the fragment through LiveEvent fields. Repository requests
 * report LOADING, SUCCESS or ERROR to observers, which update the shared loading flag and error
 * message from BaseViewModel.
 */
package com.bellazo.android.ui.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.SubscriptionInfo;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.AccountRepository;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.LiveEvent;

public class AccountViewModel extends BaseViewModel {
  private static final String LOGTAG = ConfigManager.buildTag(AccountViewModel.class);

  /**
   * Void events carry null; only their arrival matters to the observer.
   */
  private final LiveEvent<Void> logoutEvent = new LiveEvent<>();
  private final LiveEvent<Void> passwordSuccessEvent = new LiveEvent<>();
  private final LiveEvent<Void> displayAutoBackupEvent = new LiveEvent<>();
  private final LiveEvent<PasswordError> passwordErrorEvent = new LiveEvent<>();

  private final MutableLiveData<SubscriptionPlanInfo> currentPlan = new MutableLiveData<>();
  private final MutableLiveData<String> email = new MutableLiveData<>();

  /**
   * Their getters return MutableLiveData, so callers such as the layout can write values in;
   * onEditClicked reads them.
   */
  private final MutableLiveData<String> password = new MutableLiveData<>();
  private final MutableLiveData<String> newPassword = new MutableLiveData<>();
  private final MutableLiveData<String> confirmPassword = new MutableLiveData<>();
  private final MutableLiveData<Boolean> isEditMode = new MutableLiveData<>();

  private final AccountRepository accountRepo = serviceLocator.getAccountRepository();
  private final AppPreferences sharedPreferences = serviceLocator.getAppPreferences();

  /**
   * Starting at false makes the first onEditClicked enter edit mode without validating.
   */
  public AccountViewModel() {
    isEditMode.setValue(false);
  }

  private void changePassword(String password, String newPassword, String confirmPassword) {
    serviceLocator.getAccountRepository()
      .changePassword(password, newPassword, confirmPassword)
      .addObserver((observable, resource) -> {
      switch (resource.getStatus()) {
        case LOADING:
          setLoading(true);
          break;
        case SUCCESS:
          setLoading(false);
          // postValue lets the callback run on any thread, and the value is delivered on the main
          // thread.
          passwordSuccessEvent.postValue(null);
          break;
        case ERROR:
          setLoading(false);
          setErrorMessage(resource.getError());
          break;
      }
    });
  }

  public MutableLiveData<String> getConfirmPassword() {
    return confirmPassword;
  }

  public LiveData<SubscriptionPlanInfo> getCurrentPlan() {
    return currentPlan;
  }

  public LiveEvent<Void> getDisplayAutoBackupEvent() {
    return displayAutoBackupEvent;
  }

  public LiveData<String> getEmail() {
    return email;
  }

  public LiveData<Boolean> getIsEditMode() {
    return isEditMode;
  }

  public LiveEvent<Void> getLogoutEvent() {
    return logoutEvent;
  }

  public MutableLiveData<String> getNewPassword() {
    return newPassword;
  }

  public MutableLiveData<String> getPassword() {
    return password;
  }

  public LiveEvent<PasswordError> getPasswordErrorEvent() {
    return passwordErrorEvent;
  }

  public LiveEvent<Void> getPasswordSuccessEvent() {
    return passwordSuccessEvent;
  }

  public void getUserProfile() {
    UserProfileInfo info = accountRepo.getUserProfile();
    // On success this publishes the plan of the profile's subscription and the email; errors go to
    // the shared error message.
    info.addObserver((observable, resource) -> {
      switch (resource.getStatus()) {
        case LOADING:
          setLoading(true);
          break;
        case SUCCESS:
          setLoading(false);
          SubscriptionInfo subscription = info.getSubscription();
          currentPlan.postValue(subscription.getPlan());
          email.postValue(info.getEmail());
          break;
        case ERROR:
          setLoading(false);
          setErrorMessage(resource.getError());
          break;
      }
    });
  }

  public void loadData() {
    getUserProfile();
    // The prompt is raised on every load until recordDisplayAutoBackupEvent clears the preference.
    if (sharedPreferences.shouldDisplayAutoBackup()) {
      displayAutoBackupEvent.setValue(null);
    }
  }

  public void logout() {
    App.logout();
    serviceLocator.getLoginRepository().logout();
    // The event is set only after both logout steps return, and the fragment answers it by
    // navigating to landing.
    logoutEvent.setValue(null);
  }

  public void onEditClicked() {
    // The new state is the inverse of the current one, with null treated as false. So true becomes
    // false and triggers validation, while false or null simply switches edit mode on.
    boolean isEditMode = !Boolean.TRUE.equals(this.isEditMode.getValue());
    if (!isEditMode) {
      String cPassword = password.getValue();
      String cNewPassword = newPassword.getValue();
      String cConfirmPassword = confirmPassword.getValue();
      // Checks run in order and only the first failure is reported, leaving edit mode on; for
      // example, current "a", new "b" and confirm "c" pass the empty checks and report NO_MATCH.
      if (cPassword == null || cPassword.isEmpty()) {
        passwordErrorEvent.setValue(PasswordError.PASSWORD_INVALID);
        return;
      }
      if (cNewPassword == null || cNewPassword.isEmpty()) {
        passwordErrorEvent.setValue(PasswordError.NEW_PASSWORD_INVALID);
        return;
      }
      if (cConfirmPassword == null || cConfirmPassword.isEmpty()) {
        passwordErrorEvent.setValue(PasswordError.CONFIRM_PASSWORD_INVALID);
        return;
      }
      if (!cNewPassword.equals(cConfirmPassword)) {
        passwordErrorEvent.setValue(PasswordError.NO_MATCH);
        return;
      }
      // The request is only started here; edit mode turns off at once, before the repository
      // reports success or an error.
      changePassword(cPassword, cNewPassword, cConfirmPassword);
    }
    this.isEditMode.setValue(isEditMode);
  }

  public void recordDisplayAutoBackupEvent() {
    sharedPreferences.putShouldDisplayAutoBackup(false);
  }

  public enum PasswordError {
    PASSWORD_INVALID,
    NEW_PASSWORD_INVALID,
    CONFIRM_PASSWORD_INVALID,
    NO_MATCH
  }
}
