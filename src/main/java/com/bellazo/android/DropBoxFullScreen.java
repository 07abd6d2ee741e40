/*
 * Shows one image full screen and can interrupt it with interstitial ads. The image's location
 * comes from the launching intent's "data" extra and is loaded through the shared Picasso client
 * into a zoomable TouchImageView. onCreate reports a screen view to Analytics, initialises
 * AdMarvel and sets a listener that stops ShowingAdsService and displays each received ad. While
 * the activity is resumed, a receiver waits for the countdown broadcast; its "show_ad" extra calls
 * showInterstitialAd, which builds targeting parameters and asks for an ad. The answer arrives
 * later through the listener, which is the only place this class displays an ad.
 */
package com.bellazo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.customview.TouchImageView;
import com.bellazo.android.dropboxhelper.PicassoClient;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.service.ShowingAdsService;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DropBoxFullScreen extends AppCompatActivity {

    private Picasso mPicasso;
    private Tracker mTracker;
    RelativeLayout mainContainer;
    RelativeLayout adContainer;
    /**
     * Created once in onCreate and reused by every showInterstitialAd call; showInterstitialAd
     * checks it for null before building a request.
     */
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    final String TAG="DropBoxFullScreen";
    /**
     * Checked by the broadcast receiver before any request; while false, countdown broadcasts are
     * ignored. It starts true and is public, so other code may change it.
     */
    public boolean isAdShow = true;
    /**
     * Holds the activity the ad SDK opens for an interstitial; it stays null until
     * onAdmarvelActivityLaunched runs.
     */
    private AdMarvelActivity adMarvelActivity = null;
    /**
     * The network and ad from the latest onReceiveInterstitialAd; the same values are also passed
     * straight to displayInterstitial.
     */
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private AdMarvelAd adMarvelAd;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_box_full_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title leaves only the up arrow on the toolbar above the image.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Obtain the shared Tracker instance.
        try{
            SmartApplication application = (SmartApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Full Screen of Dropbox Image");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e){
            e.printStackTrace();
        }

        mainContainer = (RelativeLayout)findViewById(R.id.landing_activity_maincontainer_se);
        // Hidden at start, and nothing in this class makes it visible again.
        mainContainer.setVisibility(View.GONE);

        adContainer = (RelativeLayout)findViewById(R.id.landing_ad_container_se);

        // The map is passed empty, so no per-network publisher IDs are supplied to AdMarvel.
        Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
        AdMarvelUtils.initialize(this, publisherIds);
        // FLAG_DEBUGGABLE is set on debug builds, so SDK logging and WebView debugging below
        // follow the build type.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdMarvelUtils.enableLogging(debuggable);

        // Enable WebView contents debugging in debuggable builds only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Built on the application context; the activity itself is passed later, to
        // requestNewInterstitialAd and to displayInterstitial.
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
                DropBoxFullScreen.this.sdkAdNetwork = sdkAdNetwork;
                DropBoxFullScreen.this.adMarvelAd = adMarvelAd;

                // Stop the ad countdown service before the interstitial is shown
                try {
                    Intent intService = new Intent(DropBoxFullScreen.this, ShowingAdsService.class);
                    intService.setAction("STOP_SHOWING_ADS");
                    startService(intService);
                } catch (Exception e){
                    Logger.showError(TAG, e.toString());
                }
                // The ad is displayed even if stopping the service failed above, since that
                // failure is only logged.
                adMarvelInterstitialAds.displayInterstitial(DropBoxFullScreen.this, sdkAdNetwork, adMarvelAd);

            }

            @Override
            public void onFailedToReceiveInterstitialAd(
                    AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                    AdMarvelInterstitialAds adMarvelInterstitialAds, int errorCode,
                    AdMarvelUtils.ErrorReason errorReason) {
                // A failed request is only logged and never retried here; the next try waits for
                // the next countdown broadcast.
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

        // Setting a listener makes the view clickable, so taps on it are consumed even though the
        // handler does nothing.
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

        mPicasso = PicassoClient.getPicasso();
        try {
            Logger.showInfo("dBOX",getIntent().getStringExtra("data"));
            // NetworkPolicy.OFFLINE makes Picasso skip the network, so a remote image appears only
            // if it is already cached; otherwise the placeholder stays. An exception raised while
            // building the request is caught and printed.
            mPicasso.load(getIntent().getStringExtra("data")).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.ic_action_place_pic)
                    .into((TouchImageView) findViewById(R.id.main_image));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as Back, and the call then still falls through to super, whose return
        // value is returned.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Registered only while resumed, so countdown broadcasts sent while the screen is in
            // the background are not received.
            registerReceiver(broadcastReceiver,
                    new IntentFilter("com.bellazo.android.service.countdown_br_interstitial"));
        } catch (Exception e){
            Logger.showError(TAG+" ", e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pairs with the registration in onResume.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex){
            Logger.showError(TAG+" ", ex.toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // onPause has normally unregistered the receiver already, so this call usually throws;
            // the catch only logs it, so destruction continues.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex){
            Logger.showError(TAG+" ", ex.toString());
        }

    }

    /**
     * Reacts to the countdown broadcast. It requests an ad only when the intent carries a
     * "show_ad" extra equal to "show_ad", ignoring case, and isAdShow is true.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent != null) {
                    String actionName = intent.getStringExtra("show_ad");
                    // If the extra is missing, actionName is null and this call throws; the outer
                    // catch logs it and no ad is requested.
                    if (actionName.equalsIgnoreCase("show_ad")) {
                        if(isAdShow){
                            // runOnUiThread runs the request on the main thread; a receiver
                            // registered without a handler already runs there, so run executes at
                            // once.
                            DropBoxFullScreen.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showInterstitialAd();
                                }
                            });
                        }

                    }
                }
            } catch (Exception exx) {
                Logger.showError("DropBoxFullScreen : ", exx.toString());
            }
        }
    };

    /**
     * Builds a targeting map and sends a new interstitial request. The result comes back through
     * the listener set in onCreate, not as a return value. Any exception inside is logged at info
     * level and nothing is requested.
     */
    public void showInterstitialAd(){

        try{
        if (adMarvelInterstitialAds != null) {

            Map<String, Object> targetParams = new HashMap<String, Object>();

            try {
                // The operator name is added first. If the telephony lookup throws, only the error
                // is logged and the request goes ahead without it.
                TelephonyManager tManager = (TelephonyManager) getBaseContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                targetParams.put("NETWORK_OPERATOR_NAME",
                        tManager.getNetworkOperatorName());
                Logger.showInfo(TAG,"Sam : NETWORK_OPERATOR_NAME : "+tManager.getNetworkOperatorName());
            } catch (Exception ex) {
                Logger.showError(TAG,ex.toString());
            }

            // A non-empty access token switches to profile targeting. The map is cleared first, so
            // the operator name added above is dropped for such users.
            if(!SmartApplication.getInstance().getUserData().getAccessToken().equals("")){
                targetParams.clear();
                try {
                    // The stored DOB must hold at least three "-"-separated numeric parts, read as
                    // year, month and day. Fewer parts or a non-number throws, which is caught, so
                    // AGE is left out while gender and postal code are still added.
                    String[] birthDate = SmartApplication.getInstance().getUserData().getUserDOB().split("-");

                    Calendar dob=Calendar.getInstance();
                    Calendar today=Calendar.getInstance();

                    dob.set(Integer.parseInt(birthDate[0]),Integer.parseInt(birthDate[1]),Integer.parseInt(birthDate[2]));
                    // Age is the difference in years, reduced by one when today's day of the year
                    // is earlier than the birth date's. For example, a 30-year gap with today on
                    // day 100 and the birthday on day 150 gives 29.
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
                // The value is latitude and longitude joined by a comma; for example, 12.5 and
                // -3.25 give "12.5,-3.25". If reading either one throws, the key is left out.
                targetParams.put("GEOLOCATION", SmartApplication.getInstance().getAddressLatitude()+","+ SmartApplication.getInstance().getAddressLongitude());
            } catch (Exception ex){
                ex.printStackTrace();
            }
            adMarvelInterstitialAds.setEnableClickRedirect(true);
            // The request is asynchronous. A success reaches onReceiveInterstitialAd and a failure
            // reaches onFailedToReceiveInterstitialAd.
            adMarvelInterstitialAds.requestNewInterstitialAd(DropBoxFullScreen.this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID");
        }
    }catch (Exception e){
        Logger.showInfo(TAG,e.toString());
    }
    }

}
