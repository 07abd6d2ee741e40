/*
 * Wraps an AdMarvelView inflated into a caller-supplied layout and relays its listener callbacks
 * to the AbstractAdAdapter hooks adRequested, adReceived, noAdReceived and adClicked. Each
 * refreshAd call builds a fresh targeting map from three sources: the one-shot search term, the
 * last known location, and demographic entries kept in mTargetParams. Site and partner ids come
 * from DeviceSettings, falling back to the class constants when a setting is null or empty.
 * initView runs in the constructor, so mView is set before any other method can use it.
 */
package com.bellazo.android.ads;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdMarvelUtils;
import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.settings.DeviceSettings;
import com.bellazo.api.service.model.User;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AdMarvelAdapter extends AbstractAdAdapter implements
		AdMarvelView.AdMarvelViewListener {
	public static final String ID = "AdMarvel";

	private static final String TAG = "AdMarvelAdapter";
	private Context mContext;
	private AdMarvelView mView;
	/**
	 * Consumed by getTargetParams, which resets it to null, so a term applies to one ad request
	 * only.
	 */
	private String mTerm;
	/**
	 * Kept across requests until clearTargetParams; setUserDemographics only adds or overwrites
	 * keys here.
	 */
	private Map<String, String> mTargetParams = new HashMap<String, String>();
	private String mSiteId;
	private String mPartnerId;

	private static final String defaultSiteId = "YOUR_ADMARVEL_SITE_ID";
	private static final String defaultPartnerId = "YOUR_ADMARVEL_PARTNER_ID";

	public AdMarvelAdapter(Context context, ViewGroup layout) {
		initView(context, layout);
	}

	/**
	 * @see com.bellazo.android.ads.AdAdapter#setAdTerm(String)
	 */
	@Override
	public void setAdTerm(String term) {
		mTerm = term;
	}

	/**
	 * @see com.bellazo.android.ads.AdAdapter#getView()
	 */
	@Override
	public View getView() {
		return mView;
	}

	/**
	 * @see com.bellazo.android.ads.AdAdapter#refreshAd()
	 */
	@Override
	public void refreshAd() {
		// Builds the targeting map anew on every call, which also consumes any pending term.
		mView.requestNewAd(getTargetParams(), // Map<String,String>
				mPartnerId, // String PartnerId
				mSiteId, // String SiteId
				mView, // AdMarvelView adView,
				null);
	}

	protected void initView(Context context, ViewGroup root) {
		// With attachToRoot true, inflate returns root itself, so findViewById below searches the
		// whole root group for the ad view.
		ViewGroup layout = (ViewGroup) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.admarvel_ad, root, true);

		mContext = context;
		mView = (AdMarvelView) layout.findViewById(R.id.advertisement);
		mView.setListener(this);

		// StringUtils.isEmpty treats both null and "" as missing, and either case logs a warning
		// before using the constant.
		mSiteId = DeviceSettings.getInstance().get("adMarvelSiteId");
		if (StringUtils.isEmpty(mSiteId)) {
			mSiteId = defaultSiteId;
			Log.w(TAG, "Using default site id for AdMarvel: " + mSiteId);
		}
		mPartnerId = DeviceSettings.getInstance().get("adMarvelPartnerId");
		if (StringUtils.isEmpty(mPartnerId)) {
			mPartnerId = defaultPartnerId;
			Log.w(TAG, "Using default site id for AdMarvel: " + mPartnerId);
		}
	}

	protected Map<String, String> getTargetParams() {
		
		Map<String, String> params = new HashMap<String, String>();

		// Add search term
		if (!TextUtils.isEmpty(mTerm))
			params.put("KEYWORDS", mTerm);

		// Add geo location
		Location location = PbApp.getInstance().getLocationMonitor()
				.getLastLocation();
		if (location != null) {
			// Latitude 40.5 and longitude -73.25 give "40.5,-73.25".
			String ll = location.getLatitude() + "," + location.getLongitude();
			Log.d(TAG, "Passing geolocation: " + ll);
			params.put("GEOLOCATION", ll);
		}

		// Add blob of target details for this user
		params.putAll(mTargetParams);

		// Clearing after use means a later refresh without a new setAdTerm sends no KEYWORDS
		// entry.
		mTerm = null;
		return params;
	}

	/**
	 * Reports noAdReceived. The three-argument overload logs and reports it too.
	 */
	public void onFailedToReceiveAd(AdMarvelView adMarvelView) {
		noAdReceived();
	}

	@Override
	public void onReceiveAd(AdMarvelView adMarvelView) {
		adReceived();
	}


	/**
	 * @see com.bellazo.android.ads.AdAdapter#clearTargetParams()
	 */
	@Override
	public void clearTargetParams() {
		mTargetParams.clear();
	}

	/**
	 * @see com.bellazo.android.ads.AdAdapter#setUserDemographics(com.bellazo.api.service.model.User)
	 */
	@Override
	public void setUserDemographics(User user) {
		// AGE and DOB are always written, while the other keys are written only when non-empty. An
		// empty field therefore leaves any value from an earlier call in place.
		mTargetParams.put("AGE", Integer.toString(user.getAge()));
		// %tF renders the birthdate as year-month-day, for example 1985-03-07.
		mTargetParams.put("DOB", String.format("%tF", user.getBirthdate()));
		if (!TextUtils.isEmpty(user.getAreaCode()))
			mTargetParams.put("AREA_CODE", user.getAreaCode());
		if (!TextUtils.isEmpty(user.getGender()))
			mTargetParams.put("GENDER", user.getGender());
		if (!TextUtils.isEmpty(user.getPostalCode()))
			mTargetParams.put("POSTAL_CODE", user.getPostalCode());

		Integer ed = getEducation(user);
		if (ed != null)
			mTargetParams.put("EDUCATION", ed.toString());
	}

	/**
	 * Maps the user's education to the AdMarvel levels: graduate degree (2),
	 * 2-year or 4-year degree (1), anything else (0).
	 * 
	 * @return the education level, or null if the user gave none
	 */
	protected Integer getEducation(User user) {
		Integer education;
		// Matching is exact and case-sensitive, so "graduate degree" in lower case falls through
		// to 0.
		if (TextUtils.isEmpty(user.getEducation()))
			education = null;
		else if ("Graduate Degree".equals(user.getEducation()))
			education = 2;
		else if ("2 Year Degree".equals(user.getEducation())
				|| "4 Year Degree".equals(user.getEducation()))
			education = 1;
		else
			education = 0;

		return education;
	}
	
	@Override
	public void onClickAd(AdMarvelView adMarvelView, String adUrl) {
		adClicked(adUrl);
	}

	@Override
	public void onRequestAd(AdMarvelView adMarvelView) {
		adRequested();
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
		// Logs the failure and reports noAdReceived.
		Log.e(TAG, "Failed to receive ad.");
		noAdReceived();
	}

	/**
	 * Interstitial results are ignored; only the banner view reports through the adapter hooks.
	 */
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adMarvelView, String adUrl) {
	}

	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adMarvelView, String adUrl, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
		Log
				.e(TAG, "onFailedToReceiveInterstitialAd: errorCode: " + errorCode
						+ " errorReason: " + errorReason.toString());
	}

}
