/*
 * Refreshes the stored auth token through the login repository when the token is still valid but
 * due for renewal; an expired token is left untouched, and an UpdateTokenObserver tracks the
 * returned request.
 */
package com.bellazo.android.ui;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.UpdateTokenInfo;
import com.bellazo.android.util.JwtDecoder;

public class MainActivityViewModel extends BaseViewModel {
  private static final String LOGTAG = ConfigManager.buildTag(MainActivityViewModel.class);

  public void updateToken() {
    String token = serviceLocator.getAppPreferences().getAuthenticationToken();
    if (!JwtDecoder.isExpired(token)) {
      if (JwtDecoder.shouldUpdateToken(token)) {
        UpdateTokenInfo info = serviceLocator.getLoginRepository().updateToken();
        info.addObserver(new UpdateTokenObserver(this, info));
      }
    }
  }
}
