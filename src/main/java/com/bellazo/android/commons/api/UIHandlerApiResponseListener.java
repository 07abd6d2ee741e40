package com.bellazo.android.commons.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A decorator for listeners that need change the UI based on the results they receive. It calls back the decorated
 * listener via the UI thread.
 * 
 * 
 * @param <T>
 */
public class UIHandlerApiResponseListener<T> implements ApiResponseListener<T> {
	/**
	 * Weak references let the Activity and the listener be collected while a request is pending.
	 * Once either is gone, responses are dropped silently.
	 */
	private WeakReference<Activity> activityWeakReference;
	private WeakReference<ApiResponseListener<T>> apiResponseListenerWeakReference;
	
	/**
	 * @param activity
	 *            An Activity to run the UI code on.
	 * @param listener
	 *            The decorated listener that will actually handle the result.
	 */
	public UIHandlerApiResponseListener(Activity activity, ApiResponseListener<T> listener) {
		activityWeakReference = new WeakReference<Activity>(activity);
		apiResponseListenerWeakReference = new WeakReference<ApiResponseListener<T>>(listener);
	}
	
	public void onApiResponse(final ApiResponse<T> response) {
		if (activityWeakReference.get() != null && apiResponseListenerWeakReference.get() != null) {
			activityWeakReference.get()
				.runOnUiThread(new Runnable() {

					public void run() {
						try {
							// Read again on the UI thread. If the listener was collected since the
							// check, the resulting exception is swallowed like any other.
							apiResponseListenerWeakReference.get().onApiResponse(response);
						} catch(Exception e) {
							// Exceptions from the decorated listener are ignored.
						}
					}
				});

		}
	}
	
	/**
	 * Get the strategy for handling expired cache entries.
	 * 
	 * @return the current cache strategy
	 */
	public ApiExpiredCacheStrategy getApiExpiredCacheStrategy(){
		if(apiResponseListenerWeakReference.get()  != null){
			return apiResponseListenerWeakReference.get().getApiExpiredCacheStrategy();
		}
		else {
			// Null once the decorated listener has been collected, so callers must cope with a
			// missing strategy.
			return null;
		}
	}
}
