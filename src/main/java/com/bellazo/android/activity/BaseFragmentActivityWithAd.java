/*
 * Keeps a shared AdManager supplied with the device location, and in step with the activity
 * lifecycle, while the application has ads switched on. onStart registers a receiver for
 * location-update broadcasts and binds to NonGPSLocationService. Once bound, the service's current
 * location seeds AdManager, and later broadcasts replace it. onStop unbinds and unregisters,
 * guided by the isBound flag that the connection callbacks maintain. updateAdDisplay has to run
 * before onResume and onPause reach AdManager, because both only forward calls once AdManager
 * reports it is initialized.
 */
package com.bellazo.android.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelView;
import com.bellazo.android.PbApplication;
import com.bellazo.android.ads.AdManager;
import com.bellazo.android.fragment.PbFragment;
import com.bellazo.android.service.NonGPSLocationService;

public abstract class BaseFragmentActivityWithAd extends BaseFragmentActivity {
    /**
     * True only between onServiceConnected and an unbind or disconnect; it guards unbindService so
     * the activity never unbinds a connection it does not hold.
     */
    private boolean isBound = false;

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to NonGPSLocationService, cast the IBinder and get the service instance
            NonGPSLocationService.LocalBinder binder = (NonGPSLocationService.LocalBinder) service;
            NonGPSLocationService gpsLocationService = binder.getService();
            // The location read here covers the time before the first broadcast arrives; the
            // LocalBinder cast relies on the service running in this process.
            AdManager.getInstance(BaseFragmentActivityWithAd.this).setCurrentLocation(gpsLocationService.getCurrentLocation());
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBound = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        if (appAdsOn()){
            // The action string must match what NonGPSLocationService broadcasts, or onReceive
            // never fires.
            registerReceiver(locationBroadcastReceiver, new IntentFilter("NonGPSLocationService.IntentLocationUpdate"));
            Intent intent = new Intent(getApplicationContext(), NonGPSLocationService.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            // If ads were turned off since an earlier start, any leftover binding and receiver are
            // torn down here instead of being started.
            if (isBound) {
                unbindService(mConnection);
                isBound = false;
            }
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as on a start where ads were already off, so that case is only logged.
            try{
                unregisterReceiver(locationBroadcastReceiver);
            } catch (IllegalArgumentException e){
                logger.debug("unregister reciever", e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appAdsOn()){
            // Calls are forwarded only after updateAdDisplay has initialized AdManager.
            if (AdManager.getInstance(getApplicationContext()).isInitialized()){
                AdManager.getInstance(getApplicationContext()).activityResume();
            }
        }
        else{
            if (AdManager.getInstance(getApplicationContext()).isInitialized()){
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AdManager.getInstance(getApplicationContext()).isInitialized())
            AdManager.getInstance(getApplicationContext()).activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isBound) {
            unbindService(mConnection);
            isBound = false;
        }

        // Covers the exception raised when the receiver was never registered because ads were off
        // in onStart.
        try{
            unregisterReceiver(locationBroadcastReceiver);
        } catch (Exception e){}
    }

    private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing coordinate extras default to 0.0, and the provider name may be null.
            double lat = intent.getDoubleExtra("NonGPSLocationService.ExtraLocationLatitude", 0.0);
            double longitude = intent.getDoubleExtra("NonGPSLocationService.ExtraLocationLongitude", 0.0);
            String provider = intent.getStringExtra("NonGPSLocationService.ExtraLocationProvider");

            // A Location is rebuilt from the extras because the broadcast carries plain values
            // rather than a Location object.
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(longitude);

            AdManager.getInstance(BaseFragmentActivityWithAd.this).setCurrentLocation(location);
        }
    };

    /**
     * Initializes AdManager with the ad view, with forceNewRequest passed straight through. It
     * then shows the wrapper only when the current fragment is a PbFragment that asks for ads and
     * ads are on. For any other fragment the wrapper's visibility is left unchanged.
     */
    public void updateAdDisplay(int adWrapperViewGroupId, int adViewId, boolean forceNewRequest){
        AdMarvelView adView = ((AdMarvelView) findViewById(adViewId));
        AdManager.getInstance(getApplicationContext()).initialize(BaseFragmentActivityWithAd.this, adView, forceNewRequest);
        ViewGroup adWrapper = (ViewGroup) findViewById(adWrapperViewGroupId);
        if (getCurrentFragment() != null && getCurrentFragment() instanceof PbFragment) {
            if (((PbFragment) getCurrentFragment()).shouldDisplayAd(BaseFragmentActivityWithAd.this) && appAdsOn()){
                adWrapper.setVisibility(View.VISIBLE);
            } else {
                adWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ads count as on whenever the application does not ask to hide them.
     */
    private boolean appAdsOn() {
        return !((PbApplication) getApplication()).shouldHideAds();
    }
}
