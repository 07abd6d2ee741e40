/*
 * Runs as a started Android service that times ad display and tells the rest of the app when to
 * show ads by sending broadcasts. onStartCommand picks a branch from the intent action. Both start
 * branches cancel any running timers and call showingAds; the first-time branch first waits 2 s
 * and sends one banner broadcast. showingAds checks the logged-in user and may call getAdSettings,
 * which fetches settings over HTTP with Volley. A successful response stores turn_ad and can call
 * setTimerInterstitial, which chains into setTimerBanner to start countdown timers that restart
 * themselves. The shared adSettingsRequestId counter stops an outdated response from starting
 * timers.
 */
package com.bellazo.android.service;

import com.bellazo.android.constance.SmartConstants;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.logger.Logger;

import org.json.JSONObject;

public class ShowingAdsService extends Service {

    public static final String TAG = "ShowingAdsService";

    /**
     * Action names of the two broadcast intents; receivers must register for these strings to get
     * the show or hide signals.
     */
    public static final String COUNTDOWN_BR_INTERSTITIAL = "com.bellazo.android.service.countdown_br_interstitial";
    public static final String COUNTDOWN_BR_BANNER = "com.bellazo.android.service.countdown_br_banner";

    /**
     * Set to true after a settings response whose status is Success.
     */
    boolean isFirstTimeOver = false;

    /**
     * Generation counter: each getAdSettings call increments it and keeps its own copy, and stop,
     * an unknown action and onDestroy increment it too, so a response that arrives later does not
     * start timers.
     */
    int adSettingsRequestId = 0;

    /**
     * The same two Intent objects are reused for every broadcast; putExtra overwrites the single
     * key, so each broadcast carries only the latest value.
     */
    Intent biInterstitialAds = new Intent(COUNTDOWN_BR_INTERSTITIAL);
    Intent biBannerAds = new Intent(COUNTDOWN_BR_BANNER);

    CountDownTimer cdtInterstitialAds = null;
    CountDownTimer cdtBnnerAds = null;

    /**
     * One-shot 2-second delay used only by the START_SHOWING_ADS_FIRST_TIME branch.
     */
    CountDownTimer cdtBnnerAdsFirstTime = null;

    /**
     * Actions handled by onStartCommand; any other action is handled the same way as a stop.
     */
    public static final String START_SHOWING_ADS_FIRST_TIME = "START_SHOWING_ADS_FIRST_TIME";
    public static final String START_SHOWING_ADS_IN_DETAILS = "START_SHOWING_ADS_IN_DETAILS";
    public static final String STOP_SHOWING_ADS = "STOP_SHOWING_ADS";
    public static final String RESET_BANNER_ADS = "RESET_BANNER_ADS";

    //call Context.startService()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions are matched without regard to case, so "start_showing_ads_first_time" also
        // selects this branch.
        if (intent.getAction().equalsIgnoreCase(START_SHOWING_ADS_FIRST_TIME)) {
            Logger.showInfo(TAG, "START_SHOWING_ADS_FIRST_TIME");
            // Each cancel has its own try block, so an exception on one timer does not skip
            // cancelling the others.
            try {
                if (cdtBnnerAdsFirstTime != null) {
                    cdtBnnerAdsFirstTime.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtInterstitialAds != null) {
                    cdtInterstitialAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }

            //get ad settings
            cdtBnnerAdsFirstTime = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not using
                }

                public void onFinish() {
                    if (cdtBnnerAdsFirstTime != null) {
                        cdtBnnerAdsFirstTime.cancel();
                    }

                    //broadcast for showing or not showing ads
                    biBannerAds.putExtra("show_ad_banner", "show_ad_banner");
                    sendBroadcast(biBannerAds);

                    //checking access token
                    showingAds();
                }
            }.start();
        } else if (intent.getAction().equalsIgnoreCase(START_SHOWING_ADS_IN_DETAILS)) {
            Logger.showInfo(TAG, "START_SHOWING_ADS_IN_DETAILS");

            try {
                if (cdtBnnerAdsFirstTime != null) {
                    cdtBnnerAdsFirstTime.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtInterstitialAds != null) {
                    cdtInterstitialAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }

            //checking access token
            showingAds();
        } else if (intent.getAction().equalsIgnoreCase(STOP_SHOWING_ADS)) {
            Logger.showInfo(TAG, "STOP_SHOWING_ADS");
            // Bumping the counter makes any settings request still in flight ignored when it
            // returns, so it cannot restart the timers just cancelled below.
            adSettingsRequestId++;

            try {
                if (cdtBnnerAdsFirstTime != null) {
                    cdtBnnerAdsFirstTime.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtInterstitialAds != null) {
                    cdtInterstitialAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
        } else if (intent.getAction().equalsIgnoreCase(RESET_BANNER_ADS)) {
            // Restarts the banner countdown from its full length, for example back to 30 s after a
            // manual banner refresh. It does nothing if no banner timer exists yet and does not
            // touch adSettingsRequestId.
            try {
                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                    cdtBnnerAds.start();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
        } else {
            // Any unrecognised action stops everything, exactly like STOP_SHOWING_ADS but without
            // the log line.
            adSettingsRequestId++;
            try {
                if (cdtBnnerAdsFirstTime != null) {
                    cdtBnnerAdsFirstTime.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtInterstitialAds != null) {
                    cdtInterstitialAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
            try {
                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                }
            } catch (Exception ex) {
                Logger.showError(TAG, ex.toString());
            }
        }

        // If the system kills the service, it restarts it and delivers the last intent again, so
        // the last start or stop action is replayed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through startService intents.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Same teardown as STOP_SHOWING_ADS, so no pending response or running timer outlives the
        // service.
        adSettingsRequestId++;
        try {
            if (cdtBnnerAdsFirstTime != null) {
                cdtBnnerAdsFirstTime.cancel();
            }
        } catch (Exception ex) {
            Logger.showError(TAG, ex.toString());
        }
        try {
            if (cdtInterstitialAds != null) {
                cdtInterstitialAds.cancel();
            }
        } catch (Exception ex) {
            Logger.showError(TAG, ex.toString());
        }
        try {
            if (cdtBnnerAds != null) {
                cdtBnnerAds.cancel();
            }
        } catch (Exception ex) {
            Logger.showError(TAG, ex.toString());
        }
        super.onDestroy();
    }

    public void showingAds() {
        try {
            // An empty access token means a guest, who always gets settings fetched. A logged-in
            // user with account type "0" also gets them. Any other type, such as "1", gets turn_ad
            // set to "0" and every timer cancelled.
            if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                String userType = SmartApplication.getInstance().getUserData().getUserAccountType();

                if (userType.equalsIgnoreCase("0")) {
                    getAdSettings();
                } else {
                    SmartApplication.getInstance().setTurnAd("0");
                    try {
                        if (cdtBnnerAdsFirstTime != null) {
                            cdtBnnerAdsFirstTime.cancel();
                        }
                    } catch (Exception ex) {
                        Logger.showError(TAG, ex.toString());
                    }
                    try {
                        if (cdtInterstitialAds != null) {
                            cdtInterstitialAds.cancel();
                        }
                    } catch (Exception ex) {
                        Logger.showError(TAG, ex.toString());
                    }
                    try {
                        if (cdtBnnerAds != null) {
                            cdtBnnerAds.cancel();
                        }
                    } catch (Exception ex) {
                        Logger.showError(TAG, ex.toString());
                    }
                }

            } else {
                // guest

                getAdSettings();
            }
        } catch (Exception ex) {
            // Any exception thrown while reading user data is logged here. In that case no
            // settings request is made and the timers are left as they are.
            Logger.showError(TAG, "Account Type Checking : " + ex.toString());
        }
    }

    public void getAdSettings() {
        // Fixed endpoint with id=2, built on the host that SmartConstants returns for the ad
        // settings key.
        String url = SmartConstants.host(SmartConstants.AD_SETTINGS_HOST) + "/advsettingsapi.php?id=2";
        // Pre-increment: the first call sees 1. If STOP then raises the counter to 2, the response
        // captured with 1 fails the check below.
        final int requestId = ++adSettingsRequestId;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of "Success" is acted on. Any other status is silently
                            // ignored, and a missing status key throws and is logged below.
                            if (response.getString("status").equalsIgnoreCase("Success")) {
                                isFirstTimeOver = true;
                                try {
                                    JSONObject jObjData = response.optJSONObject("data");
                                    // turn_ad is stored even for an outdated response. Only the
                                    // timer setup on the next line depends on the request still
                                    // being current.
                                    SmartApplication.getInstance().setTurnAd(jObjData.getString("turn_ad"));
                                    if (requestId == adSettingsRequestId && jObjData.getString("turn_ad").equalsIgnoreCase("1")) {
                                        // Argument order: interstitial flag, interstitial seconds,
                                        // banner flag, banner seconds. Any missing key throws and
                                        // is logged, so no timers start.
                                        setTimerInterstitial(jObjData.getString("interstitial"), jObjData.getString("timer_interstitial"), jObjData.getString("rotating_banner"), jObjData.getString("timer_rotating_banner"));
                                    }
                                } catch (Exception ex) {
                                    Logger.showError(TAG, "API : " + ex.toString());
                                }
                            }
                        } catch (Exception ex) {
                            Logger.showError(TAG, "API : " + ex.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.showError(TAG, "VolleyError : " + volleyError.toString());
            }
        });

        // 20-second timeout and 0 retries: a slow or failed call reaches onErrorResponse once and
        // is only logged.
        req.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SmartApplication.getInstance().addToRequestQueue(req);
    }

    public void setTimerInterstitial(String showAdsInterstitial, String timerInterstitial, String showAdsBanner, String timerBanner) {
        // A flag of "1" enables interstitials. The timer string is in seconds, so "30" becomes
        // 30000 ms. A non-numeric value throws NumberFormatException, which is caught by the catch
        // in onResponse.
        if (showAdsInterstitial.equalsIgnoreCase("1")) {
            if (Integer.parseInt(timerInterstitial) > 0) {
                // Each time this timer finishes it sends a broadcast and then starts itself again,
                // so interstitial signals repeat every interval until cancelled.
                cdtInterstitialAds = new CountDownTimer(Long.parseLong(timerInterstitial) * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not using
                    }

                    public void onFinish() {
                        if (cdtInterstitialAds != null) {
                            // The account is checked again at each firing: a guest or type "0"
                            // gets "show_ad", and any other type gets "not_show_ad", even though
                            // the timer keeps running.
                            if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                                String userType = SmartApplication.getInstance().getUserData().getUserAccountType();
                                if (userType.equalsIgnoreCase("0")) {
                                    //broadcast for showing or not showing  ads
                                    biInterstitialAds.putExtra("show_ad", "show_ad");
                                    sendBroadcast(biInterstitialAds);
                                } else {
                                    //broadcast for showing or not showing ad
                                    biInterstitialAds.putExtra("show_ad", "not_show_ad");
                                    sendBroadcast(biInterstitialAds);
                                }
                            } else {
                                //broadcast for showing or not showing ads
                                biInterstitialAds.putExtra("show_ad", "show_ad");
                                sendBroadcast(biInterstitialAds);
                            }

                            if (cdtInterstitialAds != null) {
                                cdtInterstitialAds.cancel();
                            }
                            // Calling start again from inside onFinish is what makes this one-shot
                            // CountDownTimer repeat.
                            cdtInterstitialAds.start();
                        }
                    }
                };

                if (cdtInterstitialAds != null) {
                    cdtInterstitialAds.cancel();
                }
                // The first interstitial broadcast comes one full interval after setup, not
                // immediately.
                cdtInterstitialAds.start();
            }
        } else {
            // A flag other than "1" stops interstitials by cancelling the current timer.
            if (cdtInterstitialAds != null) {
                cdtInterstitialAds.cancel();
            }
        }

        // The banner is set up only after the interstitial. If parsing the interstitial timer
        // throws, this line is never reached and no banner timer is created.
        setTimerBanner(showAdsBanner, timerBanner);
    }

    /**
     * Banner counterpart of setTimerInterstitial. There is no else branch, so when the flag is not
     * "1" or the timer is not positive, no banner timer is cancelled here.
     */
    public void setTimerBanner(String showAdsBanner, String timerBanner) {
        if (showAdsBanner.equalsIgnoreCase("1")) {
            if (Integer.parseInt(timerBanner) > 0) {
                // Seconds are converted the same way: "45" gives a 45000 ms countdown with ticks
                // that are ignored.
                cdtBnnerAds = new CountDownTimer(Long.parseLong(timerBanner) * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not using
                    }

                    public void onFinish() {
                        if (cdtBnnerAds != null) {
                            // As with interstitials, a guest or type "0" gets "show_ad_banner" and
                            // any other type gets "not_show_ad_banner" at each firing.
                            if (!SmartApplication.getInstance().getUserData().getAccessToken().equals("")) {
                                String userType = SmartApplication.getInstance().getUserData().getUserAccountType();
                                if (userType.equalsIgnoreCase("0")) {
                                    //broadcast for showing or not showing  ads
                                    biBannerAds.putExtra("show_ad_banner", "show_ad_banner");
                                    sendBroadcast(biBannerAds);
                                } else {
                                    //broadcast for showing or not showing ad
                                    biBannerAds.putExtra("show_ad_banner", "not_show_ad_banner");
                                    sendBroadcast(biBannerAds);
                                }
                            } else {
                                //broadcast for showing or not showing ads
                                biBannerAds.putExtra("show_ad_banner", "show_ad_banner");
                                sendBroadcast(biBannerAds);
                            }

                            if (cdtBnnerAds != null) {
                                cdtBnnerAds.cancel();
                            }
                            // Restarting here keeps banner broadcasts periodic. RESET_BANNER_ADS
                            // uses this same timer object to restart the countdown early.
                            cdtBnnerAds.start();
                        }
                    }
                };

                if (cdtBnnerAds != null) {
                    cdtBnnerAds.cancel();
                }
                cdtBnnerAds.start();
            }
        }
    }

}
