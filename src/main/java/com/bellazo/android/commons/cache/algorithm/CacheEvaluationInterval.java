package com.bellazo.android.commons.cache.algorithm;

/**
 * Enumeration with longer duration members (when compared to
 * {@link TimeUnit}).
 * 
 */
public enum CacheEvaluationInterval {
	/**
	 * ON_PUT's -1 is a marker, not a duration. Check for it before using millis() as a wait.
	 */
	ON_PUT(-1), THIRTY_SECONDS(30 * 1000), ONE_MINUTE(60 * 1000), FIVE_MINUTES(
			300 * 1000), ONE_HOUR(60 * 60 * 1000);

	private final long value;

	private CacheEvaluationInterval(long value) {
		this.value = value;
	}

	public long millis() {
		return this.value;
	}
}
