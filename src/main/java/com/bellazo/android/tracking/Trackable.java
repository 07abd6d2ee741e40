package com.bellazo.android.tracking;

/**
 * Returning null makes Track use its default policy, which tracks sessions and page views.
 */
public interface Trackable {

	/**
	 * Get the lifecycle track policy for this Activity.
	 */
	LifecycleTrackPolicy getLifecycleTrackPolicy();
}
