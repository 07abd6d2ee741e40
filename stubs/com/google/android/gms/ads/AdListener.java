package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's ad listener (see AdView): every callback does
 * nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
