/*
 * Shows the images of a cloud album in a swipeable full-screen pager and lets the user act on the
 * visible image. The album list comes from the application singleton. The pager, the options menu
 * and every download, share, print and link action read the image at the shared INDEX field, which
 * is kept in step with the selected page. Downloads go through a thread pool and a status listener
 * that runs a media scan and then either shows a toast or opens the share chooser, depending on
 * the shared isShare flag. While the activity is resumed, a broadcast receiver waits for a signal
 * from the ad service, then requests an interstitial ad with targeting parameters and shows it
 * once it arrives.
 */
package com.bellazo.android;

import com.bellazo.android.constance.SmartConstants;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.fragments.FullScreenForCLoud;
import com.bellazo.android.helper.BackUpManagement;
import com.bellazo.android.helper.RefreshTokenHelper;
import com.bellazo.android.helper_callbacks.PrintUploadHelper;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.service.ShowingAdsService;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenOfCloudImage extends AppCompatActivity {
    private AdMarvelAd adMarvelAd;
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
    private AdMarvelActivity adMarvelActivity = null;

    /**
     * Position of the image the menu actions work on. It starts from the "index" extra and is
     * updated on every page selection, so it always names the page currently shown.
     */
    int INDEX = 0;
    /**
     * Chosen from the "is_pb" extra. It only selects which of the two menu resources is inflated.
     */
    boolean isPb = false;
    ViewPager mainPager = null;
    RelativeLayout mainContainer, adContainer;
    final String TAG = "FullScreenOfCloudImage";
    /**
     * Id of the last download queued with the manager. It starts at 0 and is checked before each
     * new download is queued, so at most one download from this screen is tracked at a time.
     */
    int downloadId;
    /**
     * Number of worker threads ThinDownloadManager uses to run downloads at the same time.
     */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;
    private ThinDownloadManager downloadManager;
    RetryPolicy retryPolicy;
    DownloadRequest downloadRequest;
    PBDownloadManeger pbDownloadManeger;
    /**
     * Set by the menu just before a download starts and read again only when the download
     * completes. Whatever value it holds at that moment decides whether the file is shared or just
     * announced as downloaded.
     */
    boolean isShare = false;
    /**
     * Created lazily by initProgressDialog and reused across share uploads, so it is null until
     * the first upload starts.
     */
    ProgressDialog pDialog = null;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_of_cloud_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The manager and the retry policy are built once here and reused for every download
        // request this activity makes.
        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
        retryPolicy = new DefaultRetryPolicy();
        //GA
        try {
            // The cast assumes the manifest declares SmartApplication as the application class.
            // Any failure here, including a null tracker, is caught, so analytics never stops the
            // screen from opening.
            SmartApplication application = (SmartApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Screen : Full Screen of Cloud Image");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing "index" extra opens the first image, and a missing "is_pb" extra selects the
        // default menu.
        INDEX = getIntent().getIntExtra("index", 0);
        isPb = getIntent().getBooleanExtra("is_pb", false);
        mainContainer = (RelativeLayout) findViewById(R.id.landing_activity_maincontainer_se);
        // The ad overlay container starts hidden, and nothing in this class makes it visible
        // again.
        mainContainer.setVisibility(View.GONE);
        adContainer = (RelativeLayout) findViewById(R.id.landing_ad_container_se);

        try {
            // The SDK is initialised with an empty publisher id map before any interstitial object
            // is created, because the listener set below depends on the SDK being ready.
            Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
            AdMarvelUtils.initialize(FullScreenOfCloudImage.this, publisherIds);
            // Reads the debuggable bit from the application flags, so SDK logging and WebView
            // debugging are turned on only in debug builds.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AdMarvelUtils.enableLogging(debuggable);

            // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so the version
            // check keeps the call off older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // The application context is used so the ad object does not hold on to this activity.
            // The activity itself is still passed later when an ad is requested or displayed.
            adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
            adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {


                // Called once an ad requested by showInterstitialAd is ready. It stores the
                // network and the ad, tells the service to stop its ad countdown so no second ad
                // is scheduled, and then displays the ad straight away.
                @Override
                public void onReceiveInterstitialAd(final AdMarvelUtils.SDKAdNetwork sdkAdNetwork, final AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
                    Log.d(TAG, "onReceiveInterstitialAd");
                    FullScreenOfCloudImage.this.sdkAdNetwork = sdkAdNetwork;
                    FullScreenOfCloudImage.this.adMarvelAd = adMarvelAd;

                    //Stop Showing Ad service From Here
                    try {
                        Intent intService = new Intent(FullScreenOfCloudImage.this, ShowingAdsService.class);
                        intService.setAction("STOP_SHOWING_ADS");
                        startService(intService);
                    } catch (Exception e) {
                        Logger.showError(TAG, e.toString());
                    }

                    // Uses the parameters passed to this callback, not the fields stored just
                    // above, so the ad shown is the one that just arrived.
                    adMarvelInterstitialAds.displayInterstitial(FullScreenOfCloudImage.this, sdkAdNetwork, adMarvelAd);
                }

                @Override
                public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds2) {
                    Log.d(TAG, "onRequestInterstitialAd");

                }

                @Override
                public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds2) {
                    Log.d(TAG, "onCloseInterstitialAd");
                }

                @Override
                public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork2, AdMarvelInterstitialAds adMarvelInterstitialAds2, int errorCode,
                                                            AdMarvelUtils.ErrorReason errorReason) {
                    Log.e(TAG, "onFailedToReceiveInterstitialAd; errorCode: " + errorCode + " errorReason: " + errorReason.toString());
                }

                // Keeps a reference to the activity the SDK opens to show the ad. Nothing else in
                // this class reads it.
                @Override
                public void onAdmarvelActivityLaunched(AdMarvelActivity activityObject, AdMarvelInterstitialAds mMarvelInterstitialAds) {
                    Log.d(TAG, "onAdmarvelActivityLaunched");
                    adMarvelActivity = activityObject;

                }

                @Override
                public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds mMarvelInterstitialAds) {
                    if (clickUrl != null)
                        Log.d(TAG, "InterstitialClickUrl: " + clickUrl);
                }

                @Override
                public void onInterstitialDisplayed(AdMarvelInterstitialAds mMarvelInterstitialAds2) {
                    Log.d(TAG, "onInterstitialDisplayed");
                }
            });

        } catch (NullPointerException e) {
            Logger.showError(TAG, e.toString());
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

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


        mainPager = (ViewPager) findViewById(R.id.cloud_fullscreen);
        // The pager is built only when the album list has been loaded. Otherwise the activity
        // finishes at once through onBackPressed, because every adapter method and menu action
        // indexes into that list.
        if (SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS() != null) {
            mainPager.setAdapter(new FullSCreenAdapter(getSupportFragmentManager()));
            // setCurrentItem runs after setAdapter because the position can only be applied once
            // the pager knows its page count.
            mainPager.setCurrentItem(INDEX);
            mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Keeps INDEX equal to the visible page, so share, download, print and link
                    // act on the image the user is looking at.
                    INDEX = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu featureId) {
        // Both menus are handled by the same onOptionsItemSelected, and any item id that is not
        // matched there falls into its print branch.
        if (isPb == true) {
            getMenuInflater().inflate(R.menu.menu_cloud_album_details_pb, featureId);
        } else {
            getMenuInflater().inflate(R.menu.menu_cloud_album_details, featureId);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        // Each branch reads the album entry at INDEX. If the list became shorter than INDEX after
        // the pager was built, get throws.
        if (id == R.id.generate_link) {
            createLink(INDEX);
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.share_me) {
            // The flag is set before downloadImage is called because the completion listener reads
            // it later to choose between sharing and a plain download.
            isShare = true;
            downloadImage(SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(INDEX).getImageMainUrl());
        } else if (id == R.id.download) {
            isShare = false;
            downloadImage(SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(INDEX).getImageMainUrl());
        } else
        {
            ArrayList<String> maindata_ = new ArrayList<>();
            maindata_.add(SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(INDEX).getImageMainUrl());

            // Any item id not handled above ends up here. It uploads the current image for
            // printing; on success the returned id is passed as a string extra to the print
            // browsing screen, and on failure an alert is shown.
            new PrintUploadHelper(FullScreenOfCloudImage.this, SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(INDEX).getImageMainUrl())
                    .generatePrintCloud(new PrintUploadHelper.onUploadComplete() {
                        @Override
                        public void onCompleteUpload(String id) {
                            Intent intent = new Intent(FullScreenOfCloudImage.this, PrintBrowseActivity.class);
                            intent.putExtra("id", "" + id);
                            startActivity(intent);
                        }

                        @Override
                        public void onErrorUpload() {
                            new AlertDialog.Builder(FullScreenOfCloudImage.this)
                                    .setTitle("Photobucket Print Shop")
                                    .setMessage("Something went wrong. Please try again later.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });

        }
        // The superclass is called for every item, including the ones handled above, and its
        // return value is passed back unchanged.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a destination file for the image URL and queues one download whose listener finishes
     * the job. Shares go into a dot-prefixed folder under Pictures and plain downloads into a
     * visible one; the destination folder is created if it does not exist yet.
     */
    public void downloadImage(String imgPath) {
        File downloadDirectory;
        Logger.showError(TAG, "soucePath " + imgPath);
        // Destination file
        if (isShare)
            downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.PB_Share/");
        else
            downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/PhotobucketDownload/");

        // mkdirs creates any missing parent folders too. Its result is not checked, so if the
        // folder cannot be created the download manager reports the failure, and onDownloadFailed
        // does nothing with it.
        if (!downloadDirectory.exists())
            downloadDirectory.mkdirs();

        Uri downloadUri = Uri.parse(imgPath);
        // The name is built from the current time in milliseconds, so two downloads started in
        // different milliseconds never overwrite each other. The file is always named .png,
        // whatever format the server sends.
        String destPath = downloadDirectory.getAbsolutePath().toString() + "/" + "PB_" + System.currentTimeMillis() + ".png";
        Logger.showError(TAG, " downloadUri " + destPath);

        Uri destinationUri = Uri.parse(destPath);
        Logger.showError(TAG, " DestinationURI " + destinationUri);

        // A new listener is made for each request. It holds no state of its own and reads isShare
        // from the activity when the download completes.
        pbDownloadManeger = new PBDownloadManeger();

        // The request runs at high priority with the shared retry policy. The context string is
        // only a tag and does not change how the download runs.
        downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setRetryPolicy(retryPolicy)
                .setDownloadContext("Download")//Optional
                .setStatusListener(pbDownloadManeger);

        // Only queue a new download when the previous one is no longer known to the manager
        if (downloadManager.query(downloadId) == 64) {
            // add returns the new request id, and that id is what the next call checks.
            downloadId = downloadManager.add(downloadRequest);
        }
    }

    /**
     * Receives download status events from the manager. Only completion is acted on; failure and
     * progress are ignored.
     */
    public class PBDownloadManeger implements DownloadStatusListenerV1 {
        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            try {
                // Scans the downloaded file so it shows up in the media store. The follow-up work
                // runs in the scan callback, so the toast or share dialog appears only once the
                // scan is done.
                MediaScannerConnection.scanFile(FullScreenOfCloudImage.this, new String[]{downloadRequest.getDestinationURI().getPath()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(final String path, Uri uri) {

                                Logger.showInfo(TAG, "Refreshing done..." + path);
                                // The scan callback does not run on the main thread, so the toast,
                                // the dialogs and the application flag updates are posted to the
                                // UI thread.
                                FullScreenOfCloudImage.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // isShare is read now, not when the download started. If
                                        // the user starts a second action before the first one
                                        // finishes, the later setting wins.
                                        if (isShare) {
                                            shareSelected(path);
                                        } else {
                                            Toast.makeText(FullScreenOfCloudImage.this, "Image download successfully. ", Toast.LENGTH_SHORT).show();
                                            // Flags the gallery and album screens to reload their
                                            // content the next time they read these application
                                            // flags, so the new file appears there.
                                            SmartApplication.getInstance().setNeedToRefreshGallery(true);
                                            SmartApplication.getInstance().setNeedToRefreshAlbum(true);


                                        }
                                    }
                                });


                            }
                        });
                // Also sends a change notification for the file URI so content observers refresh.
                // This runs right after the scan is requested, without waiting for it to finish.
                FullScreenOfCloudImage.this.getContentResolver().notifyChange(Uri.parse("file://" + downloadRequest.getDestinationURI().getPath()), null);

            } catch (Exception e) {
                Logger.showError(TAG, e.toString());
            }
        }

        /**
         * Failures and progress are ignored, so a failed download shows nothing to the user.
         */
        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downlaodedBytes, int progress) {
        }
    }


    /**
     * Asks the user which kind of share to use for a downloaded file and passes "1" (regular) or
     * "2" (the disappearing-link type) to typeShareSelected. The first time ever, a tutorial
     * dialog with both choices is shown instead of the plain question.
     */
    public void shareSelected(final String selectedData_) {

        if (SmartApplication.getInstance().isFirstTimeImageShare()) {
            // The first-share flag is set before the dialog is built, so the tutorial shows only
            // once even if building or showing it throws.
            SmartApplication.getInstance().setFirstTimeImageShare();
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FullScreenOfCloudImage.this);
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
                Logger.showError(TAG, e.toString());
            }
        } else {//Non first time
            // On every later share a plain question dialog is shown. Dismissing it, which
            // setCancelable(true) allows, starts no share.
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FullScreenOfCloudImage.this);
                alertDialogBuilder.setTitle("How would you like to share your photos?");
                alertDialogBuilder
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
                                // Choosing the disappearing-link option shows an extra explanation
                                // until the user ticks "do not show"; after that it goes straight
                                // to typeShareSelected with "2".
                                if (SmartApplication.getInstance().isShowFotoFadeAlert()) {
                                    try {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FullScreenOfCloudImage.this);
                                        dialogBuilder.setTitle("Foto Fade")
                                                .setMessage("Foto Fade allows you to share your photos via a URL and have them disappear once your recipients view them.")
                                                .setCancelable(true)
                                                .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        typeShareSelected(selectedData_, "2");
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });


                                        // The checkbox layout is attached with setView, so it
                                        // appears between the message and the buttons.
                                        View dialogView = getLayoutInflater().inflate(R.layout.share_image_foto_fade, null);
                                        CheckBox chkDoNotShow = (CheckBox) dialogView.findViewById(R.id.chk_donotshow);
                                        chkDoNotShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // Only ticking the box writes the preference.
                                                // Unticking it in the same dialog does not undo the
                                                // write.
                                                if (isChecked) {
                                                    SmartApplication.getInstance().setShowFotoFadeAlert();
                                                }
                                            }
                                        });
                                        dialogBuilder.setView(dialogView);
                                        AlertDialog alertDialog = dialogBuilder.create();
                                        alertDialog.show();
                                    } catch (Exception e) {
                                        Logger.showError(TAG, e.toString());
                                    }
                                } else {
                                    typeShareSelected(selectedData_, "2");
                                }
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
                Logger.showError(TAG, e.toString());
            }
        }
    }


    /**
     * Uploads one file with the chosen share type, shows the progress dialog while the upload
     * runs, and on success opens a text share chooser containing the returned URL. Errors are only
     * logged after the dialog is closed.
     */
    public void typeShareSelected(final String selectedData_, final String shareType) {
        // BackUpManagement takes a list, so the single path is wrapped in one. This means the
        // singular message below is always the one used.
        final LinkedList<String> listData = new LinkedList<String>();
        listData.add(selectedData_);
        new BackUpManagement(FullScreenOfCloudImage.this, listData).startUpLoading(shareType, new BackUpManagement.onBackUpComplete() {
            @Override
            public void onStart() {
                // The dialog is created on the first upload and reused after that. onSuccess and
                // onError both depend on onStart having run first, because they dismiss pDialog
                // without checking for null.
                initProgressDialog();
                pDialog.show();
            }

            @Override
            public void onSuccess(final String cloudUrl) {
                pDialog.dismiss();
                Logger.showInfo(TAG, "Cloud Url : " + cloudUrl);


                // The dialog is dismissed both before and inside this Runnable. Dismissing a
                // dialog that is already closed does nothing, so the second call causes no harm.
                FullScreenOfCloudImage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        try {
                            Intent s = new Intent(Intent.ACTION_SEND);
                            s.setType("text/plain");
                            if (listData.size() > 1) {
                                s.putExtra(Intent.EXTRA_TEXT, "Hi, I've shared " + listData.size() + " photos via Photobucket. Please click the link to view photos: " + cloudUrl);
                                s.putExtra(Intent.EXTRA_SUBJECT, "I’ve just shared photos via Photobucket");
                            } else {
                                s.putExtra(Intent.EXTRA_TEXT, "Hi, I've shared " + listData.size() + " photo via Photobucket. Please click the link to view photos: " + cloudUrl);
                                s.putExtra(Intent.EXTRA_SUBJECT, "I’ve just shared photo via Photobucket");
                            }
                            startActivity(Intent.createChooser(s, "Share from Cloud"));
                        } catch (Exception e) {
                            Logger.showError(TAG, e.toString());
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                pDialog.dismiss();
                Logger.showInfo(TAG, "Cloud Url Error : " + error);
            }
        });
    }

    /**
     * Starts the ad service in detail-screen mode and listens for its countdown broadcast. The
     * receiver is registered only while the activity is in the foreground, paired with the
     * unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            Intent intService = new Intent(FullScreenOfCloudImage.this, ShowingAdsService.class);
            intService.setAction("START_SHOWING_ADS_IN_DETAILS");
            startService(intService);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }

        try {
            // Registers for the service's countdown broadcast. It is registered again on every
            // resume because onPause removes it.
            registerReceiver(broadcastReceiver, new IntentFilter("com.bellazo.android.service.countdown_br_interstitial"));
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Removes the receiver so no ad is requested while the screen is hidden.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // By this point onPause has normally unregistered the receiver already, so this call
            // throws an IllegalArgumentException, which the catch only logs.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.showError(TAG, e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates the shared progress dialog only once. Touching outside it does not close it, but the
     * back key still can.
     */
    public void initProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(FullScreenOfCloudImage.this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Wait please....");
        }
    }

    /**
     * Asks the API for the share codes of the image at the given position and opens the copy
     * dialog with them. A blocking progress dialog stays up until the response or error arrives;
     * 401 responses start a token refresh, and other HTTP errors show the server message.
     */
    private void createLink(int postion) {
        // The URL combines the API host, the logged-in user's id and the image id of the chosen
        // album entry, with a query that asks for link codes only.
        String URL = SmartConstants.host(SmartConstants.API_HOST) + "/v2/users/" + SmartApplication.getInstance().getUserData().getUserID() + "/media/" + SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(postion).getImage_id() + "?a=linkcodes";
        Logger.showInfo(TAG, "lazyLoading : " + URL);
        // The progress dialog cannot be cancelled in any way, so the user waits for one of the two
        // Volley callbacks, and both of them dismiss it.
        final ProgressDialog dialogProgress = new ProgressDialog(this);
        dialogProgress.setCanceledOnTouchOutside(false);
        dialogProgress.setCancelable(false);
        dialogProgress.setTitle("Create Share Link");
        dialogProgress.setMessage("Creating share link. Please wait.");
        dialogProgress.show();
        StringRequest sr = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialogProgress.dismiss();
                try {

                    JSONObject responseObject = new JSONObject(response);
                    // A body without a "linkcodes" object, or one that fails to parse, falls
                    // through to the generic error toast below. Only the successful path returns
                    // early.
                    if (responseObject.has("linkcodes")) {

                        createLinkDialog(responseObject.getJSONObject("linkcodes"), postion);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(FullScreenOfCloudImage.this, "Error occurred, please try again.", Toast.LENGTH_SHORT).show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogProgress.dismiss();
                VolleyLog.d("Output : ", "Error: " + error.getMessage());

                // Errors without a network response, such as timeouts or no connection, close the
                // progress dialog and show nothing more.
                if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
                    return;
                }

                NetworkResponse response = error.networkResponse;
                switch (response.statusCode) {
                    // A 401 means the access token was rejected. It starts a token refresh, and
                    // the link request is not sent again here, so the user has to choose the
                    // action again after the refresh.
                    case 401:
                        new RefreshTokenHelper(FullScreenOfCloudImage.this).refreshTokenFetchin(new RefreshTokenHelper.onSuccesslistener() {
                            @Override
                            public void onProcessComplete() {

                            }

                            @Override
                            public void onProcessError(String error) {
                                Toast.makeText(FullScreenOfCloudImage.this, "Error occurred, please try again." + error, Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    default:
                        // The raw error body is shown through trimMessage. A JSON body with a
                        // "message" field shows only that field; any other body is shown as it is,
                        // followed by the status code.
                        String json = new String(error.networkResponse.data);
                        json = trimMessage(json, "message");
                        if (json != null) {
                            displayMessage(json + " Error Code : " + response.statusCode);
                        }
                        break;
                }
            }
        }) {
            // Sends the stored access token as a bearer token on every attempt of this request.
            // The token is read when the headers are built, not when the request is created.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("authorization", "bearer " + SmartApplication.getInstance().getUserData().getAccessToken());
                return params;
            }
        };

        SmartApplication.getInstance().addToRequestQueue(sr);
        // The policy sets a 500000 ms socket timeout and zero retries, so a slow server is waited
        // on for a long time but never asked twice.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(500000,
                0,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Shows the four link forms from the linkcodes object in a title-less dialog. Tapping any of
     * them vibrates, shows a toast and copies that row's text to the clipboard. Only the cancel
     * row or the back key closes the dialog, because touches outside it are ignored.
     */
    private void createLinkDialog(final JSONObject linkObject, final int pos) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_create_link_share, null);
        final TextView emails = (TextView) view.findViewById(R.id.emails_ims);
        final TextView html = (TextView) view.findViewById(R.id.html);
        final TextView img = (TextView) view.findViewById(R.id.img);
        final TextView direct = (TextView) view.findViewById(R.id.direct);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        final Dialog dialog = new Dialog(this);
        try {
            // Each missing key shows a placeholder text instead. If one getString throws, the rows
            // after it keep their layout text, because the catch skips the rest of the block.
            emails.setText("" + (linkObject.has("detailUrl") ? linkObject.getString("detailUrl") : "Not available"));
            html.setText("" + (linkObject.has("htmlInclude") ? linkObject.getString("htmlInclude") : "Not available"));
            img.setText("" + (linkObject.has("bbcodeInclude") ? linkObject.getString("bbcodeInclude") : "Not available"));
            direct.setText("" + (linkObject.has("imageUrl") ? linkObject.getString("imageUrl") : "not available"));

        } catch (Exception jex) {
            jex.printStackTrace();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The four click handlers match except for the view they read. Each copies whatever text
        // is on screen, so a placeholder gets copied as it is when a key is missing.
        emails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(200);
                Toast.makeText(FullScreenOfCloudImage.this, "Linked copied to Clipboard.", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("Share Link", emails.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(200);
                Toast.makeText(FullScreenOfCloudImage.this, "Linked copied to Clipboard.", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("Share Link", html.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(200);
                Toast.makeText(FullScreenOfCloudImage.this, "Linked copied to Clipboard.", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("Share Link", img.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mVibrator.vibrate(200);
                Toast.makeText(FullScreenOfCloudImage.this, "Linked copied to Clipboard.", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("Share Link", direct.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // window is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Returns the string value under key when json is a JSON object that holds it; otherwise it
     * returns the input unchanged. For example, {"message":"Bad token"} with key "message" gives
     * "Bad token", while plain text "oops" gives "oops".
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException both when the key is missing and on bad JSON, so
            // either case skips the line below and the original text is returned.
            trimmedString = obj.getString(key);
            json = trimmedString;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Shows a server error in a dialog that cannot be cancelled. The text goes through
     * Html.fromHtml, so markup in the server message is rendered, not shown as raw tags.
     */
    public void displayMessage(String toastString) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FullScreenOfCloudImage.this);
        alertDialogBuilder.setTitle("Create Share Link Error");
        // The only button just cancels the dialog. Sending the request again is left to the user.
        alertDialogBuilder.setMessage(Html.fromHtml(toastString)).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Waits for the ad service's countdown broadcast. Only a "show_ad" extra equal to "show_ad"
     * (ignoring case) asks for an interstitial, and the request is posted to the UI thread. A
     * missing extra makes equalsIgnoreCase throw on null, which the catch logs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String intExtra = intent.getStringExtra("show_ad");
                    if (intExtra.equalsIgnoreCase("show_ad")) {
                        FullScreenOfCloudImage.this.runOnUiThread(new Runnable() {
                            @Override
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
     * Requests a new interstitial with targeting parameters, only when the ad object was created
     * in onCreate. The ad is displayed later by onReceiveInterstitialAd, and every failure along
     * the way is only logged.
     */
    public void showInterstitialAd() {
        try {
            if (adMarvelInterstitialAds != null) {
                Map<String, Object> targetParams = new HashMap<String, Object>();
                try {
                    // The network operator name is added first, for anonymous users. A missing
                    // telephony service only skips this parameter.
                    TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    targetParams.put("NETWORK_OPERATOR_NAME", tManager.getNetworkOperatorName());
                    Logger.showInfo("FullScreenOfCloudImage", "Kestrel : NETWORK_OPERATOR_NAME : " + tManager.getNetworkOperatorName());
                } catch (Exception e) {
                    Logger.showError("FullScreenOfCloudImage", e.toString());
                }

                // A non-empty access token marks a logged-in user. For such users the map is
                // cleared, so the operator name is dropped and replaced by age, gender and postal
                // code.
                if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                    targetParams.clear();
                    try {
                        // The date of birth is read as three dash-separated numbers in the order
                        // year, then the second and third parts. Missing or non-numeric parts
                        // throw, and then AGE is left out while gender and postal code are still
                        // added.
                        String[] dobArr = SmartApplication.getInstance().getUserData().getUserDOB().split("-");
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();
                        dob.set(Integer.parseInt(dobArr[0]), Integer.parseInt(dobArr[1]), Integer.parseInt(dobArr[2]));
                        // Age is the difference in years, less one when this year's day-of-year
                        // comes before the birth day-of-year. A birth year 30 years back gives 30,
                        // or 29 before that day.
                        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                            age--;
                        }
                        targetParams.put("AGE", "" + age);
                        Logger.showInfo("FullScreenOfCloudImage", "Kestrel : AGE : " + age);
                    } catch (Exception e) {
                        Logger.showError("FullScreenOfCloudImage", e.toString());
                    }

                    targetParams.put("GENDER", SmartApplication.getInstance().getUserData().getUserGender());
                    targetParams.put("POSTAL_CODE", SmartApplication.getInstance().getUserData().getUserZipCode());

                    Logger.showInfo("FullScreenOfCloudImage", "Kestrel : DOB : " + SmartApplication.getInstance().getUserData().getUserDOB());
                    Logger.showInfo("FullScreenOfCloudImage", "Kestrel : GENDER : " + SmartApplication.getInstance().getUserData().getUserGender());
                    Logger.showInfo("FullScreenOfCloudImage", "Kestrel : POSTAL_CODE : " + SmartApplication.getInstance().getUserData().getUserZipCode());
                }

                // Click redirects are turned on before each request, and the request always passes
                // this activity as the context.
                adMarvelInterstitialAds.setEnableClickRedirect(true);
                adMarvelInterstitialAds.requestNewInterstitialAd(FullScreenOfCloudImage.this, targetParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID");
            }
        } catch (Exception e) {
            Logger.showInfo("FullScreenOfCloudImage", e.toString());
        }
    }

    /**
     * Pages through the album list held by the application singleton. FragmentStatePagerAdapter
     * keeps only nearby fragments alive and saves the state of the others, which keeps memory use
     * low in large albums.
     */
    class FullSCreenAdapter extends FragmentStatePagerAdapter {
        public FullSCreenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each requested position from that entry's main image URL.
            // Old fragments are not reused.
            return FullScreenForCLoud.getInstance(SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().get(position).getImageMainUrl());
        }

        @Override
        public int getCount() {
            // The count is read from the live list each time. If that list changes size,
            // notifyDataSetChanged must be called, or ViewPager throws on the mismatch.
            return SmartApplication.getInstance().getCLOUD_ALBUM_DETAILS().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
