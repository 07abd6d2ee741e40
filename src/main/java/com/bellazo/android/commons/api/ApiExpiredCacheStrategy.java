package com.bellazo.android.commons.api;

/**
 * Decides how the API response listener gets data when an API expired cache is
 * in play.
 * 
 * 
 */
public enum ApiExpiredCacheStrategy {

	/**
	 * Only notify the API response listener with data from the cache, even if
	 * that data has expired.
	 */
	RETURN_EXPIRED_ENTRY_ONLY,
	/**
	 * Only notify the API response listener with data from a new API fetch.
	 * Ignore expired entry in the cache (it will be overwritten by the new data
	 * and eventually timeout).
	 */
	RETURN_NEW_API_FETCH_ONLY,
	/**
	 * Notify the API listener first with an expired entry, and then with new
	 * API fetch data.
	 */
	RETURN_EXPIRED_ENTRY_THEN_NEW_API_FETCH;

	/**
	 * @return Does this strategy involve returning expired entries?
	 */
	public boolean returnExpiredEntry() {
		// True for both strategies that begin with the cached entry. Only
		// RETURN_NEW_API_FETCH_ONLY skips it.
		return (this.equals(RETURN_EXPIRED_ENTRY_ONLY) || this
				.equals(RETURN_EXPIRED_ENTRY_THEN_NEW_API_FETCH));
	}

	/**
	 * @return Does this strategy return multiple responses to the API response
	 *         listener?
	 */
	public boolean expectsMultipleResponses() {
		// Only the combined strategy calls the listener twice for one request, so its listeners
		// must expect two onApiResponse calls.
		return this.equals(RETURN_EXPIRED_ENTRY_THEN_NEW_API_FETCH);
	}
}
