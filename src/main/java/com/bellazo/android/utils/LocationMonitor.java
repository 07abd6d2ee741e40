/*
 * Tracks the device location through an Android LocationManager, using GPS when fine location is
 * wanted and GPS is enabled, and the network provider otherwise. start() registers this object for
 * updates with the current minTime and minDistance. onLocationChanged keeps a fix only when
 * isBetterLocation prefers it over the one already held. getLastLocation returns that held fix, or
 * falls back to the manager's last known location. The provider enabled and disabled callbacks
 * stop or restart the registration, and minTime serves both as the update interval and as the age
 * window for comparing fixes.
 */
package com.bellazo.android.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationMonitor implements LocationListener  {

	/**
	 * Meters in one statute mile; the two constants below halve it to about 804.7 and 402.3
	 * meters.
	 */
	public static final float ONE_MILE = 1609.344f;
	public static final float HALF_MILE = ONE_MILE/2;
	public static final float QUARTER_MILE = HALF_MILE/2;

	private static final String TAG = LocationMonitor.class.getSimpleName();
	/**
	 * 2 × 60 × 1000 = 120000 ms, two minutes, used for update requests and as the "significantly
	 * newer or older" window in isBetterLocation.
	 */
	private static final int DEFAULT_MIN_TIME = 2 * 60 * 1000;
	private static final float DEFAULT_MIN_DISTANCE = HALF_MILE;

	private LocationManager locationManager;
	private String provider;
	private long minTime = DEFAULT_MIN_TIME;
	private float minDistance = DEFAULT_MIN_DISTANCE;
	/**
	 * True from a start() that registered with a provider until the next stop(); it keeps start()
	 * from registering twice.
	 */
	private boolean run;
	/**
	 * Best fix accepted so far; stop() does not clear it, so it survives restarts and is preferred
	 * by getLastLocation.
	 */
	private Location lastLocation;
	private boolean useFine;

	public LocationMonitor(LocationManager locationManager) {
		this(locationManager, false);
	}

	/**
	 * The provider is chosen here already; with a null manager getBestProvider yields null, and
	 * every later start() refuses with a warning.
	 */
	public LocationMonitor(LocationManager locationManager, boolean useBestProvider) {
		this.locationManager = locationManager;
		this.useFine = useBestProvider;
		this.provider = getBestProvider();
		if(locationManager == null) {
			Log.w(TAG, "Location manager unavailable.");
		}
	}

	/**
	 * A fix received through onLocationChanged always wins; only before any arrives is the manager
	 * asked, using whatever provider getBestProvider picks right now, and the result is null with
	 * no manager or no enabled provider.
	 */
	public Location getLastLocation() {
		Location last = null;
		if(this.locationManager != null) {
			if(lastLocation != null) {
				last = lastLocation;
			} else {
				String bestProvider = getBestProvider();
				if(bestProvider != null) {
					last = this.locationManager.getLastKnownLocation(bestProvider);
				}
			}
		}
		return last;
	}

	/**
	 * Finer granularity location, e.g using the GPS.
	 */
	public boolean getUsefine() {
		return useFine;
	}

	/**
	 * Only affects the next provider choice (the next start() or getLastLocation fallback); a
	 * running registration keeps its provider until restarted.
	 */
	public void setUseFine(boolean useFine) {
		this.useFine = useFine;
	}

	/**
	 * The minimum time between updates in milliseconds.
	 */
	public long getMinTime() {
		return minTime;
	}

	/**
	 * Takes effect for updates at the next start(), but isBetterLocation uses the new value at
	 * once.
	 */
	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	/**
	 * The minimum distance between updates in meters.
	 */
	public float getMinDistance() {
		return minDistance;
	}

	public void setMinDistance(float minDistance) {
		this.minDistance = minDistance;
	}

	/**
	 * The provider is re-chosen on every start, so a change to useFine or to enabled providers is
	 * picked up here.
	 */
	public void start() {
		if(this.locationManager == null) {
			Log.w(TAG, "Can't start, no LocationManager available.");
		} else if(this.run){
			Log.d(TAG, "Already started.");
		} else {
			this.run = true;
			provider = getBestProvider();
			if(provider != null) {
				Log.d(TAG, "Starting location monitor: provider=" + provider);
				this.locationManager.requestLocationUpdates(provider, this.minTime, this.minDistance, this);
			} else {
				// No enabled provider: stop() resets run, which was just set, so isRunning reports
				// false and a later start() can try again.
				stop();
			}
		}
	}

	/**
	 * Resets state even when nothing was registered; removeUpdates is only called when a manager
	 * exists.
	 */
	public void stop() {
		this.run = false;
		this.provider = null;
		if(this.locationManager != null) {
			Log.d(TAG, "Stopping location monitor: provider=" + provider);
			this.locationManager.removeUpdates(this);
		}
	}

	public boolean isRunning() {
		return run;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "Location changed: provider=" + provider + ", location=" + location);
		if(isBetterLocation(location, lastLocation)) {
			Log.d(TAG, "Location is better, using it: provider=" + provider + ", location=" + location);
			lastLocation = location;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d(TAG, "Provider disabled: " + provider);
		// Only disabling the provider in use stops monitoring; no fallback provider is tried until
		// a provider is enabled again.
		if(provider != null && provider.equals(this.provider)) {
			stop();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d(TAG, "Provider enabled: " + provider);
		// Restarting lets getBestProvider switch, e.g. from network to a newly enabled GPS when
		// useFine is set.
		if(this.run) {
			stop();
			start();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d(TAG, "Status changed: provider=" + provider + ", status=" + status);
	}

	/**
	 * GPS only when useFine is set and GPS is enabled; otherwise network if enabled; otherwise
	 * null. Example: useFine true, GPS off, network on gives network.
	 */
	private String getBestProvider() {
		String provider = null;
		if(this.locationManager != null) {
			if(this.useFine && this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			} else if(this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			}
			Log.d(TAG, "Best provider is: " + provider);
		}
		return provider;
	}

    /** Determines whether one Location reading is better than the current Location fix.
      * @param location  The new Location that you want to evaluate
      * @param currentBestLocation  The current Location fix, to which you want to compare the new one
      * @return true if the new location should replace the current one
      */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean result;
        // Worked example with minTime 120000: a fix 150 s newer is accepted whatever its accuracy;
        // one 30 s newer but 250 m less accurate is rejected; one 30 s newer, 150 m less accurate
        // and from the same provider is accepted.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            result = true;
        } else {
	        // Check whether the new location fix is newer or older
	        long timeDelta = location.getTime() - currentBestLocation.getTime();
	        boolean isSignificantlyNewer = timeDelta > minTime;
	        boolean isSignificantlyOlder = timeDelta < -minTime;
	        boolean isNewer = timeDelta > 0;
	        if(isSignificantlyNewer) {
	            // If it's been more than minTime since the current location, use the new location
	            // because the user has likely moved
	        	result = true;
	        } else if (isSignificantlyOlder) {
	        	// If the new location is more than minTime older, it must be worse
	        	result = false;
	        } else {
		        // Check whether the new location fix is more or less accurate
		        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		        boolean isLessAccurate = accuracyDelta > 0;
		        boolean isMoreAccurate = accuracyDelta < 0;
		        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		        // Check if the old and new location are from the same provider
		        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
		        // Determine location quality using a combination of timeliness and accuracy
		        result = false;
		        if(isMoreAccurate) {
		        	// If the new location is more accurate use it
		        	result = true;
		        } else if(isNewer && !isLessAccurate) {
		        	// If the new location is newer and not less accurate use it
		        	result = true;
		        } else if(isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
		        	// If the new location is newer, not significantly less
		        	// accurate and both are using the same provider use the new one
		        	result = true;
		        }
	        }
        }
        return result;
    }

    /** Checks whether two providers are the same. */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if(provider1 == null) {
          return provider2 == null;
        }
        return provider1.equals(provider2);
   }

}
