/*
 * Keeps the process-wide state that screens share and builds the notification settings that the
 * upload and download services ask for. onCreate starts the Facebook, Appboy and analytics SDKs,
 * then gives the API client the device id. The getters and setters are plain slots: one screen
 * writes a value and a later screen reads it, and nothing here checks that order. The notification
 * methods turn fixed resource ids and a tap target into info objects, and return null when those
 * objects refuse to build.
 */
package com.bellazo.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.appboy.Appboy;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.commons.PhotobucketApplication;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.util.DownloadNotificationInfo;
import com.bellazo.android.commons.util.UploadNotificationInfo;
import com.bellazo.android.fragment.SettingsRootListFragment;
import com.bellazo.android.util.DeepLink;
import com.bellazo.api.client.model.user.AccountType;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * The previous version's Application (part B), in the one Application chain (App extends it, so
 * every version's cast of getApplication() reaches the same object). It
 * holds the signed-in user, a parked deep link, the objects handed between screens and a few UI
 * flags, and gives B's services their notification texts and the analytics tracker.
 */
public class PbApplication extends PbApp implements PhotobucketApplication {

    // analytics event names (category / action)
    public static final String LOGIN_EVENT = "login";
    public static final String LOGIN_SUCCESSFUL = "login_successful";
    public static final String LOGIN_FAILURE = "login_failure";
    public static final String FACEBOOK_LOGIN_SUCCESSFUL = "facebook_login_successful";
    public static final String REGISTER_EVENT = "register";
    public static final String REGISTER_SUCCESSFUL = "register_successful";
    public static final String REGISTER_FAILURE = "register_failure";

    /**
     * Passed to newTracker the first time getGaTracker runs.
     */
    private static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";

    /**
     * Created lazily; only the synchronized getGaTracker writes it.
     */
    private Tracker gaTracker;

    private User user;
    private DeepLink deepLink;

    private Album album;
    private List<Album> siblingAlbums;
    private Media media;
    private List<Media> itemsToMove;
    private long chosenAlbumID = -1;
    private String currentMediaViewTitle;

    /**
     * All the flags start false each time the process starts, because nothing here persists them.
     */
    private boolean hasNewUserInfo;
    private boolean hasNewUserAvatar;
    private Bitmap croppedAvatarBitmap;
    /**
     * Only setGIFMakerIntroDialogDisplayedThisAppOpen writes this, and only to true, so it stays
     * set until the process ends.
     */
    private boolean gifMakerIntroDialogDisplayedThisAppOpen;

    @Override
    public void onCreate() {
        // Runs the parent Application's setup before the SDKs and the tracker are started.
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        Appboy.getInstance(this);
        // Called for its side effect, so the tracker exists before the first screen asks for it.
        getGaTracker();
        // the API client sends this device's id with the token calls
        ApiResources.getInstance(this).setClientUniqueDeviceId(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public synchronized Tracker getGaTracker() {
        // The null check and the synchronized method together make callers on different threads
        // share one tracker instead of each building its own.
        if (gaTracker == null) {
            gaTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return gaTracker;
    }

    // the signed-in user (not getUser: ContextWrapper already has a getUser())

    public User getSignedInUser() {
        // Null until setUser is called and again after clearUser, so callers must handle a
        // signed-out state.
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void clearUser() {
        this.user = null;
    }

    // a deep link parked while the splash or sign-in runs

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    // objects handed between screens

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public List<Album> getSiblingAlbums() {
        return siblingAlbums;
    }

    public void setSiblingAlbums(List<Album> siblingAlbums) {
        this.siblingAlbums = siblingAlbums;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public List<Media> getItemsToMove() {
        return itemsToMove;
    }

    public void setItemsToMove(List<Media> itemsToMove) {
        this.itemsToMove = itemsToMove;
    }

    /** -1 when no album has been chosen. */
    public long getChosenAlbumID() {
        return chosenAlbumID;
    }

    public void setChosenAlbumID(long chosenAlbumID) {
        this.chosenAlbumID = chosenAlbumID;
    }

    public String getCurrentMediaViewTitle() {
        return currentMediaViewTitle;
    }

    public void setCurrentMediaViewTitle(String currentMediaViewTitle) {
        this.currentMediaViewTitle = currentMediaViewTitle;
    }

    // UI flags

    public boolean getHasNewUserInfo() {
        return hasNewUserInfo;
    }

    public void setHasNewUserInfo(boolean hasNewUserInfo) {
        this.hasNewUserInfo = hasNewUserInfo;
    }

    public boolean getHasNewUserAvatar() {
        return hasNewUserAvatar;
    }

    public void setHasNewUserAvatar(boolean hasNewUserAvatar) {
        this.hasNewUserAvatar = hasNewUserAvatar;
    }

    public Bitmap getCroppedAvatarBitmap() {
        return croppedAvatarBitmap;
    }

    /** The GIF maker's intro dialog shows at most once per app open. */
    public boolean getShouldDisplayGIFMakerIntroDialog() {
        return !gifMakerIntroDialogDisplayedThisAppOpen;
    }

    public void setGIFMakerIntroDialogDisplayedThisAppOpen() {
        gifMakerIntroDialogDisplayedThisAppOpen = true;
    }

    /** Ads are hidden for accounts whose type is ad-free. */
    public boolean shouldHideAds() {
        // Every link in the chain is checked, so a missing user, account or type gives false and
        // ads stay shown; for example, when no one is signed in, user is null and the result is
        // false.
        return user != null && user.getAccount() != null && user.getAccount().getAccountType() != null
                && user.getAccount().getAccountType() == AccountType.NO_ADS;
    }

    // notification texts for B's services

    private PendingIntent rootPendingIntent() {
        Intent intent = new Intent(this, PbRootLevelFragmentActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes any screens above an existing root screen and hands it
        // the intent, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call yields the same pending intent,
        // updated in place; FLAG_IMMUTABLE is the explicit mutability that newer Android versions
        // require.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shared by the three download cases, which differ only in the tap intent and the success
     * message; the arguments come in groups of ticker, title, message and icon for progress,
     * success and failure, and the result is null if the constructor throws, so callers must allow
     * for null.
     */
    private DownloadNotificationInfo downloadInfo(PendingIntent intent, int successMessage) {
        try {
            return new DownloadNotificationInfo(intent, R.drawable.ic_stat_notify,
                    R.string.notification_download_progress_ticker, R.string.notification_download_progress_title,
                    R.string.notification_download_progress_message, android.R.drawable.stat_sys_download,
                    R.string.notification_download_success_ticker, R.string.notification_download_success_title,
                    successMessage, android.R.drawable.stat_sys_download_done,
                    R.string.notification_download_failed_ticker, R.string.notification_download_failed_title,
                    R.string.notification_download_failed_message, android.R.drawable.stat_notify_error);
        } catch (InstantiationException e) {
            return null;
        }
    }

    @Override
    public DownloadNotificationInfo getDownloadAlbumNotificationInfo() {
        return downloadInfo(rootPendingIntent(), R.string.notification_download_album_success_message);
    }

    @Override
    public DownloadNotificationInfo getDownloadSingleMediaNotificationInfo(String contentPath) {
        // the finished download opens the saved file
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse(contentPath), "image/*");
        // Lets the chosen viewer read the content URI without holding its own permission.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Also uses request code 0, but the intent's action and data differ from the root intent,
        // so it is a separate pending intent.
        PendingIntent intent = PendingIntent.getActivity(this, 0, view,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return downloadInfo(intent, R.string.notification_download_single_success_message);
    }

    @Override
    public DownloadNotificationInfo getDownloadMultipleMediaNotificationInfo() {
        return downloadInfo(rootPendingIntent(), R.string.notification_download_multiple_success_message);
    }

    @Override
    public UploadNotificationInfo getUploadNotificationInfo() {
        // A second tap target, built from the settings screen's storage intent and passed
        // alongside the root intent.
        PendingIntent moreStorageIntent = PendingIntent.getActivity(this, 0, SettingsRootListFragment.getMoreStorageIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Most titles and texts come in auto and manual pairs, so the upload service can word
            // a notification by how the upload started; like the download builders, this returns
            // null if the constructor throws.
            return new UploadNotificationInfo(rootPendingIntent(), moreStorageIntent, R.drawable.ic_stat_notify,
                    R.string.notification_upload_auto_progress_title, R.string.notification_upload_manual_progress_title,
                    R.string.notification_upload_auto_complete_title, R.string.notification_upload_manual_complete_title,
                    R.string.notification_upload_auto_failure_title, R.string.notification_upload_manual_failure_title,
                    R.string.notification_upload_auto_cancelled_title,
                    R.string.notification_upload_album_full_title, R.string.notification_upload_album_full_text,
                    R.string.notification_upload_storage_exceeded_title, R.string.notification_upload_storage_exceeded_text,
                    R.string.notification_upload_auto_no_network_title, R.string.notification_upload_manual_no_network_title,
                    R.string.notification_upload_no_network_text, R.string.notification_upload_no_wifi_title,
                    R.string.notification_upload_no_wifi_text, R.string.notification_upload_low_battery_title,
                    R.string.notification_upload_low_battery_text,
                    R.string.notification_upload_auto_progress_text, R.string.notification_upload_manual_progress_text,
                    R.string.notification_upload_auto_complete_text, R.string.notification_upload_manual_complete_text,
                    R.string.notification_upload_failure_text, R.string.notification_upload_auto_cancelled_text);
        } catch (InstantiationException e) {
            return null;
        }
    }
}
