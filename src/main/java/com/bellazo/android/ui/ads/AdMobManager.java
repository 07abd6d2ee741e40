package com.bellazo.android.ui.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.bellazo.android.app.ConfigManager;

/**
 * Ad event listener for one AdView. Every callback except failure is empty.
 */
public final class AdMobManager extends AdListener {
  private static final String LOGTAG = ConfigManager.buildTag(AdMobManager.class);
  private final AdView adView;

  public AdMobManager(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError errorCode) {
    String log =  "onAdFailedToLoad().errorCode=" + errorCode;
    int code = errorCode.getCode();
  }

  @Override
  public void onAdClicked() {
    // Code to be executed when the user clicks on an ad.
  }

  @Override
  public void onAdClosed() {
    // Code to be executed when the user is about to return to the app after tapping on an ad.
  }

  @Override
  public void onAdLoaded() {
    // Код, который будет выполнен при завершении загрузки объявления.
  }

  @Override
  public void onAdOpened() {
    // Код, который будет выполнен, когда открывается другой вид, в которой щелчки по объявлениям.
  }

  /**
   * Each call builds a new default AdRequest and starts a fresh load on the view.
   */
  public void requestAd() {
     AdRequest adRequest = new AdRequest.Builder().build();
     adView.loadAd(adRequest);
  }

}
