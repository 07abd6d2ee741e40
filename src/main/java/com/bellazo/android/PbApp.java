package com.bellazo.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.LocalHelpActivity;
import com.bellazo.android.activity.PreferencesListener;
import com.bellazo.android.api.DirectApiService;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.motd.MOTDManager;
import com.bellazo.android.settings.DeviceSettings;
import com.bellazo.android.utils.AuthorizationEvent;
import com.bellazo.android.utils.LocationMonitor;
import com.bellazo.api.core.PhotobucketAPI;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The oldest version's Application (part A), in the one Application chain (PbApplication extends it,
 * so every version's cast of getApplication() reaches the same object): the
 * signed-in user (kept in the preferences), the API service, the hosts, startup work (the message of
 * the day), version and notice state, and the objects handed from one activity to the next.
 */
public class PbApp extends SmartApplication {

    /** The host the version check asks; the setting of {@link PhotobucketAPI#HOST_SETTING} comes first. */
    public static final String VERSION_AUTHORITY = "mobile.bellazo.com";
    private static final int CONNECTION_TIMEOUT_MS = 30000;
    private static final int SO_TIMEOUT_MS = 60000;
    private static final int PER_PAGE = 24;
    private static final String UPLOAD_COUNT = "upload_count";
    private static final String HINT_PREFIX = "hint_shown_";
    private static final String TAB_MAIN = "com.bellazo.android.activity.TabMain";
    private static final String AUTHENTICATION_CHANGED = "com.bellazo.android.AUTHENTICATION_CHANGED";
    private static final String BROADCAST_CATEGORY = "com.bellazo.android";


    // preference keys, as activity/Preferences names them
    private static final String PREF_AUTHENTICATED = "authentictated";
    private static final String PREF_USERNAME = "username";
    private static final String PREF_TOKEN = "token";
    private static final String PREF_SECRET = "secret";
    private static final String PREF_SUBDOMAIN = "subdomain";
    private static final String PREF_PREMIUM = "premium";
    private static final String PREF_CONNECTION_TIMEOUT = "connection_timeout";
    private static final String PREF_SO_TIMEOUT = "so_timeout";
    private static final String PREF_UPDATE_CHECK_CUTOFF = "update_check_cutoff";
    private static final String PREF_INTRO_DISPLAYED = "intro_displayed";
    private static final String PREF_WHATS_NEW_VERSION_DISPLAYED = "whats_new_version_displayed";
    private static final String PREF_DEFAULT_ALBUM = "default_album";
    private static final String PREF_NOTIFICATIONS_ENABLED = "notifications_enabled";

    private static DirectApiService apiService;

    private User user;
    private boolean userLoaded;
    private final List<OnAuthorizationChangeListener> authorizationListeners =
            new ArrayList<OnAuthorizationChangeListener>();
    private final Map<String, Object> activityTransferData = new HashMap<String, Object>();
    private LocationMonitor locationMonitor;
    private boolean startUpCodeRun;

    private int mediaUploadLimit = -1;
    private boolean videoUploadAllowed;
    private String videoFindStuffCategories;
    private int motdId;
    private String motdMessage;

    /** Told when the signed-in user changes. */
    public interface OnAuthorizationChangeListener {
        void onAuthorizationChange(AuthorizationEvent e);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the device settings (tracking and ad keys) are read by the first screen's tracking
        DeviceSettings.init(this);
        // auto upload and geo tagging changes reach the upload service
        PreferencesListener.getInstance().init();
    }

    public static PbApp getInstance() {
        return (PbApp) SmartApplication.getInstance();
    }

    /** The API service, over the application's timeouts; a failed authentication signs the user out. */
    public static synchronized DirectApiService getApiService() {
        if (apiService == null) {
            apiService = new DirectApiService();
            apiService.setApplication(getInstance());
        }
        return apiService;
    }

    /**
     * Work done once per run of the app, from the first screen: the server's configuration for
     * this device and version is fetched, and the message of the day.
     */
    public void executeStartUpCode(Context context) {
        if (startUpCodeRun) {
            return;
        }
        startUpCodeRun = true;
        new AppConfigAsyncTask(this, Build.MODEL, getVersionName(), getApiUser()).execute();
        MOTDManager.getInstance().checkMOTD();
    }

    // --- the user

    /**
     * The signed-in user, or null. (Context has a getUser() of its own, and the one Application's
     * PbApplication answers getSignedInUser() with the previous version's user: this is the API library's.)
     */
    public synchronized User getApiUser() {
        if (!userLoaded) {
            userLoaded = true;
            SharedPreferences prefs = getPrefs();
            if (prefs.getBoolean(PREF_AUTHENTICATED, false)) {
                User stored = new User();
                stored.setUsername(prefs.getString(PREF_USERNAME, null));
                stored.setOauthToken(prefs.getString(PREF_TOKEN, null));
                stored.setOauthTokenSecret(prefs.getString(PREF_SECRET, null));
                stored.setSubdomain(prefs.getString(PREF_SUBDOMAIN, null));
                stored.setPremium(prefs.getBoolean(PREF_PREMIUM, false));
                user = stored;
            }
        }
        return user;
    }

    /** Signs a user in (kept in the preferences), or out with null; the listeners are told. */
    public void setUser(User newUser) {
        synchronized (this) {
            userLoaded = true;
            user = newUser;
            SharedPreferences.Editor editor = getPrefs().edit();
            if (newUser == null) {
                editor.putBoolean(PREF_AUTHENTICATED, false);
                editor.remove(PREF_TOKEN);
                editor.remove(PREF_SECRET);
                editor.remove(PREF_SUBDOMAIN);
                editor.remove(PREF_PREMIUM);
            } else {
                editor.putBoolean(PREF_AUTHENTICATED, true);
                editor.putString(PREF_USERNAME, newUser.getUsername());
                editor.putString(PREF_TOKEN, newUser.getOauthToken());
                editor.putString(PREF_SECRET, newUser.getOauthTokenSecret());
                editor.putString(PREF_SUBDOMAIN, newUser.getSubdomain());
                editor.putBoolean(PREF_PREMIUM, newUser.isPremium());
            }
            editor.commit();
        }
        // the upload service and the upload queue screen listen for this
        sendBroadcast(new Intent(AUTHENTICATION_CHANGED).addCategory(BROADCAST_CATEGORY).setPackage(getPackageName()));
        AuthorizationEvent event = new AuthorizationEvent(this, newUser);
        for (OnAuthorizationChangeListener listener : new ArrayList<OnAuthorizationChangeListener>(authorizationListeners)) {
            listener.onAuthorizationChange(event);
        }
    }

    public boolean isAuthenticated() {
        User current = getApiUser();
        return current != null && current.getOauthToken() != null;
    }

    /** The signed-in user's name, or null. */
    public String getUsername() {
        User current = getApiUser();
        return current == null ? null : current.getUsername();
    }

    public boolean isCurrentUser(User other) {
        User current = getApiUser();
        return current != null && current.isSameUser(other);
    }

    public void addAuthorizationChangeListener(OnAuthorizationChangeListener listener) {
        authorizationListeners.add(listener);
    }

    public void removeAuthorizationChangeListener(OnAuthorizationChangeListener listener) {
        authorizationListeners.remove(listener);
    }

    // --- hosts, timeouts, device

    /** The API host: the setting first, else the host the code names. */
    public String getApiHost() {
        return PhotobucketAPI.getDefaultHost();
    }

    /** The version check's host (host and port): the setting's first, else {@link #VERSION_AUTHORITY}. */
    public String getVersionAuthority() {
        String setting = System.getProperty(PhotobucketAPI.HOST_SETTING);
        if (setting == null || setting.length() == 0) {
            return VERSION_AUTHORITY;
        }
        return Uri.parse(setting).getEncodedAuthority();
    }

    /** The version check's scheme: https, or the setting's (the stand-in server answers http). */
    public String getVersionScheme() {
        String setting = System.getProperty(PhotobucketAPI.HOST_SETTING);
        return setting == null || setting.length() == 0 ? "https" : Uri.parse(setting).getScheme();
    }

    /** The version document's path: as given, under the stand-in server's mount of this version ("/a") when the setting is set. */
    public String getVersionPath(String path) {
        String setting = System.getProperty(PhotobucketAPI.HOST_SETTING);
        return setting == null || setting.length() == 0 ? path : "/a" + path;
    }

    public Integer getConnectionTimeout() {
        return getPrefs().getInt(PREF_CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_MS);
    }

    public Integer getSoTimeout() {
        return getPrefs().getInt(PREF_SO_TIMEOUT, SO_TIMEOUT_MS);
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public synchronized LocationMonitor getLocationMonitor() {
        if (locationMonitor == null) {
            locationMonitor = new LocationMonitor((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        }
        return locationMonitor;
    }

    // --- version and notices

    public static String getVersionName() {
        PackageInfo info = getInstance().getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getInstance().getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getBuildId() {
        return VersionInfo.BUILD_ID;
    }

    /** The version code below which the upgrade check insists, as the server's config gave it. */
    public String getUpdateCheckCutoff() {
        return String.valueOf(getPrefs().getInt(PREF_UPDATE_CHECK_CUTOFF, 0));
    }

    public boolean shouldShowIntro() {
        return !getPrefs().getBoolean(PREF_INTRO_DISPLAYED, false);
    }

    public void markIntroDisplayed() {
        getPrefs().edit().putBoolean(PREF_INTRO_DISPLAYED, true)
                .putInt(PREF_WHATS_NEW_VERSION_DISPLAYED, getVersionCode()).commit();
    }

    /** Once per version: after an upgrade the notes of the new version are shown. */
    public boolean shouldShowWhatsNew() {
        return getPrefs().getInt(PREF_WHATS_NEW_VERSION_DISPLAYED, -1) < getVersionCode();
    }

    public void markWhatsNewDisplayed() {
        getPrefs().edit().putInt(PREF_WHATS_NEW_VERSION_DISPLAYED, getVersionCode()).commit();
    }

    // --- server configuration and the message of the day

    public int mediaUploadLimit() {
        return mediaUploadLimit;
    }

    public void setMediaUploadLimit(int mediaUploadLimit) {
        this.mediaUploadLimit = mediaUploadLimit;
    }

    public boolean isVideoUploadAllowed() {
        return videoUploadAllowed;
    }

    public void setVideoUploadAllowed(boolean videoUploadAllowed) {
        this.videoUploadAllowed = videoUploadAllowed;
    }

    public void setVideoFindStuffCategories(String videoFindStuffCategories) {
        this.videoFindStuffCategories = videoFindStuffCategories;
    }

    public void setMotdId(int motdId) {
        this.motdId = motdId;
    }

    public void setMotdMessage(String motdMessage) {
        this.motdMessage = motdMessage;
    }

    public String getMotdMessage() {
        return motdMessage;
    }

    // --- uploads

    /** The album uploads go to: the default album of the preferences. */
    public String getAlbumPath() {
        return getPrefs().getString(PREF_DEFAULT_ALBUM, "/");
    }

    public synchronized int incrementUploadCount() {
        int count = getPrefs().getInt(UPLOAD_COUNT, 0) + 1;
        getPrefs().edit().putInt(UPLOAD_COUNT, count).commit();
        return count;
    }

    public synchronized void resetUploadCount() {
        getPrefs().edit().putInt(UPLOAD_COUNT, 0).commit();
    }

    // --- activity transfer data

    /** Hands an object to the next activity, under a key; it is taken once. */
    public void putActivityTransferData(String key, Object data) {
        synchronized (activityTransferData) {
            activityTransferData.put(key, data);
        }
    }

    public Object getActivityTransferData(String key) {
        synchronized (activityTransferData) {
            return activityTransferData.remove(key);
        }
    }

    // --- screens

    public void alertError(Activity activity, Throwable t, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(message != null ? message : (t == null ? "" : String.valueOf(t.getMessage())))
                .setPositiveButton(R.string.ok_button_text, null)
                .show();
    }

    /** Opens the help page at the screen's section. */
    public void showHelp(Activity activity, HelpContext context) {
        Intent intent = new Intent(activity, LocalHelpActivity.class);
        if (context != null) {
            intent.putExtra(LocalHelpActivity.EXTRA_SECTION, context.getHelpHashtag());
        }
        activity.startActivity(intent);
    }

    public static int getPerPage(Context context) {
        return PER_PAGE;
    }

    public static Intent getViewAlbumIntent(Context context, String albumPath) {
        return new Intent().setClassName(context, TAB_MAIN).setAction("com.bellazo.android.VIEW_ALBUM")
                .putExtra("albumPath", albumPath);
    }

    public static void viewAlbum(Context context, String albumPath) {
        context.startActivity(getViewAlbumIntent(context, albumPath).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void viewUserAlbum(Context context, String username, String albumPath) {
        context.startActivity(getViewAlbumIntent(context, albumPath).putExtra("username", username)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Toast getToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        getToast(context, message).show();
    }

    public static void showToast(Context context, int messageId) {
        showToast(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int messageId, int duration) {
        Toast.makeText(context, messageId, duration).show();
    }

    /** Shows a hint once: the first time the key is asked for. */
    public static void giveHint(Context context, String key, int messageId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(HINT_PREFIX + key, false)) {
            prefs.edit().putBoolean(HINT_PREFIX + key, true).commit();
            showToast(context, messageId, Toast.LENGTH_LONG);
        }
    }

    public static boolean isNotificationsEnabled(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_NOTIFICATIONS_ENABLED, true);
    }

    /** Whether the app is in the foreground. */
    public static boolean pbIsActive(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Sets the media store dates of an item just written to now. */
    public static void setMediaDates(Context context, Uri mediaUri) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
        try {
            context.getContentResolver().update(mediaUri, values, null, null);
        } catch (RuntimeException e) {
            // the provider keeps its own dates
        }
    }

    /** Sets the media store dates of a downloaded item to its upload date on the server. */
    public static void setMediaDates(Context context, Uri mediaUri, Media media) {
        long when = media.getUploadDate() == null ? System.currentTimeMillis() : media.getUploadDate().getTime();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, when);
        try {
            context.getContentResolver().update(mediaUri, values, null, null);
        } catch (RuntimeException e) {
            // the provider keeps its own dates
        }
    }
}
