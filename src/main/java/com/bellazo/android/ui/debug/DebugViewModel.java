/*
 * Exposes the stored auth token and auto-backup status to the debug screen as LiveData, seeding
 * both in the constructor and then keeping them current through a preference listener registered
 * for the model's lifetime. The listener is removed in onCleared, so no updates reach the model
 * after it is cleared.
 */
package com.bellazo.android.ui.debug;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.backup.AutoBackupStatus;
import com.bellazo.android.util.AppPreferences;

public class DebugViewModel extends BaseViewModel {

    private final MutableLiveData<String> token = new MutableLiveData<>();
    private final MutableLiveData<AutoBackupStatus> autoBackupStatus = new MutableLiveData<>();

    private final AppPreferences prefs = serviceLocator.getAppPreferences();
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public DebugViewModel() {
        token.setValue(prefs.getAuthenticationToken());
        autoBackupStatus.setValue(prefs.getAutoBackupStatus());

        preferenceListener = (SharedPreferences sharedPreferences, String key) -> {
            // Since Android 11 a clear() is reported with a null key (before, not at all); a
            // switch on null throws.
            if (key == null) {
                return;
            }
            switch (key) {
                case "auth-token":
                    // setValue is used here, so this path expects change callbacks to arrive on
                    // the main thread.
                    token.setValue(prefs.getAuthenticationToken());
                    break;
                case "auto-backup-status":
                    AutoBackupStatus autoBackupStatus = prefs.getAutoBackupStatus();
                    // A missing status is ignored, so observers keep the last known value;
                    // postValue makes this update valid from any thread.
                    if (autoBackupStatus != null) {
                        this.autoBackupStatus.postValue(autoBackupStatus);
                    }
                    break;
            }
        };
        prefs.registerListener(preferenceListener);
    }

    public LiveData<AutoBackupStatus> getAutoBackupStatus() {
        return autoBackupStatus;
    }

    public LiveData<String> getToken() {
        return token;
    }

    @Override
    public void onCleared() {
        prefs.unregisterListener(preferenceListener);
    }
}
