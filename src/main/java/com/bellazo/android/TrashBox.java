/*
 * Shows the recycle bin: trashed images are read from SmartDB into a three-column grid, and the
 * user can restore or permanently delete either the selected items or all of them, each after a
 * confirmation dialog. Restores go through SmartMediaManager callbacks one item at a time: each
 * completion removes the head of a shared list and then starts the next restore. After a delete or
 * a selected restore, maindta_ and trashAdap are rebuilt from the database. Ads run alongside
 * this. onResume starts ShowingAdsService and registers two receivers whose broadcasts request a
 * banner or an interstitial, and onPause unregisters them. The isAdShow flag, set by setSelection,
 * blocks interstitials while selection mode is open.
 */
package com.bellazo.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoEventListener;
import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bellazo.android.adapters.TrashAdapter;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartMediaManager;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.HiddenImageDtype;
import com.bellazo.android.service.ShowingAdsService;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class TrashBox extends AppCompatActivity {

    /**
     * Cleared by setSelection(true) when the selection header opens and set again when it closes.
     * The interstitial receiver reads it, so no full-screen ad is requested while the user is
     * multi-selecting.
     */
    public boolean isAdShow = true;

    View imageNotFound;

    RecyclerView mainLiting;
    private Tracker mTracker;

    FrameLayout mainContainer;

    /**
     * Last interstitial ad and its network. Both are stored by onReceiveInterstitialAd just before
     * that ad is displayed.
     */
    private AdMarvelAd adMarvelAd;
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;

    private AdMarvelActivity adMarvelActivity = null;
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    private AdMarvelView adMarvelView;

    private final String TAG = "TrashBox";
    SmartDB sDb = null;
    SmartMediaManager smManager = null;
    /**
     * Current trash rows from SmartDB. They are reloaded after each delete or finished selected
     * restore, and restoreAllImage consumes them from the front.
     */
    LinkedList<HiddenImageDtype> maindta_ = null;
    /**
     * Snapshot of the adapter's selection, taken when a restore or delete is confirmed.
     * restoreSelectedImage removes its head after each successful restore until it is empty.
     */
    LinkedList<HiddenImageDtype> seletedData = null;
    TrashAdapter trashAdap = null;
    TextView selectedCOunt = null;
    View menuMore = null;
    /**
     * Built on the first tap of the overflow view and reused on later taps.
     */
    PopupMenu cloudMenu = null;
    /**
     * Created on the first restore-all and reused by every recursive step of it. The same
     * non-cancelable dialog stays up until the list is empty or a restore fails.
     */
    ProgressDialog progressDialog = null;

    /**
     * Handles the interstitial countdown broadcast registered in onResume. It requests an
     * interstitial only when the extra matches and selection mode is not open.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // equalsIgnoreCase is called on the extra itself, so an intent without a "show_ad"
                // extra throws here and only reaches the log in the catch.
                if (intent != null && intent.getStringExtra("show_ad").equalsIgnoreCase("show_ad")) {
                    if (isAdShow) {
                        // Posting through runOnUiThread keeps the ad request on the UI thread,
                        // whichever thread delivers the broadcast.
                        TrashBox.this.runOnUiThread(new Runnable() {
                            public void run() {
                                showInterstitialAd();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Logger.showError(TAG, e.toString());
            }
        }
    };

    /**
     * Banner counterpart of the receiver above. A matching "show_ad_banner" extra requests a new
     * banner, and any other value of that extra hides the banner container.
     */
    private BroadcastReceiver broadcastReceiverBanner = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    if (intent.getStringExtra("show_ad_banner").equalsIgnoreCase("show_ad_banner")) {
                        TrashBox.this.runOnUiThread(new Runnable() {
                            public void run() {
                                getBannerAd();
                            }
                        });

                    } else {
                        try {
                            mainContainer.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.showError(TAG, e.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }
            }

        }
    };

    /**
     * Builds a targeting map and asks the banner view R.id.ad for a new ad, with this activity as
     * context. Logged-out users are targeted by network operator name plus location. For logged-in
     * users (non-empty access token) the map is cleared, which drops the operator name, and then
     * filled with age, gender and postal code plus location.
     */
    public void getBannerAd() {
        try {
            Map<String, Object> targetParams = new HashMap<String, Object>();
            try {
                // Each lookup has its own try, so a failed field leaves only that key out and the
                // request still goes ahead.
                targetParams.put("NETWORK_OPERATOR_NAME", ((TelephonyManager) TrashBox.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
            } catch (Exception e) {
                Logger.showError(TAG, e.toString());
            }
            if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                targetParams.clear();
                try {
                    // The stored birth date is split on hyphens and read as year, month, day. A
                    // value that is missing or does not parse leaves AGE out, while gender and
                    // postal code are still added.
                    String[] dobArr = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                    Calendar dob = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    // Calendar months are zero-based
                    dob.set(Integer.parseInt(dobArr[0]), Integer.parseInt(dobArr[1]) - 1, Integer.parseInt(dobArr[2]));
                    // Age is the difference in years, minus one if today's day-of-year comes
                    // before the birthday's. For example, a 30-year gap with the birthday on day
                    // 200 and today on day 100 gives 29.
                    int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                    if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                        age--;
                    }
                    targetParams.put("AGE", "" + age);
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }
                targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());
            }
            try {
                // Location goes out as a single "latitude,longitude" string built from the
                // application's stored address coordinates.
                targetParams.put("GEOLOCATION", "" + SmartApplication.getInstance().getAddressLatitude() + "," + SmartApplication.getInstance().getAddressLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((AdMarvelView) findViewById(R.id.ad)).requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_BANNER_SITE_ID", this);
        } catch (Exception e) {
            Log.e(TAG, e.getStackTrace().toString());
        }
    }

    /**
     * Uses the same targeting rules as getBannerAd but sends an interstitial request. It does
     * nothing when the interstitial object was not created in onCreate. The ad is shown later,
     * from onReceiveInterstitialAd in the listener set in onCreate, not here.
     */
    public void showInterstitialAd() {
        try {

            if (adMarvelInterstitialAds != null) {
                Map<String, Object> targetParams = new HashMap<String, Object>();
                try {
                    targetParams.put("NETWORK_OPERATOR_NAME", ((TelephonyManager) TrashBox.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }

                if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                    // Logged-in users lose the operator name and are targeted by profile fields
                    // instead.
                    targetParams.clear();
                    try {
                        String[] dobArr = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();
                        // Calendar months are zero-based
                        dob.set(Integer.parseInt(dobArr[0]), Integer.parseInt(dobArr[1]) - 1, Integer.parseInt(dobArr[2]));
                        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                            age--;
                        }
                        targetParams.put("AGE", "" + age);
                    } catch (Exception e) {
                        Logger.showError(TAG, e.toString());
                    }
                    targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                    targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());
                }
                try {
                    targetParams.put("GEOLOCATION", "" + SmartApplication.getInstance().getAddressLatitude() + "," + SmartApplication.getInstance().getAddressLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adMarvelInterstitialAds.setEnableClickRedirect(true);
                adMarvelInterstitialAds.requestNewInterstitialAd(this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_INTERSTITIAL_SITE_ID");

            }
        } catch (Exception e) {
            Logger.showInfo(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first. The steps then run in
        // order: toolbar, DB and media manager, analytics, ad SDK, grid, button handlers, event
        // tracking and overflow menu.
        setContentView(R.layout.content_trash_box);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recycle Bin");
        selectedCOunt = (TextView) findViewById(R.id.selected_text);
        sDb = new SmartDB(getApplicationContext());
        smManager = new SmartMediaManager(getApplicationContext());

        // The analytics screen view is sent once per creation of the activity. A failure is only
        // printed and does not block the screen.
        try {
            // Obtain the shared Tracker instance.
            SmartApplication application = (SmartApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Recycle Bin");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner container starts hidden. Only the banner listener's onReceiveAd can make it
        // visible.
        mainContainer = (FrameLayout) findViewById(R.id.landing_activity_maincontainer_se);
        mainContainer.setVisibility(View.GONE);
        try {
            // The ad SDK is initialised with an empty map of per-network publisher IDs.
            Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
            AdMarvelUtils.initialize(this, publisherIds);
            // SDK logging and WebView remote debugging follow the app's debuggable flag.
            // setWebContentsDebuggingEnabled exists only from KitKat, hence the version check.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AdMarvelUtils.enableLogging(debuggable);
            if (debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
            adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

                @Override
                public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {

                }

                @Override
                public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
                    // The received ad and its network are kept in fields before display.
                    TrashBox.this.sdkAdNetwork = sdkAdNetwork;
                    TrashBox.this.adMarvelAd = adMarvelAd;

                    try {
                        // Sends STOP_SHOWING_ADS to ShowingAdsService before the interstitial is
                        // displayed. onResume later sends START_SHOWING_ADS_FIRST_TIME again.
                        Intent in = new Intent(TrashBox.this, ShowingAdsService.class);
                        in.setAction("STOP_SHOWING_ADS");
                        startService(in);
                    } catch (Exception e) {
                        Logger.showError(TAG, e.toString());
                    }

                    adMarvelInterstitialAds.displayInterstitial(TrashBox.this, sdkAdNetwork, adMarvelAd);

                }

                @Override
                public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, int errorCode, AdMarvelUtils.ErrorReason errorReason) {

                }

                @Override
                public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {

                }

                @Override
                public void onAdmarvelActivityLaunched(AdMarvelActivity a, AdMarvelInterstitialAds interstitialAdView) {
                    // The launched ad activity is kept in a field.
                    adMarvelActivity = a;
                }

                @Override
                public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds interstitialAds) {
                }

                @Override
                public void onInterstitialDisplayed(AdMarvelInterstitialAds interstitialAds) {
                }

            });

        } catch (java.lang.NullPointerException e) {
            Logger.showError(TAG, e.toString());
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

        try {
            AdMarvelView adMarvelView = (AdMarvelView) findViewById(R.id.ad);
            // This listener alone decides the banner container's visibility. It is hidden while a
            // request is pending or after one fails, and shown only on a received ad that passes
            // the account checks below.
            adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

                @Override
                public void onReceiveAd(final AdMarvelView adMarvelView) {

                    // The container is shown only when getTurnAd() is "1" and the user is either
                    // logged out or has account type "0". Every other combination hides it.
                    if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {

                        if (SmartApplication.getInstance().getUserData().getUserAccountType().equalsIgnoreCase("0")) {
                            if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                                adMarvelView.focus();
                                mainContainer.setVisibility(View.VISIBLE);
                            } else {
                                mainContainer.setVisibility(View.GONE);
                            }
                        } else {
                            mainContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (SmartApplication.getInstance().getTurnAd().equalsIgnoreCase("1")) {
                            adMarvelView.focus();
                            mainContainer.setVisibility(View.VISIBLE);
                        } else {
                            mainContainer.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {

                    mainContainer.setVisibility(View.GONE);

                }

                @Override
                public void onClickAd(AdMarvelView adMarvelView, String clickUrl) {

                }

                @Override
                public void onRequestAd(AdMarvelView adMarvelView) {
                    // Hiding on each request collapses the previous banner's space until a new ad
                    // arrives and passes the checks in onReceiveAd.
                    mainContainer.setVisibility(View.GONE);

                }

                @Override
                public void onExpand(AdMarvelView adMarvelView) {

                }

                @Override
                public void onClose(AdMarvelView adMarvelView) {

                }
            });

            adMarvelView.setVideoEventListener(new AdMarvelVideoEventListener() {

                @Override
                public void onAudioStop() {
                }

                @Override
                public void onAudioStart() {
                }

                @Override
                public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents amVideoEvent, Map<String, String> amVideoEventInfo) {
                }
            });
            adMarvelView.setEnableClickRedirect(true);
            adMarvelView.setDisableAnimation(false);

        } catch (java.lang.NullPointerException e) {
            Logger.showError(TAG, e.toString());
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

        imageNotFound = findViewById(R.id.no_data_found);
        menuMore = findViewById(R.id.menu_more);

        mainLiting = (RecyclerView) findViewById(R.id.trash_image_listing);
        mainLiting.setHasFixedSize(true);
        // Fixed three-column grid. The adapter also receives the screen width from getScreenWidth.
        mainLiting.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mainLiting.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created only when the trash has rows. When it is empty, trashAdap stays
        // null, and the grid and overflow view are hidden behind the no-data view. The delete and
        // restore handlers below check trashAdap for null for this case.
        maindta_ = sDb.fetchTrashAll();
        if (maindta_.size() > 0) {
            trashAdap = new TrashAdapter(TrashBox.this, maindta_, getScreenWidth());
            mainLiting.setAdapter(trashAdap);
        } else {
            imageNotFound.setVisibility(View.VISIBLE);
            mainLiting.setVisibility(View.GONE);
            menuMore.setVisibility(View.GONE);
        }


        findViewById(R.id.close_selection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves selection mode through the adapter.
                trashAdap.closeSelection();
            }
        });

        findViewById(R.id.delete_permanently).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trashAdap != null) {
                    // The confirmation dialog appears only with at least one selected image;
                    // otherwise a toast asks for a selection.
                    if (trashAdap.getSelectedImages().size() > 0) {
                        deleteRecycleBin();
                    } else {
                        Toast.makeText(getApplicationContext(), "Select some images first", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        findViewById(R.id.restore_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (trashAdap != null) {
                    if (trashAdap.getSelectedImages().size() > 0) {
                        restoreSelectedControle();
                    } else {
                        Toast.makeText(getApplicationContext(), "Select some images first", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        try {
            // Sends a "TrashBox" event with user properties. Any failure, including a missing user
            // record, is caught and logged.
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            JSONObject props = new JSONObject();
            props.put("Email", SmartApplication.getInstance().getUserData().getUserEmail() + "");
            props.put("NAME", SmartApplication.getInstance().getUserData().getUserEmail() + "");
            mixpanel.track("TrashBox", props);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.showInfo("MIXPANELERROR", e.toString());
        }
        menuMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is inflated once, anchored to R.id.menu_anchor. The click listener is
                // set again on every tap, which replaces it with identical behaviour.
                if (cloudMenu == null) {
                    cloudMenu = new PopupMenu(TrashBox.this, findViewById(R.id.menu_anchor));
                    cloudMenu.getMenuInflater().inflate(R.menu.menu_trash, cloudMenu.getMenu());
                }
                cloudMenu.show();
                cloudMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // "Restore all" opens its confirmation only when rows remain, and "empty"
                        // always opens its own confirmation. Any other item switches the adapter
                        // into selection mode.
                        if (id == R.id.restore_all) {
                            if (maindta_.size() > 0) {
                                restoreAllControle();
                            }
                        } else if (id == R.id.empty_rbin) {
                            emptyRecycleBin();
                        } else {
                            trashAdap.openSelection();
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Returns the default display's width in pixels as a float.
     */
    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it closes selection mode before
        // leaving the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores every row of maindta_ as a chain: one item per call, with the next call made from
     * the previous restore's completion callback. For three rows: restore index 0 and remove it
     * (two left), recurse, and so on. Once the list is empty, the else branch dismisses the
     * dialog.
     */
    public void restoreAllImage() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TrashBox.this);
            progressDialog.setTitle("Recycle Bin");
            progressDialog.setMessage("Restoring all  images. Please wait.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (maindta_.size() > 0) {
            // Always works on the head of the list, passing its original path and its trash path
            // to the media manager.
            smManager.restoreFromTrash(maindta_.get(0).getImageMainUrl(), maindta_.get(0).getImageTrashUrl(), new SmartMediaManager.onMediaManagerCallback() {
                @Override
                public void onComplete(String destinationPath) {
                    Logger.showInfo(TAG, destinationPath);
                    // Album and gallery screens are flagged to refresh, since a file came back out
                    // of the trash.
                    SmartApplication.getInstance().setNeedToRefreshAlbum(true);
                    SmartApplication.getInstance().setNeedToRefreshGallery(true);
                    // Removing the restored head is what makes the recursive call below pick the
                    // next item and eventually end.
                    maindta_.remove(0);
                    // UI changes are posted to the UI thread in case the media manager calls back
                    // on another thread. When the list runs out, the empty view replaces the grid.
                    TrashBox.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (maindta_.size() > 0) {
                                trashAdap.notifyDataSetChanged();
                            } else {
                                imageNotFound.setVisibility(View.VISIBLE);
                                mainLiting.setVisibility(View.GONE);
                                menuMore.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Recursing inside the callback means each restore starts only after the
                    // previous one has completed.
                    restoreAllImage();
                }

                @Override
                public void onError(String error) {
                    // On error the dialog is dismissed and the chain stops. The failed item and
                    // all later ones stay in maindta_.
                    Logger.showInfo(TAG, error);
                    TrashBox.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            });
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Restores the snapshot in seletedData one item at a time, recursing from each completion like
     * restoreAllImage, but with no progress dialog. With an empty snapshot it only shows a toast.
     */
    public void restoreSelectedImage() {
        if (seletedData.size() > 0) {
            Logger.showInfo(TAG, "Source : " + seletedData.get(0).getImageTrashUrl());
            // The existence check on the trash file only logs; the restore is attempted either
            // way.
            File fl = new File(seletedData.get(0).getImageTrashUrl());
            if (fl.exists()) {
                Logger.showInfo(TAG, "Exist : ");
            }
            smManager.restoreFromTrash(seletedData.get(0).getImageMainUrl(), seletedData.get(0).getImageTrashUrl(), new SmartMediaManager.onMediaManagerCallback() {
                @Override
                public void onComplete(String destinationPath) {
                    Logger.showInfo(TAG, destinationPath);
                    SmartApplication.getInstance().setNeedToRefreshAlbum(true);
                    SmartApplication.getInstance().setNeedToRefreshGallery(true);
                    // Drop the restored head; the recursion continues until the snapshot is empty.
                    seletedData.remove(0);
                    if (seletedData.size() > 0) {
                        restoreSelectedImage();

                    } else {
                        TrashBox.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After the last item, selection mode is closed and the grid is
                                // rebuilt from a fresh SmartDB read with a new adapter, rather
                                // than updated in place.
                                trashAdap.closeSelection();
                                maindta_ = sDb.fetchTrashAll();
                                if (maindta_.size() > 0) {
                                    trashAdap = new TrashAdapter(TrashBox.this, maindta_, getScreenWidth());
                                    mainLiting.setAdapter(trashAdap);
                                } else {
                                    imageNotFound.setVisibility(View.VISIBLE);
                                    mainLiting.setVisibility(View.GONE);
                                    menuMore.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    // An error only logs: the chain stops, selection stays open and the grid is
                    // not reloaded.
                    Logger.showInfo(TAG, error);
                }
            });
        } else {
            Toast.makeText(TrashBox.this, "Select some images to restore.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation for restoring everything. setCancelable(false) means only the two buttons close
     * it, and "Restore" starts restoreAllImage.
     */
    public void restoreAllControle() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrashBox.this);
        alertDialogBuilder.setTitle("Restore all photos?");

        alertDialogBuilder.setCancelable(false).setPositiveButton("Restore", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                restoreAllImage();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirmation for restoring the current selection; only the buttons close it.
     */
    public void restoreSelectedControle() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrashBox.this);
        alertDialogBuilder.setTitle("Restore Selected Photos?");

        alertDialogBuilder.setCancelable(false).setPositiveButton("Restore", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The selection is read when "Restore" is confirmed, not when the toolbar button
                // was pressed.
                seletedData = trashAdap.getSelectedImages();
                restoreSelectedImage();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirmation for permanently deleting the current selection. On confirm, it calls
     * sDb.emptyTrash with each selected item's trash path, then closes selection mode and rebuilds
     * the grid from a fresh database read.
     */
    public void deleteRecycleBin() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrashBox.this);
        alertDialogBuilder.setTitle("Delete Selected Photos?");

        alertDialogBuilder.setCancelable(false).setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                seletedData = trashAdap.getSelectedImages();
                if (seletedData.size() > 0) {
                    for (int i = 0; i < seletedData.size(); i++) {
                        Logger.showInfo(TAG, seletedData.get(i).getImageTrashUrl());
                        // Each deletion is keyed by the item's trash path.
                        sDb.emptyTrash(seletedData.get(i).getImageTrashUrl());
                    }
                    trashAdap.closeSelection();
                    // Reloading from SmartDB, rather than removing items from maindta_, keeps the
                    // grid matching what the database now holds.
                    maindta_ = sDb.fetchTrashAll();
                    if (maindta_.size() > 0) {
                        trashAdap = new TrashAdapter(TrashBox.this, maindta_, getScreenWidth());
                        mainLiting.setAdapter(trashAdap);
                    } else {
                        imageNotFound.setVisibility(View.VISIBLE);
                        mainLiting.setVisibility(View.GONE);
                        menuMore.setVisibility(View.GONE);
                    }

                    Toast.makeText(TrashBox.this, "Selected medias are deleted permanently.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TrashBox.this, "Select some images to delete", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Confirmation for deleting every row currently in maindta_. It uses the same per-item
     * emptyTrash call and reload as deleteRecycleBin, but over the whole list instead of the
     * selection.
     */
    public void emptyRecycleBin() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrashBox.this);
        alertDialogBuilder.setTitle("Empty Recycle Bin ?");

        alertDialogBuilder.setCancelable(false).setPositiveButton("Empty", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (maindta_.size() > 0) {
                    // The list is only read during the loop; maindta_ is replaced after it ends.
                    for (int i = 0; i < maindta_.size(); i++) {
                        Logger.showInfo(TAG, maindta_.get(i).getImageTrashUrl());
                        sDb.emptyTrash(maindta_.get(i).getImageTrashUrl());
                    }
                    trashAdap.closeSelection();
                    maindta_ = sDb.fetchTrashAll();
                    if (maindta_.size() > 0) {
                        trashAdap = new TrashAdapter(TrashBox.this, maindta_, getScreenWidth());
                        mainLiting.setAdapter(trashAdap);
                    } else {
                        imageNotFound.setVisibility(View.VISIBLE);
                        mainLiting.setVisibility(View.GONE);
                        menuMore.setVisibility(View.GONE);
                    }

                    Toast.makeText(TrashBox.this, "All medias are deleted permanently.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TrashBox.this, "Select some images to delete", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        try {
            View select_header = findViewById(R.id.selection_header);
            boolean open = (select_header.getVisibility() == View.VISIBLE) ? true : false;
            if (open) {
                if (trashAdap != null) {
                    trashAdap.closeSelection();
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
     * Switches the selection header on, with a fade-in, or off. It toggles isAdShow in step, so
     * interstitials are held back only while selecting.
     */
    public void setSelection(boolean flag_) {

        View select_header = findViewById(R.id.selection_header);
        if (flag_) {
            // Clearing first stops a running or filled-after fade, so showing restarts from
            // transparent and hiding is not overridden by a held animation.
            select_header.clearAnimation();
            setVisibleWithAnimation(select_header);
            isAdShow = false;
        } else {
            select_header.clearAnimation();
            select_header.setVisibility(View.GONE);
            isAdShow = true;
        }


    }


    public void setVisibleWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        // Fades alpha from 0 to 1 over 400 ms; fillAfter keeps the view fully opaque once the
        // animation ends.
        AlphaAnimation anim1 = new AlphaAnimation(0.0f, 1.0f);
        anim1.setDuration(400);
        anim1.setFillAfter(true);
        anim1.setFillAfter(true);
        view.startAnimation(anim1);
    }

    public void setSelectionCount(int counter_) {
        // The count is shown as plain digits in the selection header.
        selectedCOunt.setText(counter_ + "");
    }


    @Override
    protected void onResume() {

        super.onResume();
        try {
            // The banner stays hidden until a banner broadcast arrives and onReceiveAd decides to
            // show it.
            mainContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

        /*start counter*/
        try {
            Intent in = new Intent(TrashBox.this, ShowingAdsService.class);
            in.setAction("START_SHOWING_ADS_FIRST_TIME");
            startService(in);

        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

        /*register broadcast receiver*/
        try {
            registerReceiver(broadcastReceiver, new IntentFilter("com.bellazo.android.service.countdown_br_interstitial"));
            registerReceiver(broadcastReceiverBanner, new IntentFilter("com.bellazo.android.service.countdown_br_banner"));
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        try {
            // Unregistering here balances the registration in onResume on every pause and resume
            // cycle.
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiverBanner);

        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiverBanner);

        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }
}
