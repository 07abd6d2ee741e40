/*
 * Shows the "Exclusive Offers" screen and runs interstitial ads through ShowingAdsService. Each
 * onResume sends START_SHOWING_ADS_FIRST_TIME to the service and registers a receiver for its
 * countdown broadcast. When a "show_ad" broadcast arrives, showInterstitialAd builds targeting
 * parameters and requests an ad. The AdMarvel listener set in onCreate receives the ad, sends
 * STOP_SHOWING_ADS and displays it. So the service is started on every resume and stopped once an
 * ad is ready, and the receiver is dropped again in onPause and onDestroy.
 */
package com.bellazo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.appboy.AppboyActivity;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.service.ShowingAdsService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ExclusiveOffersActivity extends AppboyActivity {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    private Tracker mTracker;
    final String TAG="ExclusiveOffersActivity";
    RelativeLayout mainContainer;
    RelativeLayout adContainer;

    /**
     * Created in onCreate on the application context. showInterstitialAd skips the request while
     * it is still null.
     */
    private AdMarvelInterstitialAds adMarvelInterstitialAds;

    /**
     * Holds the activity the ad SDK launches for an interstitial; it stays null until
     * onAdmarvelActivityLaunched runs.
     */
    private AdMarvelActivity adMarvelActivity = null;
    /**
     * The network and ad from the latest onReceiveInterstitialAd; the same values are passed
     * directly to displayInterstitial.
     */
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private AdMarvelAd adMarvelAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_offers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Exclusive Offers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // An Analytics failure, including a non-SmartApplication application class, only prints a
        // stack trace, so the rest of onCreate still runs.
        try{
            SmartApplication application = (SmartApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Exclusive Offers");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e){
            e.printStackTrace();
        }

        mainContainer = (RelativeLayout)findViewById(R.id.landing_activity_maincontainer_se);
        // Starts hidden, and nothing in this class shows it again.
        mainContainer.setVisibility(View.GONE);

        adContainer = (RelativeLayout)findViewById(R.id.landing_ad_container_se);

        // No publisher IDs are supplied per network; the map stays empty.
        Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
        AdMarvelUtils.initialize(this, publisherIds);
        // FLAG_DEBUGGABLE marks debug builds, so SDK logging and WebView debugging follow the
        // build type.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdMarvelUtils.enableLogging(debuggable);

        // Enable WebView contents debugging in debuggable builds only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
        adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
            @Override
            public void onRequestInterstitialAd(
                    AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG+" ", "onRequestInterstitialAd");
            }

            @Override
            public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds,  AdMarvelAd adMarvelAd) {
                Log.d(TAG+" ", "onReceiveInterstitialAd");
                ExclusiveOffersActivity.this.sdkAdNetwork = sdkAdNetwork;
                ExclusiveOffersActivity.this.adMarvelAd = adMarvelAd;

                // Stop the ad countdown service before the interstitial is shown
                try {
                    Intent intService = new Intent(ExclusiveOffersActivity.this, ShowingAdsService.class);
                    intService.setAction("STOP_SHOWING_ADS");
                    startService(intService);
                } catch (Exception e){
                    Logger.showError(TAG, e.toString());
                }

                // The ad is displayed even when stopping the service failed, since that failure is
                // only logged.
                adMarvelInterstitialAds.displayInterstitial(ExclusiveOffersActivity.this, sdkAdNetwork, adMarvelAd);

            }

            @Override
            public void onFailedToReceiveInterstitialAd(
                    AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                    AdMarvelInterstitialAds adMarvelInterstitialAds, int errorCode,
                    AdMarvelUtils.ErrorReason errorReason) {
                // A failed request is only logged and never retried here; another try needs
                // another countdown broadcast.
                Log.e(TAG+" ", "onFailedToReceiveInterstitialAd; errorCode: " + errorCode +
                        " errorReason: " + errorReason.toString());
            }

            @Override
            public void onCloseInterstitialAd(
                    AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG+" ", "onCloseInterstitialAd");
            }

            @Override
            public void onAdmarvelActivityLaunched(AdMarvelActivity activity,
                                                   AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG+" ", "onAdmarvelActivityLaunched");
                adMarvelActivity = activity;
            }

            @Override
            public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds adMarvelInterstitialAds) {
                if (clickUrl != null) {
                    Log.d(TAG + " ", "InterstitialClickUrl: " + clickUrl);
                }
            }

            @Override
            public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG+" ", "onInterstitialDisplayed");
            }
        });

        // Setting a listener makes the container clickable, so its taps are consumed although the
        // handler is empty.
        mainContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.ad_close_se).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        fireFeedFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts as Back and returns true, so super does not handle the item.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void fireFeedFragments(){

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Sent on every resume, including a return from a displayed interstitial, so the ad
            // countdown starts again after the service was stopped in onReceiveInterstitialAd.
            Intent intService = new Intent(ExclusiveOffersActivity.this, ShowingAdsService.class);
            intService.setAction("START_SHOWING_ADS_FIRST_TIME");
            startService(intService);
        } catch (Exception e){
            Logger.showError("ExclusiveOffersActivity", e.toString());
        }

        try {
            // Registered only while resumed, so broadcasts sent while the screen is paused are not
            // received.
            registerReceiver(broadcastReceiver,
                    new IntentFilter("com.bellazo.android.service.countdown_br_interstitial"));
        } catch (Exception e){
            Logger.showError("ExclusiveOffers : ", e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Balances the registration in onResume.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex){
            Logger.showError("ExclusiveOffers : ", ex.toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // After onPause the receiver is usually already unregistered, so this call typically
            // throws; the catch only logs it.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex){
            Logger.showError("ExclusiveOffers : ", ex.toString());
        }

    }

    /**
     * Handles the countdown broadcast. Unlike a gated receiver, any intent whose "show_ad" extra
     * equals "show_ad", ignoring case, requests an ad.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent != null) {
                    String actionName = intent.getStringExtra("show_ad");
                    // A missing extra leaves actionName null, so this call throws; the catch below
                    // logs it and nothing is requested.
                    if (actionName.equalsIgnoreCase("show_ad")) {
                            // runOnUiThread keeps the request on the main thread; a receiver
                            // registered without a handler is already there, so run executes
                            // immediately.
                            ExclusiveOffersActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showInterstitialAd();
                                }
                            });

                    }
                }
            } catch (Exception exx) {
                Logger.showError("DropBoxFullScreen : ", exx.toString());
            }
        }
    };

    /**
     * Assembles targeting parameters and starts an asynchronous interstitial request. The outcome
     * arrives through the listener from onCreate. Any exception is logged at info level and
     * nothing is sent.
     */
    public void showInterstitialAd(){

        try{
            if (adMarvelInterstitialAds != null) {

                Map<String, Object> targetParams = new HashMap<String, Object>();

                try {
                    // The network operator name goes in first. A telephony failure is logged and
                    // the request continues without it.
                    TelephonyManager tManager = (TelephonyManager) getBaseContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    targetParams.put("NETWORK_OPERATOR_NAME",
                            tManager.getNetworkOperatorName());
                    Logger.showInfo(TAG,"Sam : NETWORK_OPERATOR_NAME : "+tManager.getNetworkOperatorName());
                } catch (Exception ex) {
                    Logger.showError(TAG,ex.toString());
                }

                // For a signed-in user, meaning a non-empty access token, the map is cleared,
                // which removes the operator name. Profile fields are then used in its place.
                if(!SmartApplication.getInstance().getUserData().getAccessToken().equals("")){
                    targetParams.clear();
                    try {
                        // The DOB must split on "-" into at least three numeric parts: year, month
                        // and day. Fewer parts or non-numbers throw and are caught, so AGE is
                        // omitted but gender and postal code still follow.
                        String[] birthDate = SmartApplication.getInstance().getUserData().getUserDOB().split("-");

                        Calendar dob=Calendar.getInstance();
                        Calendar today=Calendar.getInstance();

                        dob.set(Integer.parseInt(birthDate[0]),Integer.parseInt(birthDate[1]),Integer.parseInt(birthDate[2]));
                        // Age is the year difference, minus one if today's day of the year comes
                        // before the birth date's. For example, a 25-year gap with today on day 40
                        // and the birthday on day 200 gives 24.
                        int age=today.get(Calendar.YEAR)-dob.get(Calendar.YEAR);
                        if(today.get(Calendar.DAY_OF_YEAR)<dob.get(Calendar.DAY_OF_YEAR)){
                            age--;
                        }

                        targetParams.put("AGE",""+age);
                        Logger.showInfo(TAG,"Sam : AGE : "+age);
                    } catch (Exception ex){
                        Logger.showError(TAG,ex.toString());
                    }
                    targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                    targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());

                    Logger.showInfo(TAG,"Sam : DOB : "+ SmartApplication.getInstance().getUserData().getUserDOB());
                    Logger.showInfo(TAG,"Sam : GENDER : "+ SmartApplication.getInstance().getUserData().getUserGender());
                    Logger.showInfo(TAG,"Sam : POSTAL_CODE : "+ SmartApplication.getInstance().getUserData().getUserZipCode());
                }
                try{
                    // Latitude and longitude are joined by a comma; for example, 12.5 and -3.25
                    // give "12.5,-3.25". If reading either one throws, GEOLOCATION is left out.
                    targetParams.put("GEOLOCATION", SmartApplication.getInstance().getAddressLatitude()+","+ SmartApplication.getInstance().getAddressLongitude());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                adMarvelInterstitialAds.setEnableClickRedirect(true);
                // Returns before the ad exists. Success calls onReceiveInterstitialAd and failure
                // calls onFailedToReceiveInterstitialAd.
                adMarvelInterstitialAds.requestNewInterstitialAd(ExclusiveOffersActivity.this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID");
            }
        }catch (Exception e){
            Logger.showInfo(TAG,e.toString());
        }
    }
}
