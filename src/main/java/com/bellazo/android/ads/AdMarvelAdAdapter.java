/*
 * Wraps an AdMarvelView as a footer ad provider. The setters store the ad term, location,
 * advertising id and user demographics, and refreshAd turns them into a fresh target-parameter map
 * for each request. Requests are posted to the UI thread through weak references to the Activity
 * and the view, so a request is skipped once either has been collected. updateAdView sets those
 * references and must run before refreshAd, activityPause or activityResume; the constructor calls
 * it, so each new adapter sends a first request at once.
 */
package com.bellazo.android.ads;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import com.admarvel.android.ads.AdMarvelView;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.util.TextUtils;
import com.bellazo.api.client.model.user.User;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * The concrete implementation of the AbstractAdAdapter.  This implementation
 * wraps the AdMarvelView.
 */
public class AdMarvelAdAdapter extends AbstractAdAdapter {

    private static final Logger logger = LoggerFactory.getLogger(AdMarvelAdAdapter.class);
    
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<AdMarvelView> adMarvelViewWeakReference;
    private Map<String, Object> targetDemographicsParams;
    private String adTerm;
    private Location currentLocation;
    private String appVersion;
    private String advertisingId;
    private int refreshCount;
    
    /* Partner and Site Ids necessary for the AdMarvel ad service */
    private static final String DEFAULT_PARTNER_ID = "YOUR_ADMARVEL_PARTNER_ID";
    private static final String DEFAULT_SITE_ID = "YOUR_ADMARVEL_SITE_ID";
    
    /**
	 * AdMarvelAdAdapter constructor.
	 * @param activity	The activity the ad adapter view will reside
	 * @param adMarvelView
	 */
    public AdMarvelAdAdapter(Activity activity, AdMarvelView adMarvelView, String androidAdvertisingId) {
    	// Set the advertising id
    	if(androidAdvertisingId != null) {
        	// A null id leaves the field null, so UNIQUE_ID is left out until setAdvertisingId
        	// supplies one.
        	this.advertisingId = androidAdvertisingId;
        }
    	
    	this.targetDemographicsParams = new HashMap<String, Object>();
    	
    	// Set the application version
		try {
			// The package's versionName becomes the APP_VERSION target. If the package cannot be
			// found, an empty string is sent instead.
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			this.appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			if(logger.isDebugEnabled()) {
				logger.debug("Error getting app version.");
			}
			this.appVersion = "";
		}
		
		updateAdView(activity, adMarvelView);
		
		// Set after updateAdView, whose refreshAd already raised the count. That first increment
		// is dropped, and the next refresh counts as 1.
		refreshCount = 0;
    }
    
	@Override
	public void setAdTerm(String adTerm) {
		this.adTerm = adTerm;
	}
	
	@Override
	public void setAdvertisingId(String androidAdvertisingId) {
		this.advertisingId = androidAdvertisingId;
	}
	
	@Override
	public void setUserDemographics(User user) {		
		if(logger.isDebugEnabled()) {
			logger.debug("setUserDemographics");
		}
		
		// Clear out the target params
		this.targetDemographicsParams.clear();
		
		// Only add the user demographics if the user exists
		if(user != null) {
			if(logger.isDebugEnabled()) {
				logger.debug("user demographics, user not null");
			}
			
			Integer age = user.getAge();
			if(age != null)
				this.targetDemographicsParams.put("AGE", age.toString());
			
			if(user.getGender() != null) {
				// Sent as the gender's string form, lowercased.
				this.targetDemographicsParams.put("GENDER", user.getGender().toString().toLowerCase());
			}
			
			// Only add the postal code if available
			if(!TextUtils.isEmpty(user.getPostalCode())) {
				this.targetDemographicsParams.put("POSTAL_CODE", user.getPostalCode());
			}
		}
	}

	/**
	 * Clears the demographic target parameters.
	 */
	@Override
	public void clearTargetParams() {
		if(logger.isDebugEnabled()) {
			logger.debug("clearTargetParams");
		}
		
		this.targetDemographicsParams.clear();
	}
	
	@Override
	public void setLocation(Location location) {
		currentLocation = location;
	}

	@Override
	public void refreshAd() {
		if(logger.isDebugEnabled()) {
			logger.debug("Refreshing Ad");
		}
		
		// Counted even when the Activity is gone and no request is made, so ADCOUNT counts refresh
		// attempts rather than requests sent.
		refreshCount ++;
		
		if(logger.isDebugEnabled()) {
			logger.debug("AdMarvelFragment still alive");
		}
	
		if(logger.isDebugEnabled()) {
			logger.debug("Ad TargetParams = " + getTargetParams().toString());
		}
		
		// Refresh ad on UI thread
		 if (activityWeakReference == null || activityWeakReference.get() == null){
			 if(logger.isDebugEnabled()) {
				logger.debug("AdMarvelFragment NO REFRESH");
			}
		 } else {
			 activityWeakReference.get().runOnUiThread(new Runnable() {
					
				@Override
				public void run() {
					// The view may be collected between posting and running, so it is checked
					// again on the UI thread. The target map is built here, at run time.
					if(adMarvelViewWeakReference.get() != null) {
						adMarvelViewWeakReference.get().requestNewAd(getTargetParams(), DEFAULT_PARTNER_ID, DEFAULT_SITE_ID, activityWeakReference.get());
					}
				}
			});
		 }
	}
	
	@Override
	public void updateAdView(Activity activity, View adView) {
		try{
			// Cast it to a special AdMarvelView
			AdMarvelView adMarvelView = (AdMarvelView)adView;
			
			adMarvelView.setEnableClickRedirect(true);
			adMarvelView.setEnableAutoScaling(true);
			
			adMarvelView.setBackgroundColor(activity.getResources().getColor(R.color.footer_ad_background));
			adMarvelView.setTextBackgroundColor(activity.getResources().getColor(R.color.footer_ad_text_background));
			adMarvelView.setTextBorderColor(activity.getResources().getColor(R.color.footer_ad_text_border));
			adMarvelView.setTextFontColor(activity.getResources().getColor(R.color.footer_ad_text));
			
			// Replacing the references moves every later refresh, pause and resume to the new view
			// and Activity without keeping either alive.
			this.activityWeakReference = new WeakReference<Activity>(activity);
			this.adMarvelViewWeakReference = new WeakReference<AdMarvelView>(adMarvelView);
			
			// Each view update requests an ad immediately.
			refreshAd();
		} catch(ClassCastException e) {
			throw new InvalidParameterException("AdMarvelAdAdapter only accepts an AdMarvelView");
		}
	}
	
	@Override
	public void activityPause() {
		// Pauses the view only while both the view and its Activity are still reachable.
		if(adMarvelViewWeakReference.get() != null && activityWeakReference.get() != null) {
			adMarvelViewWeakReference.get().pause(activityWeakReference.get());
		}
	}
	
	@Override
	public void activityResume() {
		if(adMarvelViewWeakReference.get() != null && activityWeakReference.get() != null) {
			adMarvelViewWeakReference.get().resume(activityWeakReference.get());
		}
	}
	
	/**
	 * Builds the target parameters for the next ad request. The ad term is
	 * used only once.
	 */
	private Map<String, Object> getTargetParams() {
		Map<String, Object> targetParams = new HashMap<String,Object>();
		
		// Add the ad term if available
		if(!TextUtils.isEmpty(adTerm)) {
			targetParams.put("KEYWORDS", adTerm);
			adTerm=null;
		}
		
		// Set the current location if available
		if(currentLocation != null) {
			// Sent as latitude,longitude; for example, 40.5 and -73.25 give "40.5,-73.25".
			targetParams.put("GEOLOCATION", String.valueOf(currentLocation.getLatitude()) + "," + String.valueOf(currentLocation.getLongitude()));
		}	
		
		// Set the app version
		targetParams.put("APP_VERSION", appVersion);
		
		if(advertisingId != null) {
			targetParams.put("UNIQUE_ID", advertisingId);
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("missed advertising id, its null");
			}
		}
		
		// The number of refreshAd calls so far, read when the map is built and sent as a string.
		targetParams.put("ADCOUNT",String.valueOf(refreshCount));
		
		// Demographics are added last. Their keys (AGE, GENDER, POSTAL_CODE) differ from the keys
		// above, so nothing is overwritten.
		targetParams.putAll(this.targetDemographicsParams);

		return targetParams;
	}
}
