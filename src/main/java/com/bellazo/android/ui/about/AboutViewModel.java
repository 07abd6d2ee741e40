/*
 * Exposes the app's version name and version code, read from App, to the about screen.
 */
package com.bellazo.android.ui.about;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;

public final class AboutViewModel extends BaseViewModel {

  public String getVersionName() {
    return App.getVersionName();
  }

  public int getVersionCode() {
    return App.getVersionCode();
  }
}
