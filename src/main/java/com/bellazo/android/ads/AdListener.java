package com.bellazo.android.ads;

import android.view.View;

/**
 * Callbacks for the ad lifecycle, each given the view that shows the ad.
 */
public interface AdListener {
	/*
	 * Called when we request the Ad to load.
	 */
	public void onRequestAd(View view);
	/*
	 * Called when we receive an Ad.
	 */
	public void onReceiveAd(View view);
	/*
	 * Called when we failed to receive an Ad.
	 */
	public void onFailedToReceiveAd(View view);
	/*
	 * Called when the ad was clicked.
	 */
	public void onAdClick(View view, String urlString);
}
