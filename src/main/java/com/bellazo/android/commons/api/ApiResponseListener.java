package com.bellazo.android.commons.api;

/**
 * A listener to be notified of API results. Note: Listeners must handle API requests on non-UI threads. If a listener
 * wishes to handle the results of an API request via the UI thread, you can use {@link UIHandlerApiResponseListener}
 * for that.
 * 
 * 
 * @param <T>
 *            The kind of data the API returns via ApiResponse, if any. Use Void for ApiResponse and this type if not
 *            expecting data.
 */
public interface ApiResponseListener<T> {

	/**
	 * Called when an API request returns a response.
	 * 
	 * @param response
	 *            the API's response, if any
	 */
	public void onApiResponse(ApiResponse<T> response);

	/**
	 * Get the strategy for handling expired cache entries.
	 * 
	 * @return the current cache strategy
	 */
	public ApiExpiredCacheStrategy getApiExpiredCacheStrategy();
}
