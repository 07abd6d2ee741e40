package com.bellazo.android.ads;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import com.bellazo.api.client.model.user.User;

/**
 * Base for a footer ad provider. AdManager passes in targeting values, and refreshAd sends them
 * with the next ad request. The hooks with a body do nothing unless an adapter uses them: the
 * previous version's AdMarvelAdAdapter takes its user, the lifecycle and the advertising id, the
 * oldest version's AdMarvelAdapter its own user and a listener.
 */
public abstract class AbstractAdAdapter {
	
	public static final String EDUCATION_LEVEL_NO_COREG = "nocoreg";
	public static final String EDUCATION_LEVEL_GED = "GED";
	public static final String EDUCATION_LEVEL_JUNIOR_HIGH_SCHOOL = "Junior High School";
	public static final String EDUCATION_LEVEL_SOME_JUNIOR_HIGH_SCHOOL = "Some Junior High";
	public static final String EDUCATION_LEVEL_HIGH_SCHOOL = "High School";
	public static final String EDUCATION_LEVEL_SOME_COLLEGE = "Some College";
	public static final String EDUCATION_LEVEL_VOCATIONAL = "Certification/Vocational";
	public static final String EDUCATION_LEVEL_2_YEAR_DEGREE = "2 Year Degree";
	public static final String EDUCATION_LEVEL_4_YEAR_DEGREE = "4 Year Degree";
	public static final String EDUCATION_LEVEL_GRADUATE_DEGREE = "Graduate Degree";
	
	private AdListener adListener;

	public AbstractAdAdapter() {}

	/** Told of each ad request, ad received, no ad and click (the oldest version's footer). */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The view that shows the ad (the oldest version's adapter has one). */
	public View getView() {
		return null;
	}

	protected void adRequested() {
		if (adListener != null) adListener.onRequestAd(getView());
	}

	protected void adReceived() {
		if (adListener != null) adListener.onReceiveAd(getView());
	}

	protected void noAdReceived() {
		if (adListener != null) adListener.onFailedToReceiveAd(getView());
	}

	protected void adClicked(String url) {
		if (adListener != null) adListener.onAdClick(getView(), url);
	}

	/**
	 * Setter for the AdTerm property.  AdTerm is used when the AdAdapter implementation
	 * is ultimately constructing the ad request.
	 * 
	 * @param adTerm
	 */
	public abstract void setAdTerm(String adTerm);

	/**
	 * Sets the device advertising id
	 * 
	 * @param androidAdvertisingId
	 */
	public void setAdvertisingId(String androidAdvertisingId) {
	}

	/**
	 * Sets or overwrites the UserDemographics information that's used in
	 * constructing the ad request.
	 * 
	 * @param user
	 */
	public void setUserDemographics(User user) {
	}

	/** The same, for a user of the oldest version's API. */
	public void setUserDemographics(com.bellazo.api.service.model.User user) {
	}

	/**
	 * Removes all target parameters from the concrete implementation of the AdAdapter.
	 * The target parameters are the data which cause the ad service to return the
	 * appropriate ad.
	 */
	public abstract void clearTargetParams();

	/**
	 * Sets the current location of the device.
	 * 
	 * @param location
	 */
	public void setLocation(Location location) {
	}

	/**
	 * Refreshes the ad.
	 */
	public abstract void refreshAd();
	
	/**
	 * Rebinds the adapter to a new activity and ad view; AdManager calls this when it is already
	 * initialized.
	 */
	public void updateAdView(Activity activity, View adView) {
	}
	
	/**
	 * Mirrors the hosting activity's lifecycle so the ad view can stop and restart its own work.
	 */
	public void activityPause() {
	}

	public void activityResume() {
	}
}
