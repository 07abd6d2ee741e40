/*
 * Shows a three-column photo grid where the user picks images, hands the picks back to the calling
 * screen, and requests AdMarvel interstitial ads in between. onCreate builds the toolbar, grid,
 * fast scroller and adapter, and sets up the ad SDK with its listener. onResume starts
 * ShowingAdsService and registers a receiver. When the service broadcasts a show_ad extra,
 * showInterstitialAd builds targeting values and requests an ad, and on arrival the listener stops
 * the service and displays it. On back or up, the result intent's data extra says "yes" or "no",
 * while the chosen images travel through the SmartApplication singleton rather than the intent.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.lb.recyclerview_fast_scroller.RecyclerViewFastScroller;
import com.bellazo.android.adapters.ImageSelectionAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.service.ShowingAdsService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GalleryImageSelection extends AppCompatActivity {
    LIST_MODE listMode;
    RecyclerView rView;
    RelativeLayout mainContainer;
    GridLayoutManager manager;
    GridLayoutManager manager2;
    RelativeLayout adContainer;
    /**
     * Last received ad and its network, both stored by onReceiveInterstitialAd each time an
     * interstitial arrives.
     */
    private AdMarvelAd adMarvelAd;
    /**
     * Set by onAdmarvelActivityLaunched once the SDK opens its own activity to show an
     * interstitial; stays null until then.
     */
    private AdMarvelActivity adMarvelActivity = null;
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    /**
     * Read by the grid's span lookup and by onBackPressed, both of which check for null because it
     * is only assigned at the end of onCreate.
     */
    ImageSelectionAdapter adapter = null;
    /**
     * Pixel width of the default display, filled in onCreate and passed to the adapter together
     * with the column count of 3.
     */
    float SCREEN_WIDTH = 0;
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    final String TAG = "GalleryImageSelection";
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    enum LIST_MODE {
        DAY,
        MONTH,
        YEAR;
    }

    /**
     * Builds a targeting map and asks the SDK for an interstitial; does nothing if the ad object
     * was never created, and any failure is only logged, so the screen keeps working without ads.
     */
    public void showInterstitialAd() {
        try {
            if (adMarvelInterstitialAds != null) {
                Map<String, Object> targetParams = new HashMap<String, Object>();
                try {
                    TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    targetParams.put("NETWORK_OPERATOR_NAME", tManager.getNetworkOperatorName());
                    Logger.showInfo(TAG, "Robin : NETWORK_OPERATOR_NAME : " + tManager.getNetworkOperatorName());
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }

                // An empty access token skips the profile block, so only the operator name and
                // geolocation are sent.
                if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                    String age;
                    // Clearing here means a request made with a non-empty token carries age,
                    // gender, postal code and geolocation, but not the operator name collected
                    // just above.
                    targetParams.clear();
                    try {
                        // The DOB string is expected as year-month-day numbers separated by
                        // dashes; a missing part or non-numeric text throws, is logged, and leaves
                        // AGE out while gender and postal code are still added.
                        String[] dobArr = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();

                        // Calendar months are zero-based
                        dob.set(Integer.parseInt(dobArr[0]), Integer.parseInt(dobArr[1]) - 1, Integer.parseInt(dobArr[2]));
                        // Subtracting whole years and then taking one off if the birthday's
                        // day-of-year is still ahead: a year gap of 34, with today at day 61 and
                        // the birth date at day 166, gives 33.
                        int ageInt = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                            ageInt--;
                        }
                        age = ageInt + "";
                        targetParams.put("AGE", age);
                        Logger.showInfo(TAG, "Robin : AGE : " + age);
                    } catch (Exception e) {
                        Logger.showError(TAG, e.toString());
                    }

                    targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                    targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());
                    Logger.showInfo(TAG, "Robin : DOB : " + SmartApplication.getInstance().getUserData().getUserDOB());
                    Logger.showInfo(TAG, "Robin : GENDER : " + SmartApplication.getInstance().getUserData().getUserGender());
                    Logger.showInfo(TAG, "Robin : POSTAL_CODE : " + SmartApplication.getInstance().getUserData().getUserZipCode());
                }

                // Latitude and longitude are joined with a comma into a single value; if reading
                // them throws, the request goes out without GEOLOCATION.
                try {
                    targetParams.put("GEOLOCATION", SmartApplication.getInstance().getAddressLatitude() + "," + SmartApplication.getInstance().getAddressLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adMarvelInterstitialAds.setEnableClickRedirect(true);
                // Passing this activity as the context ties the request to the current screen; the
                // result arrives later through the listener set in onCreate.
                adMarvelInterstitialAds.requestNewInterstitialAd(this, targetParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID");
            }
        } catch (Exception e) {
            Logger.showInfo(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Photos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_cross);
        SCREEN_WIDTH = getScreenWidth();
        listMode = LIST_MODE.DAY;
        rView = findViewById(R.id.galleryview);
        manager2 = new GridLayoutManager(this, 3);
        manager = new GridLayoutManager(this, 3);
        rView.setLayoutManager(manager);
        rView.setItemAnimator(new DefaultItemAnimator());
        mainContainer = (RelativeLayout) findViewById(R.id.landing_activity_maincontainer_se);
        mainContainer.setVisibility(View.GONE);
        adContainer = (RelativeLayout) findViewById(R.id.landing_ad_container_se);
        Map<AdMarvelUtils.SDKAdNetwork, String> mapNetworks = new HashMap<>();
        AdMarvelUtils.initialize(this, mapNetworks);
        // Debug builds turn on SDK logging and, from KitKat on, WebView remote debugging; release
        // builds leave both off.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdMarvelUtils.enableLogging(debuggable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable)
            WebView.setWebContentsDebuggingEnabled(true);
        adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
        // Callbacks for the interstitial lifecycle; most of them only log, while two keep state in
        // fields and one drives the display.
        adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
            @Override
            public void onRequestInterstitialAd(AdMarvelInterstitialAds adView) {
                Log.d(TAG, "onRequestInterstitialAd");
            }

            @Override
            public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds mAdView, AdMarvelAd adDetail) {
                Log.d(TAG, "onReceiveInterstitialAd");

                // Stored before anything is shown, so the fields reflect the most recent ad even
                // if stopping the service below fails.
                sdkAdNetwork = network;
                adMarvelAd = adDetail;

                // Stop the ad service while the interstitial is shown
                try {
                    // Stopping the service first keeps it from triggering another show_ad
                    // broadcast while this interstitial is on screen.
                    Intent intService = new Intent(GalleryImageSelection.this, ShowingAdsService.class);
                    intService.setAction("STOP_SHOWING_ADS");
                    startService(intService);
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }

                // Displays the ad at once, on top of this activity, as soon as it is received.
                mAdView.displayInterstitial(GalleryImageSelection.this, network, adDetail);
            }


            @Override
            public void onFailedToReceiveInterstitialAd(
                    AdMarvelUtils.SDKAdNetwork network,
                    AdMarvelInterstitialAds adView, int ErrorCode,
                    AdMarvelUtils.ErrorReason errReason) {
                Log.e(TAG, "onFailedToReceiveInterstitialAd; errorCode: " + ErrorCode + " errorReason: " + errReason.toString());

            }

            @Override
            public void onCloseInterstitialAd(AdMarvelInterstitialAds adView) {
                Log.d(TAG, "onCloseInterstitialAd");


            }

            @Override
            public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG, "onAdmarvelActivityLaunched");
                GalleryImageSelection.this.adMarvelActivity = adMarvelActivity;

            }

            @Override
            public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds mAdView) {
                if (clickUrl != null) {
                    Log.d(TAG, "InterstitialClickUrl: " + clickUrl);
                }
            }

            @Override
            public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
                Log.d(TAG, "onInterstitialDisplayed");

            }
        });

        // Swallow clicks on the ad container
        mainContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        // The close button in the ad area is given an empty listener, so tapping it has no effect.
        findViewById(R.id.ad_close_se).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) findViewById(R.id.fastscroller);

        // The scroller must be bound to the RecyclerView before its bubble and handle views are
        // set.
        fastScroller.setRecyclerView(rView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        // Headers span the full row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all 3 columns and image rows take one; while the adapter is
                // null or empty the lookup returns 0.
                return adapter != null && adapter.getItemCount() > 0 ? adapter.isHeader(position) ? manager.getSpanCount() : 1 : 0;
            }
        });


        // The adapter is built from the day-grouped image list held by the application singleton,
        // using 3 columns and the measured screen width.
        adapter = new ImageSelectionAdapter(GalleryImageSelection.this, SmartApplication.getInstance().getFINAL_DAY(), 3, SCREEN_WIDTH);
        rView.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up always reports "no" and calls the superclass back handling directly, skipping
            // this class's onBackPressed, so any selection is neither stored nor reported.
            case android.R.id.home:
                Intent i = new Intent();
                i.putExtra("data", "no");
                setResult(1, i);
                super.onBackPressed();
                return true;
            // Any other item runs this class's back handling, which finishes the screen with a
            // result, and then falls through to the default handling.
            default:
                onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The result code is always 1; the caller has to tell outcomes apart by the data extra,
        // which is left out entirely when the adapter is null.
        Intent i = new Intent();
        try {
            if (adapter != null) {
                if (adapter.getSelectedArray().size() > 0) {
                    // The selection is stored in the singleton before the screen closes, so the
                    // caller can read it once it sees "yes".
                    SmartApplication.getInstance().setIMAGE_TAKING(adapter.getSelectedArray());
                    i.putExtra("data", "yes");
                } else {
                    i.putExtra("data", "no");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when building the extra threw, so the caller still gets result code 1 with
        // whatever extra was added before the exception.
        setResult(1, i);
        super.onBackPressed();
    }


    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the width in physical pixels for the current orientation, which can differ if the
        // activity is later recreated in another orientation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_taker, menu);
        return true;
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An intent without the extra makes getStringExtra return null, and the
                // equalsIgnoreCase call then throws; this is caught below and only logged.
                if (intent != null && intent.getStringExtra("show_ad").equalsIgnoreCase("show_ad")) {
                    // Posts the ad request to the UI thread, where the interstitial calls and the
                    // display that follows take place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitialAd();
                        }
                    });
                }
            } catch (Exception e) {
                Logger.showError(TAG, e.toString());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, not only the first, and each time sends the same
            // START_SHOWING_ADS_FIRST_TIME action to the service.
            Intent intService = new Intent(GalleryImageSelection.this, ShowingAdsService.class);
            intService.setAction("START_SHOWING_ADS_FIRST_TIME");
            startService(intService);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
        try {
            IntentFilter interstitialFilter = new IntentFilter("com.bellazo.android.service.countdown_br_interstitial");
            // On API 33 and later a receiver flag is passed so that only this app can send the
            // countdown broadcast; older versions use the two-argument registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, interstitialFilter, RECEIVER_NOT_EXPORTED_FLAG);
            } else {
                registerReceiver(broadcastReceiver, interstitialFilter);
            }
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Registration is paired with onResume, so broadcasts are ignored while the screen is
            // not in the foreground.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // By now onPause has already unregistered the receiver, so this second call throws
            // IllegalArgumentException, which is caught and logged.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }
}
