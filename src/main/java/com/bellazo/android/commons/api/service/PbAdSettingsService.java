/*
 * Fetches the ad refresh interval in seconds on the general pool, so that all callers share one
 * request while it is in flight, and reports it through ApiServiceHelper. An API error never
 * reaches the listeners: they get a default of 30 seconds with code 200.
 */
package com.bellazo.android.commons.api.service;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.service.ads.AdSettingsService;

import java.util.ArrayList;
import java.util.List;

public class PbAdSettingsService extends PbService {
	private static final Object LOCK_FETCH_REFRESH_SECONDS = new Object() {};
	private static final Logger logger = LoggerFactory.getLogger(PbAdSettingsService.class);
	
	private PbAdSettingsService() {
		// prevent instantiation...
	}
	
	public static long fetchAdRefreshRateSeconds (final Context ctx, ApiResponseListener<Integer> listener) {
		synchronized (LOCK_FETCH_REFRESH_SECONDS) {
			if (logger.isDebugEnabled()) {
				logger.debug("fetchAdRefreshRateSeconds called");
			}
			
			// prevent memory leak on static calls
			final Context context = ctx.getApplicationContext();
			
			// generate unique uuid for this request
			List<String> values = new ArrayList<String>();
			values.add("fetchAdRefreshRateSeconds");

			// The key is built from a single fixed string, so every call maps to the same key.
			// buildApiRequestUUID returns an int, so the (int) casts below give back the same
			// value.
			final long requestUUID = buildApiRequestUUID(values);
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// Only the first caller while a fetch is in flight submits the runnable; later callers
			// just wait for its response.
			if (!apiServiceHelper.isRequestActiveAddListener(
					(int) requestUUID, listener)) {

				Runnable runner = new Runnable() {

					@Override
					public void run() {
						int responseCode = 200;
						ApiException apiException = null;

						AdSettingsService svc = new AdSettingsService(
								ApiResources.getInstance(context).getClient());
						Integer responseData;
						try {
							// responseCode stays 200 and apiException stays null on the fallback
							// path, so the listeners cannot tell a default value from a real one.
							responseData = new Integer(svc.getAdRefreshSeconds());
						} catch (ApiException e) {
							// fall back to the default refresh rate of 30 seconds
							// instead of passing the exception to the listeners
							responseData = new Integer(30);
						}

						apiServiceHelper.notifyListeners(new ApiResponse(
								(int) requestUUID, responseCode, responseData, false,
								apiException));
					}
				};

				apiServiceHelper.execute((int) requestUUID, runner, listener);
			}

			// This is the key the listener was registered under.
			return requestUUID;
		}
	}

}
