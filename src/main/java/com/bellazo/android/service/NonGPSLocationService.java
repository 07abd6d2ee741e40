/*
 * Keeps the newest coarse location from the network and passive providers: it starts from their
 * last known locations and is then refreshed by updates delivered on the main thread. Bound
 * clients read it through the binder, and every update is also broadcast within the app. Updates
 * are registered in onCreate and removed in onDestroy, so they arrive only while the service
 * exists.
 */
package com.bellazo.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * Coarse location without GPS (network and passive providers), for ad targeting and for
 * prefilling the sign-up zip code. Bound by its users; each new location is also broadcast as
 * "NonGPSLocationService.IntentLocationUpdate" with its latitude, longitude and provider.
 */
public class NonGPSLocationService extends Service implements LocationListener {

    public static final String INTENT_LOCATION_UPDATE = "NonGPSLocationService.IntentLocationUpdate";
    public static final String EXTRA_LATITUDE = "NonGPSLocationService.ExtraLocationLatitude";
    public static final String EXTRA_LONGITUDE = "NonGPSLocationService.ExtraLocationLongitude";
    public static final String EXTRA_PROVIDER = "NonGPSLocationService.ExtraLocationProvider";

    /** No update more often than every 10 minutes or 1 km. */
    private static final long MIN_TIME_MS = 10 * 60 * 1000;
    private static final float MIN_DISTANCE_M = 1000;

    public class LocalBinder extends Binder {
        public NonGPSLocationService getService() {
            return NonGPSLocationService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private LocationManager locationManager;
    private Location currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Network is tried before passive; an absent provider is skipped, and one that throws is
        // skipped without stopping the other.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                if (locationManager.getProvider(provider) == null) continue;
                Location last = locationManager.getLastKnownLocation(provider);
                // The newer of the last known locations wins by time, so a passive location taken
                // after the network one replaces it.
                if (last != null && (currentLocation == null || last.getTime() > currentLocation.getTime())) {
                    currentLocation = last;
                }
                // Updates are delivered on the main looper, so onLocationChanged always runs on
                // the main thread.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            // A single call unregisters this listener from every provider it was registered with.
            locationManager.removeUpdates(this);
        } catch (SecurityException e) {
            // nothing was registered
        }
        super.onDestroy();
    }

    /** The latest coarse location, or null when none is known. */
    public Location getCurrentLocation() {
        // Null until a last known location exists or the first update arrives; the starting
        // location can be of any age.
        return currentLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored location without any age comparison.
        currentLocation = location;
        Intent update = new Intent(INTENT_LOCATION_UPDATE);
        update.putExtra(EXTRA_LATITUDE, location.getLatitude());
        update.putExtra(EXTRA_LONGITUDE, location.getLongitude());
        update.putExtra(EXTRA_PROVIDER, location.getProvider());
        // Limiting the broadcast to this package keeps other apps from receiving the location.
        update.setPackage(getPackageName());
        sendBroadcast(update);
    }

    /**
     * Status changes and providers being switched on or off are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
