/*
 * Shows the photos of one cloud album in a three-column grid and lets the user share or download a
 * selection of them. The intent's action picks the source: ACTION_PB loads the album's media API
 * in pages of 18, and ACTION_FB loads the FB-connected album in one request. Each response is
 * parsed into PBImage items in the shared pbMaindata list, which is handed to a new
 * PBImageGridAdapter; the adapter owns the selected list that the share and download buttons read.
 * Downloads run one after another: each finished file is media-scanned, dropped from the head of
 * that selected list, and the next head is queued until the list is empty. Banner and interstitial
 * ads are requested through the AdMarvel SDK when broadcasts from ShowingAdsService arrive. A 401
 * from any album request refreshes the token and sends the same request again.
 */
package com.bellazo.android;

import com.bellazo.android.constance.SmartConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoEventListener;
import com.admarvel.android.ads.AdMarvelView;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.adapters.PBImageGridAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.helper.BackUpManagement;
import com.bellazo.android.helper.RefreshTokenHelper;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.PBImage;
import com.bellazo.android.service.ShowingAdsService;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching intent supplies ALBUM_NAME for the toolbar title, ALBUM_ID for every request URL,
 * and an action equal to ACTION_PB or ACTION_FB. With any other action, onCreate starts no fetch
 * and the grid stays empty.
 */
public class CloudAlbumDetails extends AppCompatActivity {
    /**
     * Intent action values that choose the loading path. ACTION_PB leads to pbImageFetchingPB and
     * lazyLoading with limit and offset paging. ACTION_FB leads to pbImageFetchingFB, which has no
     * paging.
     */
    public static final String ACTION_PB = "action_pb";
    public static final String ACTION_FB = "action_fb";
    /**
     * Gates interstitial requests from broadcastReceiver. setSelection turns it off while the
     * selection header is visible, so no full-screen ad covers a selection in progress.
     */
    public boolean isAdShow = true;
    /**
     * Set in onCreate by calling equals on the constant, so a null action gives false rather than
     * an exception.
     */
    public boolean isPb = false;
    private AdMarvelAd adMarvelAd;
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    /**
     * Set when the SDK reports that it launched its own ad activity.
     */
    private AdMarvelActivity adMarvelActivity = null;
    protected final String TAG = "CloudAlbumDetails";
    RecyclerView pbImageListing;
    ProgressBar pbar;
    TextView selectedCOunt = null;

    PBImageGridAdapter pbImageGridAdapter = null;
    LinkedList<PBImage> pbMaindata;
    /**
     * Field not touched by the shown methods; the share handler declares its own local list with
     * the same name.
     */
    LinkedList<PBImage> selectedArray = null;
    PopupMenu selectedMenu = null;
    /**
     * Created lazily by initProgressDialog the first time an upload starts, then reused for later
     * uploads.
     */
    ProgressDialog pDialog = null;

    PBDownloadManeger pbDownloadManeger;
    DownloadRequest downloadRequest;
    private ThinDownloadManager downloadManager;
    /**
     * Thread count given to ThinDownloadManager. The chaining in PBDownloadManeger still adds only
     * one request at a time.
     */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
    /**
     * Id returned by the last downloadManager.add call. It starts at 0, and downloadImage queries
     * it before any download has been added.
     */
    int downloadId;
    RetryPolicy retryPolicy;
    /**
     * Shared by every download in a batch. Its maximum is 100 so that the progress value from
     * onProgress can be written to it unchanged.
     */
    ProgressDialog downloadProgressDialog;

    private Tracker mTracker;
    /**
     * mainContainer is the FrameLayout that holds the banner ad. maincontainer, which differs only
     * in case, is the root RelativeLayout used as the Snackbar anchor after downloads.
     */
    FrameLayout mainContainer;
    RelativeLayout maincontainer;
    /**
     * Listens for the interstitial countdown broadcast that onResume registers. It asks for an
     * interstitial only when the extra matches and no selection is active.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    // If the intent has no show_ad extra, getStringExtra returns null and
                    // equalsIgnoreCase throws; the catch below only logs it. runOnUiThread is used
                    // because the ad request touches views.
                    if (intent.getStringExtra("show_ad").equalsIgnoreCase("show_ad") && isAdShow) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showInterstitialAd();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            }
        }
    };

    /**
     * Shows or hides the selection header and sets isAdShow to the opposite value, so
     * interstitials are paused for exactly as long as the header is shown.
     */
    public void setSelection(boolean flag_) {
        Logger.showInfo("CloudAlbumDetails", "Header Manager : " + flag_);
        View headerView = findViewById(R.id.selection_header);
        if (flag_) {
            // Clears any running fade first, so a header that is still fading in does not end
            // visible after the GONE call.
            headerView.clearAnimation();
            setVisibleWithAnimation(headerView);
            isAdShow = false;
        } else {
            headerView.clearAnimation();
            headerView.setVisibility(View.GONE);
            isAdShow = true;

        }
    }

    /**
     * Fades a view in from alpha 0 to 1 over 400 ms. fillAfter keeps the final alpha after the
     * animation ends instead of jumping back to the view's start state.
     */
    public void setVisibleWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(400);
        animation1.setFillAfter(true);
        animation1.setFillAfter(true);
        view.startAnimation(animation1);
    }

    public void setSelectionCount(int counter_) {
        // Concatenating with "" turns the count into a String. Passing the int itself would call
        // the setText overload that takes a string resource id.
        selectedCOunt.setText("" + counter_);
    }

    /**
     * Builds the upload progress dialog only once. Touching outside does not close it, but it is
     * not marked non-cancelable the way downloadProgressDialog is.
     */
    public void initProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(CloudAlbumDetails.this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Processing...");
        }
    }

    /**
     * Listens for the banner countdown broadcast. A show_ad_banner value requests a new banner;
     * any other value hides the banner frame. A missing extra throws inside the outer try and is
     * only logged.
     */
    private BroadcastReceiver broadcastReceiverBanner = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                try {
                    if (intent.getStringExtra("show_ad_banner").equalsIgnoreCase("show_ad_banner")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getBannerAd();
                            }
                        });
                    } else {
                        try {
                            mainContainer.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.showError("CloudAlbumDetails", e.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.showError("CloudAlbumDetails", e.toString());
                }
            }
        }
    };

    /**
     * Builds a targeting map and asks the AdMarvelView with id ad for a banner; the result arrives
     * in the listener set in onCreate. Each step has its own try, so one missing value drops only
     * that key from the map.
     */
    public void getBannerAd() {
        try {

            Map<String, Object> targetParams = new HashMap<String, Object>();
            //Passing Target Params to AdMarvel SDK
            try {
                // The carrier name is added first but survives only for users with no access
                // token, because the branch below clears the map.
                TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                targetParams.put("NETWORK_OPERATOR_NAME", tManager.getNetworkOperatorName());

                Logger.showInfo("CloudAlbumDetails", "Devon : NETWORK_OPERATOR_NAME : " + tManager.getNetworkOperatorName());
            } catch (Exception e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            }


            // A non-empty access token means a signed-in user. The map is then cleared and
            // refilled with profile data (AGE, GENDER, POSTAL_CODE), so NETWORK_OPERATOR_NAME is
            // not sent for these users.
            if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                targetParams.clear();
                try {
                    // The DOB is expected as year-month-day joined by '-'. A value that does not
                    // split into three numeric parts throws here, so AGE is left out while the
                    // other keys are still added.
                    String datestring[] = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                    Calendar dob = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();

                    // Calendar months are zero-based
                    dob.set(Integer.parseInt(datestring[0]), Integer.parseInt(datestring[1]) - 1, Integer.parseInt(datestring[2]));

                    // Age starts as the difference in years and drops by one if this year's
                    // birthday has not yet come. Example: years differ by 30, the birth
                    // day-of-year is 200 and today's is 100, so the age sent is 29.
                    int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                    if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                        age--;
                    }
                    targetParams.put("AGE", age + "");
                    Logger.showInfo("CloudAlbumDetails", "Devon : AGE : " + age);
                } catch (Exception e) {
                    Logger.showError("CloudAlbumDetails", e.toString());
                }
                targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());

                Logger.showInfo("CloudAlbumDetails", "Devon : DOB : " + SmartApplication.getInstance().getUserData().getUserDOB());
                Logger.showInfo("CloudAlbumDetails", "Devon : GENDER : " + SmartApplication.getInstance().getUserData().getUserGender());
                Logger.showInfo("CloudAlbumDetails", "Devon : POSTAL_CODE : " + SmartApplication.getInstance().getUserData().getUserZipCode());

            }

            try{
                // Sent as "latitude,longitude" from the application's stored values. This is added
                // for signed-in and signed-out users alike.
                targetParams.put("GEOLOCATION",SmartApplication.getInstance().getAddressLatitude()+","+SmartApplication.getInstance().getAddressLongitude());
            }catch (Exception e){
                e.printStackTrace();
            }

            AdMarvelView adView = (AdMarvelView) findViewById(R.id.ad);
            // The request goes out with the partner and site ids given here. onReceiveAd or
            // onFailedToReceiveAd then decides whether mainContainer is shown.
            adView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_BANNER_SITE_ID", CloudAlbumDetails.this);
        } catch (Exception e) {
            Log.e(this.TAG, e.getStackTrace().toString());
        }
    }

    /**
     * Builds the same targeting map as getBannerAd and requests an interstitial. It does nothing
     * if onCreate failed to create adMarvelInterstitialAds. A received ad is shown right away by
     * onReceiveInterstitialAd.
     */
    public void showInterstitialAd() {
        try {
            if (adMarvelInterstitialAds != null) {
                Map<String, Object> targetParams = new HashMap<String, Object>();
                //Passing Target Params to AdMarvel SDK
                try {
                    TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    targetParams.put("NETWORK_OPERATOR_NAME", tManager.getNetworkOperatorName());

                    Logger.showInfo("CloudAlbumDetails", "Devon : NETWORK_OPERATOR_NAME : " + tManager.getNetworkOperatorName());
                } catch (Exception e) {
                    Logger.showError("CloudAlbumDetails", e.toString());
                }


                if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                    targetParams.clear();
                    try {
                        String datestring[] = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();

                        // Calendar months are zero-based
                        dob.set(Integer.parseInt(datestring[0]), Integer.parseInt(datestring[1]) - 1, Integer.parseInt(datestring[2]));

                        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                            age--;
                        }
                        targetParams.put("AGE", age + "");
                        Logger.showInfo("CloudAlbumDetails", "Devon : AGE : " + age);
                    } catch (Exception e) {
                        Logger.showError("CloudAlbumDetails", e.toString());
                    }
                    targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                    targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());

                    Logger.showInfo("CloudAlbumDetails", "Devon : DOB : " + SmartApplication.getInstance().getUserData().getUserDOB());
                    Logger.showInfo("CloudAlbumDetails", "Devon : GENDER : " + SmartApplication.getInstance().getUserData().getUserGender());
                    Logger.showInfo("CloudAlbumDetails", "Devon : POSTAL_CODE : " + SmartApplication.getInstance().getUserData().getUserZipCode());

                }
                try{
                    targetParams.put("GEOLOCATION",SmartApplication.getInstance().getAddressLatitude()+","+SmartApplication.getInstance().getAddressLongitude());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Click redirect is switched on just before each request, matching what onCreate
                // does for the banner view.
                adMarvelInterstitialAds.setEnableClickRedirect(true);
                adMarvelInterstitialAds.requestNewInterstitialAd(CloudAlbumDetails.this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_INTERSTITIAL_SITE_ID");

            }
        } catch (Exception e) {
            Logger.showInfo("CloudAlbumDetails", e.toString());
        }
    }

    /**
     * Sets up the toolbar, analytics, grid, download manager and ad listeners, then starts the
     * first album fetch that matches the intent action. The close, share and download buttons of
     * the selection header are wired here too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ALBUM_NAME"));

        try {
            // Comparing from the constant side keeps a null action from throwing. The tracker
            // block and fetch dispatch below call getAction().equals directly.
            isPb = ACTION_PB.equals(getIntent().getAction());
        } catch (Exception e) {
            isPb = false;
        }
        try {
            SmartApplication application = (SmartApplication) getApplication();
            mTracker = application.getDefaultTracker();
            // Sets the analytics screen name by source; any other action sends the screen view
            // under whatever name the tracker already had.
            if (getIntent().getAction().equals(ACTION_PB)) {
                mTracker.setScreenName("Screen : Photobucket Album Details");
            } else if (getIntent().getAction().equals(ACTION_FB)) {
                mTracker.setScreenName("Screen : Facebook Album Details");
            }
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The footer view that lazyLoading hides while a page request is in flight and shows again
        // afterwards.
        lazyLoaderVIew = findViewById(R.id.progress_pusher);
        maincontainer = (RelativeLayout) findViewById(R.id.maincontainer);
        pbar = (ProgressBar) findViewById(R.id.progressBar3);
        pbImageListing = (RecyclerView) findViewById(R.id.cloud_image_details);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        pbImageListing.setHasFixedSize(true);
        // The number of Columns
        pbImageListing.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        pbImageListing.setItemAnimator(new DefaultItemAnimator());

        selectedCOunt = (TextView) findViewById(R.id.selected_text);

        // Downloads from all batches go through this one manager; downloadImage reads its status
        // through query.
        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
        retryPolicy = new DefaultRetryPolicy();
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        downloadProgressDialog.setCancelable(false);
        // A non-cancelable dialog scaled to 100, so the percent from onProgress maps straight onto
        // it. It is dismissed only when the batch finishes or a download fails.
        downloadProgressDialog.setMax(100);

        mainContainer = (FrameLayout) findViewById(R.id.landing_activity_maincontainer_se);


        // The banner frame starts hidden and becomes visible only through onReceiveAd, and only
        // when the ad rules there allow it.
        mainContainer.setVisibility(View.GONE);
        // ad mervel configure
        try {
            // The SDK is initialized with an empty publisher-id map for mediated networks.
            Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
            AdMarvelUtils.initialize(CloudAlbumDetails.this, publisherIds);

            // SDK logging and WebView remote debugging are turned on only for debuggable builds.
            // The WebView switch also needs API 19 (KITKAT) or later.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AdMarvelUtils.enableLogging(debuggable);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());

            adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

                @Override
                public void onRequestInterstitialAd(AdMarvelInterstitialAds interstitialAds) {
                    Log.d(TAG, "onRequestInterstitialAd");
                }

                @Override
                public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAd,
                                                    AdMarvelInterstitialAds interstitialAds, AdMarvelAd ad) {
                    Log.d(TAG, "onReceiveInterstitialAd");
                    // Keeps the network and ad of the last interstitial received. The shown
                    // methods do not read them again.
                    sdkAdNetwork = sdkAd;
                    adMarvelAd = ad;

                    try {
                        // tell the ads service to stop showing ads
                        Intent intService = new Intent(CloudAlbumDetails.this, ShowingAdsService.class);
                        // Sends STOP_SHOWING_ADS to ShowingAdsService before displaying the
                        // interstitial, so the service's countdowns stop while this ad is up.
                        // onResume later sends START_SHOWING_ADS_FIRST_TIME.
                        intService.setAction("STOP_SHOWING_ADS");
                        startService(intService);
                    } catch (Exception e) {
                        Logger.showError("CloudAlbumDetails", e.toString());
                    }
                    // Interstitials are shown as soon as they load; no ad is held back for later.
                    interstitialAds.displayInterstitial(CloudAlbumDetails.this, sdkAd, ad);
                }

                @Override
                public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAd,
                                                            AdMarvelInterstitialAds interstitialAds, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
                    Log.e(TAG, "onFailedToReceiveInterstitialAd; errorCode: " + errorCode + " errorReason: " + errorReason.toString());
                }

                @Override
                public void onCloseInterstitialAd(AdMarvelInterstitialAds interstitialAds) {
                    Log.d(TAG, "onCloseInterstitialAd");
                }

                @Override
                public void onAdmarvelActivityLaunched(AdMarvelActivity activity,
                                                       AdMarvelInterstitialAds interstitialAds) {
                    Log.d(TAG, "onAdmarvelActivityLaunched");
                    adMarvelActivity = activity;
                }

                @Override
                public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds interstitialAds) {
                    if (clickUrl != null) {
                        Log.d(TAG, "InterstitialClickUrl: " + clickUrl);
                    }
                }

                @Override
                public void onInterstitialDisplayed(AdMarvelInterstitialAds interstitialAds) {
                    Log.d(TAG, "onInterstitialDisplayed");
                }
            });
        } catch (NullPointerException e) {
            Logger.showError("CloudAlbumDetails", e.toString());


        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }


        try {
            AdMarvelView adView = (AdMarvelView) findViewById(R.id.ad);
            // Banner listener. onRequestAd and onFailedToReceiveAd hide the frame, and onReceiveAd
            // shows it only when the rules below allow.
            adView.setListener(new AdMarvelView.AdMarvelViewListener() {


                @Override
                public void onReceiveAd(AdMarvelView view) {
                    Log.d(TAG, "onReceiveAd");
                    try {
                        // Banner visibility rules: with no access token, show only if getTurnAd is
                        // "1". With a token, show only if the account type is "0" and getTurnAd is
                        // "1". Every other combination hides the frame.
                        if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                            if (SmartApplication.getInstance().getUserData().getUserAccountType().equalsIgnoreCase("0")) {
                                if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                                    view.focus();
                                    mainContainer.setVisibility(View.VISIBLE);
                                } else {
                                    mainContainer.setVisibility(View.GONE);
                                }
                            } else {
                                mainContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                                view.focus();
                                mainContainer.setVisibility(View.VISIBLE);
                            } else {
                                mainContainer.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Logger.showError("CloudAlbumDetails", e.toString());
                    }

                }

                @Override
                public void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
                    Log.d(TAG, "onFailedToReceiveAd Error Code - " + errorCode);
                    mainContainer.setVisibility(View.GONE);
                }

                @Override
                public void onExpand(AdMarvelView view) {
                    Log.d(TAG, "onExpand");
                }

                @Override
                public void onClose(AdMarvelView view) {
                    Log.d(TAG, "onClose");
                }

                @Override
                public void onClickAd(AdMarvelView view, String url) {
                    Log.d(TAG, "onClickAd: " + url);
                }

                @Override
                public void onRequestAd(AdMarvelView view) {
                    Log.d(TAG, "onRequestAd");
                    // Hiding on each request means a new banner appears only after onReceiveAd
                    // checks the rules again.
                    mainContainer.setVisibility(View.GONE);
                }
            });

            adView.setVideoEventListener(new AdMarvelVideoEventListener() {

                @Override
                public void onAudioStart() {
                    Log.d(TAG, "onAudioStart");
                }

                @Override
                public void onAudioStop() {
                    Log.d(TAG, "onAudioStop");
                }

                @Override
                public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents videoEvent, Map<String, String> eventParams) {
                    Log.d(TAG, "onAdMarvelVideoEvent");
                }
            });

            adView.setEnableClickRedirect(true);
            adView.setDisableAnimation(false);


        } catch (NullPointerException e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }

        // The first load runs after the views and adapters' targets exist, because both fetch
        // methods write to pbar and pbImageListing.
        if (getIntent().getAction().equals(ACTION_PB)) {
            pbImageFetchingPB();
        } else if (getIntent().getAction().equals(ACTION_FB)) {
            pbImageFetchingFB();
        }

        // Closes the selection through the adapter. Nothing happens before the first page has
        // created an adapter.
        findViewById(R.id.close_selection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pbImageGridAdapter != null) {
                    pbImageGridAdapter.closeSelection();
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the full-size URLs (getImageMainUrl) of the selected photos in
                // selection order for the upload in shareSelected.
                LinkedList<String> selectedArray = new LinkedList<>();
                if (pbImageGridAdapter != null) {
                    if (pbImageGridAdapter.getSelectedArray().size() > 0) {
                        // Sharing is limited to five photos. Six or more only shows a dialog and
                        // keeps the selection as it is so the user can trim it.
                        if (pbImageGridAdapter.getSelectedArray().size() > 5) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CloudAlbumDetails.this);
                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("You can share only 5 images at a time. Please reset your choice.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            // show it
                            alertDialogBuilder.show();
                        } else {
                            for (int i = 0; i < pbImageGridAdapter.getSelectedArray().size(); i++) {
                                selectedArray.add(pbImageGridAdapter.getSelectedArray().get(i).getImageMainUrl());
                            }
                            shareSelected(selectedArray);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Select some images to share.", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // Starts a download batch with the first selected photo. The rest follow one by one from
        // PBDownloadManeger.onDownloadComplete. If no adapter exists yet, the NullPointerException
        // is caught and logged.
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pbImageGridAdapter.getSelectedArray().size() > 0) {
                        downloadProgressDialog.setTitle("Downloading Photos");
                        downloadProgressDialog.setMessage("Downloading photos to your device");
                        downloadProgressDialog.show();
                        // Only the head of the selected list is passed. The completion callback
                        // removes it and passes the new head, so the batch ends when that list is
                        // empty.
                        downloadImage(pbImageGridAdapter.getSelectedArray().get(0).getImageMainUrl());
                    } else {
                        Toast.makeText(CloudAlbumDetails.this, "Select some images first.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger.showError("CloudAlbumDetails", e.toString());
                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cloud, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so an open selection is closed
        // instead of the activity finishing.
        if (id == android.R.id.home) {

            try {
                onBackPressed();
            } catch (IllegalStateException e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            } catch (Exception e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            }
        } else if (id == R.id.select) {
            if (pbImageGridAdapter != null) {
                pbImageGridAdapter.selectFromActivity();
            }

        } else if (id == R.id.refresh) {

            // Nulling pbMaindata makes the fetch method take its network branch. While it is
            // non-null, the method only rebinds the cached list.
            pbMaindata.clear();
            pbMaindata = null;

            if (getIntent().getAction().equals(ACTION_PB)) {
                pbImageFetchingPB();
            } else if (getIntent().getAction().equals(ACTION_FB)) {
                pbImageFetchingFB();
            }
        }

        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes an open selection when an adapter exists. It leaves the screen only when
     * no selection header is visible, when there is no adapter, or when reading the header throws.
     */
    @Override
    public void onBackPressed() {
        try {
            View headerView = findViewById(R.id.selection_header);
            if (headerView.getVisibility() == View.VISIBLE) {
                if (pbImageGridAdapter != null) {
                    pbImageGridAdapter.closeSelection();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    /**
     * Asks the user how to share the selected URLs, then calls typeShareSelected with share type
     * "1" (regular) or "2". The first share ever shows an explanatory custom-title dialog; later
     * shares show a plain two-button dialog.
     */
    public void shareSelected(final LinkedList<String> selectedData_) {

        if (SmartApplication.getInstance().isFirstTimeImageShare()) {
            // The first-time flag is stored before the dialog is shown, so the tutorial is not
            // shown again even if it is dismissed without a choice.
            SmartApplication.getInstance().setFirstTimeImageShare();
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CloudAlbumDetails.this);
                View dialogView = getLayoutInflater().inflate(R.layout.share_image_tutorial, null);

                TextView txtTitle = (TextView) dialogView.findViewById(R.id.alert_title);
                TextView txtMessage = (TextView) dialogView.findViewById(R.id.alert_message);
                txtTitle.setText("Introducing Foto Fade");
                txtMessage.setText("Foto Fade allows you to share your photos via a URL and have them disappear once your recipients view them.\n\nPlease choose how you would like to share your selected photos.");

                dialogBuilder.setCustomTitle(dialogView)
                        .setCancelable(true)
                        .setPositiveButton("Regular Share", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                typeShareSelected(selectedData_, "1");
                            }
                        })
                        .setNegativeButton("Foto Fade", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                typeShareSelected(selectedData_, "2");
                            }
                        });

                AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.show();


            } catch (Exception e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CloudAlbumDetails.this);
            // set dialog message
            alertDialogBuilder
                    .setTitle("How would you like to share your photos?")
                    .setCancelable(true)
                    .setPositiveButton("Regular Share", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            typeShareSelected(selectedData_, "1");

                        }
                    })
                    .setNegativeButton("Foto Fade", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing share type "2" shows an explanation first while
                            // isShowFotoFadeAlert is true. Its CONTINUE button calls
                            // typeShareSelected and its Cancel button does nothing.
                            if (SmartApplication.getInstance().isShowFotoFadeAlert()) {
                                try {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CloudAlbumDetails.this);
                                    dialogBuilder.setTitle("Foto Fade")
                                            .setMessage("Foto Fade allows you to share your photos via a URL and have them disappear once your recipients view them.")
                                            .setCancelable(true)
                                            .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    typeShareSelected(selectedData_, "2");

                                                }
                                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    });
                                    View dialogView = getLayoutInflater().inflate(R.layout.share_image_foto_fade, null);

                                    final CheckBox chkDoNotShow = (CheckBox) dialogView.findViewById(R.id.chk_donotshow);
                                    chkDoNotShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Only checking the box calls setShowFotoFadeAlert.
                                            // Unchecking it again in the same dialog does not undo
                                            // that call.
                                            if (isChecked) {
                                                SmartApplication.getInstance().setShowFotoFadeAlert();
                                            }
                                        }
                                    });

                                    dialogBuilder.setView(dialogView);
                                    AlertDialog alertDialog = dialogBuilder.create();

                                    alertDialog.show();
                                } catch (Exception e) {
                                    Logger.showError("CloudAlbumDetails", e.toString());
                                }
                            } else {
                                typeShareSelected(selectedData_, "2");
                            }
                        }
                    });

            // show it
            alertDialogBuilder.show();
        }


    }

    /**
     * Hands the URLs and share type to BackUpManagement.startUpLoadingForCloud. The callbacks show
     * a progress dialog, then either open the system share chooser with the returned link or just
     * log the error.
     */
    public void typeShareSelected(final LinkedList<String> selectedData_, final String shareType) {
        new BackUpManagement(CloudAlbumDetails.this, selectedData_).startUpLoadingForCloud(shareType, new BackUpManagement.onBackUpComplete() {
            @Override
            public void onStart() {

                // pDialog exists only once initProgressDialog has run, so onSuccess and onError
                // rely on onStart having been called first.
                initProgressDialog();
                pDialog.show();
            }

            @Override
            public void onSuccess(final String cloudUrl) {

                pDialog.dismiss();
                Logger.showInfo("CloudAlbumDetails", "Cloud Url : " + cloudUrl);

                // The selection close and the share intent are posted to the UI thread because
                // they touch views and start an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pbImageGridAdapter != null) {
                            pbImageGridAdapter.closeSelection();
                        }
                        try {
                            Intent s = new Intent(Intent.ACTION_SEND);
                            s.setType("text/plain");

                            // The count decides the wording. Two or more photos give "2 photos"
                            // and the plural subject; one photo gives "1 photo" and the singular
                            // subject.
                            if (selectedData_.size() > 1) {
                                s.putExtra(Intent.EXTRA_TEXT, "Hi, I've shared " + selectedData_.size() + " photos via Photobucket. Please click the link to view photos: " + cloudUrl);
                                s.putExtra(Intent.EXTRA_SUBJECT, "I’ve just shared photos via Photobucket");

                            } else {
                                s.putExtra(Intent.EXTRA_TEXT, "Hi, I've shared " + selectedData_.size() + " photo via Photobucket. Please click the link to view photos: " + cloudUrl);
                                s.putExtra(Intent.EXTRA_SUBJECT, "I’ve just shared photo via Photobucket");
                            }

                            startActivity(Intent.createChooser(s, "Share from Cloud"));
                        } catch (Exception e) {
                            Logger.showError("CloudAlbumDetails", e.toString());
                        }

                    }
                });


            }

            @Override
            public void onError(String error) {
                // On failure the dialog is closed and the error is only logged; the user's
                // selection stays open.
                pDialog.dismiss();
                Logger.showInfo("CloudAlbumDetails", "Cloud Url Error : " + error);
            }
        });
    }

    /**
     * Footer view that lazyLoading hides while a page is loading and shows again when it finishes.
     */
    View lazyLoaderVIew = null;

    /**
     * First page for the PB action. A cached pbMaindata is only bound to a fresh adapter.
     * Otherwise an authenticated GET fills a new list, and the adapter is created only after every
     * item has been parsed.
     */
    public void pbImageFetchingPB() {
        if (pbMaindata != null) {
            pbImageGridAdapter = new PBImageGridAdapter(CloudAlbumDetails.this, pbMaindata, getScreenWidth());
            pbImageListing.setAdapter(pbImageGridAdapter);

        } else {
            pbar.setVisibility(View.VISIBLE);
            pbImageListing.setVisibility(View.GONE);
            pbMaindata = new LinkedList<>();

            // pbMaindata was just replaced with an empty list, so the first request always asks
            // for limit=18&offset=0. Later pages come from lazyLoading.
            String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/albums/" + getIntent().getStringExtra("ALBUM_ID") + "/media?limit=18&offset=" + pbMaindata.size();

            StringRequest sr = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.showInfo("CloudAlbumDetails", URL + " responce : " + response.toString());

                    try {
                        JSONObject mainOobj = new JSONObject(response);

                        JSONArray mainArray = mainOobj.getJSONArray("media");

                        for (int i = 0; i < mainArray.length(); i++) {

                            JSONObject innerObj = mainArray.getJSONObject(i);
                            String id = innerObj.getString("id");
                            // The image name is the last '/' segment of fileUrl; for example, a
                            // fileUrl ending in x/y/photo.jpg gives photo.jpg, which becomes the
                            // tail of the setPIOImage path.
                            String[] temp_ = innerObj.getString("fileUrl").split("/");
                            String name_ = temp_[temp_.length - 1];
                            PBImage pAlbum_ = new PBImage();
                            pAlbum_.setPIOImage(SmartConstants.host(SmartConstants.API_HOST) + "/v2//albums/" + getIntent().getStringExtra("ALBUM_ID") + "/postman_testing/AlbumTest/" + name_);
                            pAlbum_.setImageMainUrl(innerObj.getString("fileUrl"));
                            pAlbum_.setImageThumbUrl(innerObj.getString("thumbnailUrl"));
                            pAlbum_.setAd(false);
                            pAlbum_.setImage_id(id);
                            // Each item keeps the full URL, the thumbnail URL, the media id, and
                            // an ad flag of false.
                            pbMaindata.add(pAlbum_);
                        }

                        pbar.setVisibility(View.GONE);
                        pbImageListing.setVisibility(View.VISIBLE);

                        // A new adapter is built on every successful load instead of updating the
                        // old one, so any earlier selection state is dropped.
                        pbImageGridAdapter = new PBImageGridAdapter(CloudAlbumDetails.this, pbMaindata, getScreenWidth());
                        pbImageListing.setAdapter(pbImageGridAdapter);


                    } catch (Exception ex) {
                        // A malformed response still hides the spinner and shows the list, which
                        // then holds however many items were parsed before the error.
                        pbar.setVisibility(View.GONE);
                        pbImageListing.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                        Logger.showInfo("CloudAlbumDetails", ex.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Output : ", "Error: " + error.getMessage());
                    NetworkResponse response = error.networkResponse;
                    // Errors without a response body, such as timeouts, fall through silently, so
                    // the spinner stays visible.
                    if (response != null && response.data != null) {

                        switch (response.statusCode) {
                            case 401:
                                // On 401 the token is refreshed, then pbMaindata is nulled and the
                                // whole first-page request runs again. If the refresh fails, only
                                // a toast is shown.
                                new RefreshTokenHelper(CloudAlbumDetails.this).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                                    @Override
                                    public void onProcessComplete() {
                                        pbMaindata = null;
                                        pbImageFetchingPB();
                                    }

                                    @Override
                                    public void onProcessError(String error) {
                                        Toast.makeText(CloudAlbumDetails.this, "Error occurred, please try again." + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 400:
                                // Every non-401 status takes the same path: show the body's
                                // message field, or the raw body if it is not JSON, together with
                                // the status code.
                                String json = null;
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 403:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 415:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 429:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }

                                break;
                            case 504:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            default:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                        }
                    }
                }
            }) {
                // Volley calls getHeaders when it sends the request, so a retry after a token
                // refresh carries the new bearer token.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());

                    return params;
                }
            };

            // The Volley retry policy below means a 500000 ms timeout, zero retries and a backoff
            // multiplier of 1.0.
            SmartApplication.getInstance().addToRequestQueue(sr);
            sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000, 0, 1.0f));
        }
    }



    /**
     * Loads the FB-connected album in one request with no paging. The response is a top-level JSON
     * array whose items carry url and thumbUrl. No media id is set on these items.
     */
    public void pbImageFetchingFB() {
        if (pbMaindata != null) {
            pbImageGridAdapter = new PBImageGridAdapter(CloudAlbumDetails.this, pbMaindata, getScreenWidth());
            pbImageListing.setAdapter(pbImageGridAdapter);

        } else {
            pbar.setVisibility(View.VISIBLE);
            // Unlike the PB path, the grid is not hidden while this request runs, and a parse
            // error leaves the spinner visible.
            pbMaindata = new LinkedList<>();

            String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/siteConnection/Facebook/albums/" + getIntent().getStringExtra("ALBUM_ID") + "/media";

            StringRequest sr = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.showInfo("CloudAlbumDetails", URL + " responce : " + response.toString());

                    try {
                        JSONArray mainArray = new JSONArray(response);

                        for (int i = 0; i < mainArray.length(); i++) {

                            JSONObject innerObj = mainArray.getJSONObject(i);

                            String[] temp_ = innerObj.getString("url").split("/");
                            String name_ = temp_[temp_.length - 1];
                            PBImage pAlbum_ = new PBImage();
                            pAlbum_.setPIOImage(SmartConstants.host(SmartConstants.API_HOST) + "/v2//albums/" + getIntent().getStringExtra("ALBUM_ID") + "/postman_testing/AlbumTest/" + name_);
                            pAlbum_.setImageMainUrl(innerObj.getString("url"));
                            pAlbum_.setImageThumbUrl(innerObj.getString("thumbUrl"));
                            pAlbum_.setAd(false);

                            pbMaindata.add(pAlbum_);

                        }

                        pbar.setVisibility(View.GONE);


                        pbImageGridAdapter = new PBImageGridAdapter(CloudAlbumDetails.this, pbMaindata, getScreenWidth());
                        pbImageListing.setAdapter(pbImageGridAdapter);
                        // The adapter is told straight away that no further pages exist, since
                        // this endpoint returns the whole album at once.
                        pbImageGridAdapter.isEnd(true);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.showInfo("CloudAlbumDetails", ex.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Output : ", "Error: " + error.getMessage());
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 401:
                                // A 401 refreshes the token, nulls the cached list, and re-runs
                                // this same FB fetch.
                                new RefreshTokenHelper(CloudAlbumDetails.this).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                                    @Override
                                    public void onProcessComplete() {
                                        pbMaindata = null;
                                        pbImageFetchingFB();
                                    }

                                    @Override
                                    public void onProcessError(String error) {
                                        Toast.makeText(CloudAlbumDetails.this, "Error occurred, please try again." + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;

                            case 504:
                                String json = null;
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            default:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());

                    return params;
                }
            };

            SmartApplication.getInstance().addToRequestQueue(sr);
            sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000, 0, 1.0f));
        }
    }

    /**
     * Returns the string value of key when json parses as an object and has that key; otherwise
     * the input comes back unchanged. For example, {"message":"Bad"} gives Bad, and a non-JSON
     * body such as oops gives oops.
     */
    public String trimMessage(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            json = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Hides the first-page spinner and shows a non-cancelable error dialog whose text is read as
     * HTML.
     */
    public void displayMessage(String toastString) {
        pbar.setVisibility(View.GONE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CloudAlbumDetails.this);

        alertDialogBuilder.setTitle("Error");

        alertDialogBuilder
                .setMessage(Html.fromHtml(toastString))
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The Retry button only closes the dialog; no new request is started from
                        // here.
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Width in pixels of the default display, returned as a float for the grid adapter.
     */
    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Listener attached to each DownloadRequest. It also drives the batch: each completion starts
     * the next download until the adapter's selected list is empty.
     */
    public class PBDownloadManeger implements DownloadStatusListenerV1 {

        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            try {
                // Nothing happens without an adapter, since the next file to fetch is read from
                // the adapter's selected list.
                if (pbImageGridAdapter != null) {
                    Logger.showError("CloudAlbumDetails", "  downloadRequest DestinationURI" + downloadRequest.getDestinationURI().getPath().toString());
                    // The next download waits for the media scan to finish. The scan callback is
                    // not guaranteed to run on the main thread, so the list and dialog updates are
                    // posted back to it.
                    MediaScannerConnection.scanFile(CloudAlbumDetails.this,
                            new String[]{downloadRequest.getDestinationURI().getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Logger.showInfo("CloudAlbumDetails", "Refreshing done..." + path);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removes the photo that just finished; the head of
                                            // the list is always the one in progress. Example:
                                            // with three photos selected, the list goes from 3 to
                                            // 2 to 1 to 0, and at 0 the dialog closes and the
                                            // snackbar appears.
                                            pbImageGridAdapter.getSelectedArray().remove(0);
                                            if (pbImageGridAdapter.getSelectedArray().size() > 0) {
                                                downloadImage(pbImageGridAdapter.getSelectedArray().get(0).getImageMainUrl());
                                            } else {
                                                downloadProgressDialog.dismiss();
                                                pbImageGridAdapter.closeSelection();
                                                Snackbar.make(maincontainer, "Photos Downloaded", Snackbar.LENGTH_SHORT)
                                                        .show();
                                            }

                                        }
                                    });

                                }
                            });
                    // Also notifies observers of the file URI and sets the application's gallery
                    // and album refresh flags, so other screens reload the new photos.
                    getContentResolver().notifyChange(Uri.parse("file://" + downloadRequest.getDestinationURI().getPath()), null);
                    SmartApplication.getInstance().setNeedToRefreshGallery(true);
                    SmartApplication.getInstance().setNeedToRefreshAlbum(true);
                }

            } catch (Exception e) {
                Logger.showError("CloudAlbumDetails", e.toString());
            }
        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            // A failure ends the batch. The dialog closes and the error message is shown, while
            // the remaining photos stay selected.
            downloadProgressDialog.dismiss();
            Snackbar.make(maincontainer, errorMessage, Snackbar.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            // progress is the percent value from the library, which matches the dialog's maximum
            // of 100.
            downloadProgressDialog.setProgress(progress);
        }
    }

    /**
     * Queues one file download for imgPath. It does nothing when there is no adapter or no
     * selection, because the completion logic reads that same list.
     */
    public void downloadImage(String imgPath) {
        if (pbImageGridAdapter != null) {
            if (pbImageGridAdapter.getSelectedArray().size() > 0) {

                Logger.showError("CloudAlbumDetails", "soucePath " + imgPath);
                // Files go into a fixed subfolder of the public Pictures directory, which is
                // created on first use.
                File filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/PhotobucketDownload/");
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }

                Logger.showError("CloudAlbumDetails", " Image " + pbImageGridAdapter.getSelectedArray().size());


                Uri downloadUri = Uri.parse(imgPath);

                // Each file is named PB_ plus the current time in milliseconds and always gets a
                // .png extension, whatever the source format is.
                String destPath = filesDir.getAbsolutePath().toString() + "/PB_" + System.currentTimeMillis() + ".png";

                Logger.showError("CloudAlbumDetails", " downloadUri " + destPath);

                Uri destinationUri = Uri.parse(destPath);
                Logger.showError("CloudAlbumDetails", " DestinationURI " + destinationUri);

                pbDownloadManeger = new PBDownloadManeger();

                // Each request gets a fresh listener, HIGH priority and the shared retry policy
                // created in onCreate.
                downloadRequest = new DownloadRequest(downloadUri)
                        .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                        .setRetryPolicy(retryPolicy)
                        .setDownloadContext("Download")    //Optional
                        .setStatusListener(pbDownloadManeger); //Optional

                // only queue the request when query() returns status 64 for the previous download id
                if (downloadManager.query(downloadId) == 64) {
                    downloadId = downloadManager.add(downloadRequest);
                }
            }
        }
    }

    /**
     * Unregisters both receivers again. If onPause has already unregistered them, the exception
     * thrown is caught and logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiverBanner);

        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }
    }

    /**
     * Each time the screen comes back, the banner is hidden, ShowingAdsService is told to start
     * its countdowns, and both countdown receivers are registered again, so ads are requested only
     * while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mainContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }

        try {
            // tell the ads service to start showing ads
            Intent intService = new Intent(CloudAlbumDetails.this, ShowingAdsService.class);
            // This is the counterpart of STOP_SHOWING_ADS, which is sent when an interstitial is
            // received.
            intService.setAction("START_SHOWING_ADS_FIRST_TIME");
            startService(intService);
        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }
        try {
            // These action strings must match the ones ShowingAdsService broadcasts on. The extras
            // show_ad and show_ad_banner are checked in the receivers.
            registerReceiver(broadcastReceiver, new IntentFilter("com.bellazo.android.service.countdown_br_interstitial"));
            registerReceiver(broadcastReceiverBanner, new IntentFilter("com.bellazo.android.service.countdown_br_banner"));
        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }
    }

    /**
     * isLoadingOn is true while a lazyLoading request is in flight. temp_ collects that request's
     * parsed items and is replaced on each new call.
     */
    boolean isLoadingOn = false;
    LinkedList<PBImage> temp_ = null;

    /**
     * Fetches the next page of 18 PB items after the ones already held in pbMaindata and passes
     * them to the adapter's loadMore. The footer view is hidden during the request.
     */
    public void lazyLoading() {
        // isLoadingOn blocks overlapping page requests; it is cleared when the request finishes.
        if (!isLoadingOn) {
            isLoadingOn = true;
            lazyLoaderVIew.setVisibility(View.GONE);
            temp_ = new LinkedList<>();

            // The offset is pbMaindata's size at call time. For example, if it holds 36 items, the
            // request asks for limit=18&offset=36.
            String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/albums/" + getIntent().getStringExtra("ALBUM_ID") + "/media?limit=18&offset=" + pbMaindata.size();
            Logger.showInfo("CloudAlbumDetails", "lazyLoading : " + URL);

            StringRequest sr = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject mainOobj = new JSONObject(response);

                        JSONArray mainArray = mainOobj.getJSONArray("media");

                        for (int i = 0; i < mainArray.length(); i++) {

                            JSONObject innerObj = mainArray.getJSONObject(i);
                            // Parsed the same way as the first page. Items added here are not
                            // given a media id.
                            String[] urlParts = innerObj.getString("fileUrl").split("/");
                            String name_ = urlParts[urlParts.length - 1];
                            PBImage pAlbum_ = new PBImage();
                            pAlbum_.setPIOImage(SmartConstants.host(SmartConstants.API_HOST) + "/v2//albums/" + getIntent().getStringExtra("ALBUM_ID") + "/postman_testing/AlbumTest/" + name_);
                            pAlbum_.setImageMainUrl(innerObj.getString("fileUrl"));
                            pAlbum_.setImageThumbUrl(innerObj.getString("thumbnailUrl"));
                            pAlbum_.setAd(false);
                            temp_.add(pAlbum_);
                        }

                        // The flag is cleared before the adapter is updated, so another page can
                        // be requested as soon as loadMore returns.
                        isLoadingOn = false;
                        // A page with fewer than 18 items makes the loadMore flag true; a full
                        // page of 18 passes false. An empty page also passes true.
                        if (temp_.size() < 18) {
                            pbImageGridAdapter.loadMore(temp_, true);
                        } else {
                            pbImageGridAdapter.loadMore(temp_, false);
                        }

                        lazyLoaderVIew.setVisibility(View.VISIBLE);


                    } catch (Exception ex) {
                        isLoadingOn = false;
                        ex.printStackTrace();
                        Logger.showInfo("CloudAlbumDetails", ex.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Output : ", "Error: " + error.getMessage());

                    // The footer is shown again and the flag cleared before the status is checked,
                    // so the 401 retry below is not blocked by the guard.
                    lazyLoaderVIew.setVisibility(View.VISIBLE);
                    isLoadingOn = false;

                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {

                        switch (response.statusCode) {
                            case 401:
                                // After a token refresh this calls lazyLoading again with the same
                                // offset, because no items were added from the failed request.
                                new RefreshTokenHelper(CloudAlbumDetails.this).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                                    @Override
                                    public void onProcessComplete() {
                                        lazyLoading();
                                    }

                                    @Override
                                    public void onProcessError(String error) {
                                        Toast.makeText(CloudAlbumDetails.this, "Error occurred, please try again." + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 400:
                                String json = null;
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 403:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 415:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            case 429:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }

                                break;
                            case 504:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                            default:
                                json = new String(response.data);
                                json = trimMessage(json, "message");
                                if (json != null) {
                                    displayMessage(json + " Error Code : " + response.statusCode);
                                }
                                break;
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());

                    return params;
                }
            };

            SmartApplication.getInstance().addToRequestQueue(sr);
            sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000, 0, 1.0f));
        }
    }


    /**
     * Unregisters both countdown receivers whenever the screen leaves the foreground, matching the
     * registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiverBanner);
        } catch (Exception e) {
            Logger.showError("CloudAlbumDetails", e.toString());
        }
    }
}
