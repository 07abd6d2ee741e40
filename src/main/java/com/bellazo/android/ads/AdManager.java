package com.bellazo.android.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.service.PbAdSettingsService;
import com.bellazo.api.client.model.user.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single instance that owns the footer ad adapter and the Timer that refreshes it. Targeting
 * values set before initialize() are held with an "awaiting" flag and applied by the timer task.
 */
public class AdManager {

	private static final Logger logger = LoggerFactory.getLogger(AdManager.class);

	private static AdManager instance;
	
	/**
	 * Only the first caller's context is used, to create the instance; later contexts are ignored.
	 */
	public static AdManager getInstance(Context ctx) {
		
		if(instance == null) {
			instance = new AdManager(ctx);
		}
		
		return instance;
	}

	/* The footer ad adapter that's currently active. */
	private AbstractAdAdapter footerAdAdapter;
	private String adTerm;
	private String advertisingId;
	private Location location;
	private Timer mTimer;

	// How often in millis this ad refreshes
	private int adRefreshIntervalMillis = 30000;

	// Map to hold the target parameters to be used in the next ad request.
	private Map<String, Object> targetParams = new HashMap<String, Object>();

	private User user;

	// Internal state variables
	private boolean initialized = false;
	private boolean userDemographicsAwaiting = false;
	private boolean clearDemographicsAwaiting = false;
	private boolean adTermAwaiting = false;
	private boolean locationAwaiting = false;
	private int timeToNextRefresh = 0;
	private long firstRefreshTimeMillis;

	// Internal listener for getting the ad refresh time
	private ApiResponseListener<Integer> adRefreshSecondsApiResponseListener;

	private AdManager(final Context ctx) {

		// Make sure we're using application context
		final Context context = ctx.getApplicationContext();

		// Setup api response listener to fetch ad refresh timer
		adRefreshSecondsApiResponseListener = new ApiResponseListener<Integer>() {

			@Override
			public void onApiResponse(ApiResponse<Integer> response) {
				if(logger.isDebugEnabled()) {
					logger.debug("Ad refresh time received, " + response.getData() + " seconds");
				}

				// Set it
				AdManager.getInstance(context).setAdRefreshIntervalMillis(response.getData() * 1000);
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_NEW_API_FETCH_ONLY;
			}
		};

		// Make the Api call to get the ad refresh time
		PbAdSettingsService.fetchAdRefreshRateSeconds(context, adRefreshSecondsApiResponseListener);

		// Get the advertising id
		retrieveAndroidAdvertisingId(context);
	}

	/**
	 * A running timer is restarted so the new period takes effect. mTimer is only non-null after
	 * initialize(), so pauseTimer's state check cannot throw here.
	 */
	public synchronized void setAdRefreshIntervalMillis(int refreshIntervalMillis) {
		adRefreshIntervalMillis = refreshIntervalMillis;
		
		if(mTimer != null) {
			pauseTimer();
			startTimer();
		}
	}

	/**
	 * The first call creates the adapter with whatever advertising ID has been fetched so far,
	 * which may be null, and refreshes at once (delay 0). Later calls only rebind to the new
	 * activity and view.
	 */
	public void initialize(final Activity activity, AdMarvelView bannerView, boolean clearLoadingAnim) {
		logger.debug("initialize ad manager");

		if(!isInitialized()) {
			this.footerAdAdapter = new AdMarvelAdAdapter(activity, bannerView, advertisingId);

			timeToNextRefresh = 0;
			initialized = true;

			startTimer();

		} else {
			footerAdAdapter.updateAdView(activity, bannerView);			
		}
	}

	/** Update the footer view. */
	public void updateFooterAdView(Activity activity, AdMarvelView adView) {
		footerAdAdapter.updateAdView(activity, adView);
	}
	
	/**
	 * Must follow initialize(): footerAdAdapter is null until then, and pauseTimer throws.
	 */
	public void activityPause() {
		footerAdAdapter.activityPause();
		pauseTimer();
	}
	
	public void activityResume() {
		footerAdAdapter.activityResume();
		startTimer();
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	private synchronized Timer pauseTimer() {
		logger.debug("pause timer");
		
		if(!isInitialized()) {
			throw new IllegalStateException("Attempting to call pauseTimer() before initialized");
		}

		if (mTimer != null) {
			long now = System.currentTimeMillis();
			if(now < firstRefreshTimeMillis ) {
				timeToNextRefresh = (int)(firstRefreshTimeMillis - now);
			} else {
				// Example: with a 30000 ms interval and a pause 70000 ms after start, 70000 %
				// 30000 = 10000 ms have passed since the last refresh, so the next one is due in
				// 20000 ms.
				int timePastLastRefresh = (int)(now - firstRefreshTimeMillis)%adRefreshIntervalMillis;
				timeToNextRefresh = adRefreshIntervalMillis - timePastLastRefresh;
			}
			
			clearTimer();

		} else {
			// With no running timer, the next start refreshes immediately.
			timeToNextRefresh = 0;
		}

		return mTimer;
	}

	private synchronized Timer startTimer() {
		logger.debug("start timer");
		
		if(!isInitialized()){
			throw new IllegalStateException("Attempting to call startTimer before initialized");
		}

		// Only one Timer runs at a time; a call while one is running keeps its existing schedule.
		if(mTimer == null) {

			logger.debug("timer is null");

			final long start = System.currentTimeMillis();
			mTimer = new Timer();

			// start asynchronous refreshing of ad 
			mTimer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					// This task runs on the Timer thread. initialized is already true here, so
					// each setter goes straight to the adapter. The field and flag are cleared
					// first so nothing is queued again.
					if(userDemographicsAwaiting) {
						if(logger.isDebugEnabled())
							logger.debug("user demographics are waiting to be updated before ad refresh");

						final User tempUser = user;
						user = null;
						userDemographicsAwaiting = false;
						setUserDemographics(tempUser);
					}
					// If both a user and a clear were pending, the user is applied first and then
					// cleared, so the ad gets no demographics.
					if(clearDemographicsAwaiting ) {
						if(logger.isDebugEnabled())
							logger.debug("user demographics are waiting to be cleared before ad refresh");

						clearDemographicsAwaiting = false;
						clearUserDemographics();
					}

					if(adTermAwaiting) {
						if(logger.isDebugEnabled())
							logger.debug("ad term waiting to be set before ad refresh");

						final String tempAdTerm = adTerm;
						adTerm = null;
						adTermAwaiting = false;
						setAdTerm(tempAdTerm);
					}

					if(locationAwaiting) {
						if(logger.isDebugEnabled())
							logger.debug("location waiting to be set before ad refresh");

						final Location tempLocation = location;
						location = null;
						locationAwaiting = false;
						setCurrentLocation(tempLocation);
					}

					// Called on the Timer thread; the adapter moves the request to the UI thread
					// itself.
					footerAdAdapter.refreshAd();				

					if(logger.isDebugEnabled())
						logger.debug("ad rereshing " + (System.currentTimeMillis() - start));
				}
			}, timeToNextRefresh, adRefreshIntervalMillis);
		}
		
		firstRefreshTimeMillis = System.currentTimeMillis();
		
		return mTimer;
	}

	public synchronized void clearTimer() {

		if(mTimer != null) {
			// Timer.cancel stops future runs, but a run already in progress still finishes.
			mTimer.cancel();
			mTimer = null;
		}

	}

	/**
	 * Gets the android advertising id on a background thread, unless the user
	 * has limited ad tracking.
	 * 
	 * @param context
	 * 
	 */
	private void retrieveAndroidAdvertisingId(final Context context) {
		// With a null context no ID is fetched, and requests carry no UNIQUE_ID.
		if(context != null) {
			final long start = System.currentTimeMillis();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// getAdvertisingIdInfo() is blocking call, so needs to 
						// be done asynchronously
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						// When the user has limited ad tracking, advertisingId stays null and no
						// UNIQUE_ID is sent.
						if(!adInfo.isLimitAdTrackingEnabled()){
							advertisingId = adInfo.getId();


							if(logger.isDebugEnabled()) {
								logger.debug("setting advertising id: " + advertisingId);
							}

							// Add it to the footer ad
							if(footerAdAdapter != null) {
								if(logger.isDebugEnabled()) {
									logger.debug("setting advertising id in adapter");
								}
								footerAdAdapter.setAdvertisingId(advertisingId);
							}
						}
					} catch(GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch(GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch(IOException e) {
						// Error connecting to Google Play services; the advertising id stays unset.
					}

					if(logger.isDebugEnabled()) {
						logger.info("setting advertising id: " + (System.currentTimeMillis() - start) + " millis");
					}
				}
			}).start();
		}
	}

	/** Sets user demographics on the footer ad, or keeps them until the manager is initialized. */
	public void setUserDemographics(User user) {
		if(isInitialized()) {
			footerAdAdapter.setUserDemographics(user);
		} else {
			// Only the latest value is kept; a second call before initialization overwrites the
			// first.
			this.user = user;
			userDemographicsAwaiting = true;
		}
	}

	public void setCurrentLocation(Location location) {
		if(isInitialized()) {
			footerAdAdapter.setLocation(location);
		} else {
			this.location = location;
			locationAwaiting = true;
		}
	}

	public void clearUserDemographics() {
		if(logger.isDebugEnabled()) {
			logger.debug("clearUserDemographics");
		}
		if(isInitialized()) {
			footerAdAdapter.clearTargetParams();
		} else {
			// A pending user is not dropped here; the timer task applies it first, then clears it.
			clearDemographicsAwaiting = true;
		}
	}

	public void setAdTerm(String adTerm) {
		if(isInitialized()) {
			footerAdAdapter.setAdTerm(adTerm);
		} else {
			this.adTerm = adTerm;
			adTermAwaiting = true;
		}
	}
}
