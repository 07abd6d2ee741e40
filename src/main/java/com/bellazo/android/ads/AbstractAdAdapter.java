package com.bellazo.android.ads;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import com.bellazo.api.client.model.user.User;

/**
 * Base for a footer ad provider. AdManager passes in targeting values, and refreshAd sends them
 * with the next ad request.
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
	
	public AbstractAdAdapter() {}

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
	public abstract void setAdvertisingId(String androidAdvertisingId);

	/**
	 * Sets or overwrites the UserDemographics information that's used in
	 * constructing the ad request.
	 * 
	 * @param user
	 */
	public abstract void setUserDemographics(User user);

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
	public abstract void setLocation(Location location);

	/**
	 * Refreshes the ad.
	 */
	public abstract void refreshAd();
	
	/**
	 * Rebinds the adapter to a new activity and ad view; AdManager calls this when it is already
	 * initialized.
	 */
	public abstract void updateAdView(Activity activity, View adView);
	
	/**
	 * Mirrors the hosting activity's lifecycle so the ad view can stop and restart its own work.
	 */
	public abstract void activityPause();

	public abstract void activityResume();
}
