/*
 * The base Application of the chain. It publishes itself as a static singleton and reads the
 * signed-in user and the settings flags from two private SharedPreferences files. It also holds
 * in-memory state that screens pass to each other. The preference-backed getters read storage on
 * every call, while the lists, flags and strings live only in memory and start over with each new
 * process. Network requests go through one lazily made Volley queue, and analytics through one
 * lazily made Tracker.
 */
package com.bellazo.android.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bellazo.android.helper.BodhiLoadMainDataAsynctask;
import com.bellazo.android.pojo.MainImageDType;
import com.bellazo.android.pojo.PBImage;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.LinkedList;

/**
 * The other line's Application (part C). Base of the one Application chain:
 * App extends PbApplication extends PbApp extends SmartApplication, so that every version's
 * getInstance() and cast reach the same object.
 * Holds the signed-in user (preferences "SmartGallery", where the sign-in and the token refresh
 * write it), the vault passcode and the settings flags (preferences "SmartGallerySettingsPage"),
 * and the lists that the gallery screens hand to each other.
 */
public class SmartApplication extends Application {
    /**
     * Set in onCreate after super.onCreate; getInstance returns null before that.
     */
    private static SmartApplication instance;

    public static final String USER_PREFS = "SmartGallery";
    public static final String SETTINGS_PREFS = "SmartGallerySettingsPage";

    /**
     * Public in-memory flags with no synchronization; each new process starts them at false.
     */
    public boolean isautobackUpRunning = false;
    public boolean isAlbumBackUpRunning = false;

    /**
     * These list objects last for the whole process, and the getters return them as they are, so a
     * change one screen makes is seen by every other holder.
     */
    private final LinkedList<MainImageDType> FINAL_DAY = new LinkedList<>();
    private final LinkedList<MainImageDType> FINAL_MONTH = new LinkedList<>();
    private final LinkedList<MainImageDType> FINAL_YEAR = new LinkedList<>();
    /**
     * Unlike the final lists, this one can be replaced through its setter; a reference taken
     * before a replacement still points to the old list.
     */
    private LinkedList<String> FINAL_GALLERY_DATA = new LinkedList<>();
    private final LinkedList<String> ALL_VIDEO_LINK_IMAGE = new LinkedList<>();
    private final LinkedList<String> ALL_VIDEO_LINK_VIDEO = new LinkedList<>();
    /**
     * Null until setCLOUD_ALBUM_DETAILS is called.
     */
    private LinkedList<PBImage> CLOUD_ALBUM_DETAILS;
    private LinkedList<String> IMAGE_TAKING = new LinkedList<>();
    /**
     * 3 until setSpanSelectedLastTime is called.
     */
    private int spanSelectedLastTime = 3;
    private String turnAd = "0";
    private String addressLatitude = "";
    private String addressLongitude = "";
    private boolean asyncTaskRunning, needToRefreshGallery, needToRefreshAlbum;
    private UserData userData;
    private BodhiLoadMainDataAsynctask bodhizTask;
    private RequestQueue requestQueue;
    private Tracker tracker;

    public static SmartApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The signed-in user as last read; an empty access token means nobody is signed in. */
    public UserData getUserData() {
        // Made once and reused. Each UserData getter reads the preferences again, so the cached
        // object still sees later writes.
        if (userData == null) userData = new UserData(getSharedPreferences(USER_PREFS, MODE_PRIVATE));
        return userData;
    }

    /** The user read again from the preferences (after a sign-in or a token refresh wrote them). */
    public UserData fullResfreshedData() {
        // Drops the cached wrapper and makes a new one over the same "SmartGallery" preferences.
        userData = null;
        return getUserData();
    }

    /** Stores the Facebook token that the site connection was made with. */
    public void setFBToken(String token) {
        // apply writes to disk in the background, but a read from the same preferences right after
        // already sees the new value.
        getSharedPreferences(USER_PREFS, MODE_PRIVATE).edit().putString("FBtoken", token).apply();
    }

    public LinkedList<MainImageDType> getFINAL_DAY() {
        return FINAL_DAY;
    }

    public LinkedList<MainImageDType> getFINAL_MONTH() {
        return FINAL_MONTH;
    }

    public LinkedList<MainImageDType> getFINAL_YEAR() {
        return FINAL_YEAR;
    }

    public LinkedList<String> getFINAL_GALLERY_DATA() {
        return FINAL_GALLERY_DATA;
    }

    public void setFINAL_GALLERY_DATA(LinkedList<String> galleryData) {
        // Stores the list reference as given, without copying it.
        FINAL_GALLERY_DATA = galleryData;
    }

    /** The task that rebuilds the gallery lists in the background, parked here for the gallery screen. */
    public void setBodhizTask(BodhiLoadMainDataAsynctask task) {
        // Only stored here; this class neither starts nor cancels the task.
        bodhizTask = task;
    }

    public LinkedList<String> getALL_VIDEO_LINK_IMAGE() {
        return ALL_VIDEO_LINK_IMAGE;
    }

    public LinkedList<String> getALL_VIDEO_LINK_VIDEO() {
        return ALL_VIDEO_LINK_VIDEO;
    }

    public LinkedList<PBImage> getCLOUD_ALBUM_DETAILS() {
        return CLOUD_ALBUM_DETAILS;
    }

    public void setCLOUD_ALBUM_DETAILS(LinkedList<PBImage> cloudAlbumDetails) {
        CLOUD_ALBUM_DETAILS = cloudAlbumDetails;
    }

    /** The images picked in GalleryImageSelection, handed back to the screen that opened it. */
    public LinkedList<String> getIMAGE_TAKING() {
        return IMAGE_TAKING;
    }

    public void setIMAGE_TAKING(LinkedList<String> imageTaking) {
        IMAGE_TAKING = imageTaking;
    }

    public int getSpanSelectedLastTime() {
        return spanSelectedLastTime;
    }

    public void setSpanSelectedLastTime(int span) {
        spanSelectedLastTime = span;
    }

    public String getTurnAd() {
        return turnAd;
    }

    public void setTurnAd(String turnAd) {
        this.turnAd = turnAd;
    }

    public String getAddressLatitude() {
        return addressLatitude;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAsyncTaskRunning(boolean running) {
        asyncTaskRunning = running;
    }

    public void setNeedToRefreshGallery(boolean need) {
        needToRefreshGallery = need;
    }

    public void setNeedToRefreshAlbum(boolean need) {
        needToRefreshAlbum = need;
    }

    /**
     * Each call asks for the settings file again; within a process, the platform returns the same
     * cached object for a given name.
     */
    private SharedPreferences settings() {
        return getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);
    }

    /** The vault passcode; "" until one is created. */
    public String getVaultPassword() {
        return settings().getString("vault_password", "");
    }

    public void setVaultPassword(String password) {
        settings().edit().putString("vault_password", password).apply();
    }

    public void setNeedVaultTutorial(boolean need) {
        settings().edit().putBoolean("need_vault_tutorial", need).apply();
    }

    public boolean isAutoBackupEnable() {
        // Read only here; nothing in this class stores the flag, so it is false until something
        // else writes it.
        return settings().getBoolean("AutoBackup_enability", false);
    }

    public boolean isFirstTimeImageShare() {
        // True until setFirstTimeImageShare stores false, and this class offers no way back to
        // true.
        return settings().getBoolean("first_time_image_share", true);
    }

    public void setFirstTimeImageShare() {
        settings().edit().putBoolean("first_time_image_share", false).apply();
    }

    public boolean isShowFotoFadeAlert() {
        // Follows the same one-way pattern as the first-share flag: true until
        // setShowFotoFadeAlert runs.
        return settings().getBoolean("show_foto_fade_alert", true);
    }

    public void setShowFotoFadeAlert() {
        settings().edit().putBoolean("show_foto_fade_alert", false).apply();
    }

    public synchronized <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on the first request, with this Application as its context;
        // synchronization stops two threads from creating two queues.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    public synchronized Tracker getDefaultTracker() {
        // Made on first use and then reused; synchronized like the request queue.
        if (tracker == null) tracker = GoogleAnalytics.getInstance(this).newTracker("");
        return tracker;
    }

    /** The signed-in user, as the sign-in and the token refresh store it in the "SmartGallery" preferences. */
    public static class UserData {
        private final SharedPreferences prefs;

        /**
         * Package-private, so code outside this package gets a UserData only from getUserData or
         * fullResfreshedData.
         */
        UserData(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        private String get(String key) {
            // A missing key reads as "", never as null.
            return prefs.getString(key, "");
        }

        public String getAccessToken() {
            return get("accessToken");
        }

        public String getRefreshToken() {
            return get("refreshToken");
        }

        public String getUserID() {
            return get("userID");
        }

        public String getUserName() {
            return get("userName");
        }

        public String getUserPBID() {
            return get("userPBID");
        }

        public String getUserEmail() {
            return get("userEmail");
        }

        public String getUserDOB() {
            return get("userDOB");
        }

        public String getUserGender() {
            return get("userGender");
        }

        public String getUserZipCode() {
            return get("userZipCode");
        }

        public String getUserAccountType() {
            return get("userAccountType");
        }

        public String getFBtoken() {
            return get("FBtoken");
        }

        public String getPbFireUrl() {
            return get("pbFireUrl");
        }
    }
}
