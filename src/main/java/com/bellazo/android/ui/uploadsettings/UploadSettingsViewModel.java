/*
 * Holds the three switch states for the upload settings screen as bindable properties. Each setter
 * stores the value and notifies the binding so the matching switch redraws. Turning photo or video
 * backup on also logs two analytics views; turning it off logs nothing.
 */
package com.bellazo.android.ui.uploadsettings;

import androidx.databinding.Bindable;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;

public class UploadSettingsViewModel extends BaseViewModel {
  private static final String LOGTAG = ConfigManager.buildTag(UploadSettingsViewModel.class);

  /**
   * False until the fragment seeds all three from AppPreferences.
   */
  private boolean autoPhotoBackupEnabled;
  private boolean autoVideoBackupEnabled;
  private boolean wifiOnlyEnabled;

  @Bindable
  public boolean isAutoPhotoBackupEnabled() {
    return autoPhotoBackupEnabled;
  }

  @Bindable
  public boolean isAutoVideoBackupEnabled() {
    return autoVideoBackupEnabled;
  }

  @Bindable
  public boolean isWifiOnlyEnabled() {
    return wifiOnlyEnabled;
  }

  public void setAutoPhotoBackupEnabled(boolean value) {
    autoPhotoBackupEnabled = value;
    // Only the on case is logged; for example, setting false after a denied permission records
    // nothing.
    if (value) {
      getAnalyticsProvider().autoBackupSettingsNavView();
      getAnalyticsProvider().backupNavView();
    }
    // binding id of autoPhotoBackupEnabled
    notifyPropertyChanged(3);
  }

  public void setAutoVideoBackupEnabled(boolean value) {
    autoVideoBackupEnabled = value;
    if (value) {
      getAnalyticsProvider().autoBackupSettingsNavView();
      getAnalyticsProvider().backupNavView();
    }
    // binding id of autoVideoBackupEnabled
    notifyPropertyChanged(4);
  }

  public void setWifiOnlyEnabled(boolean value) {
    wifiOnlyEnabled = value;
    // binding id of wifiOnlyEnabled
    notifyPropertyChanged(20);
  }
}
