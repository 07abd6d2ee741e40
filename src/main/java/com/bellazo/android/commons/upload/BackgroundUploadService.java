/*
 * Drains the UploadQueue on a worker thread, uploading each item through the chunked media API and
 * reporting start, progress, success, failure and cancellation as broadcasts plus one shared
 * notification. onStartCommand weighs the persisted ServiceStatus, the start extras and the head
 * of the queue, then initializes receivers and settings once, sets RUNNING and spawns the loop.
 * Each exception from the upload maps to a retry, a recorded failure or a stopped status, and
 * setCurrentServiceStatus persists, broadcasts and renders every change. Almost all state is
 * static, shared by the main thread, receivers and the worker, and guarded by three lock objects
 * and volatile flags.
 */
package com.bellazo.android.commons.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigPictureStyle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.commons.PhotobucketApplication;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheKey.Association;
import com.bellazo.android.commons.cache.CacheKey.KeyField;
import com.bellazo.android.commons.cache.CacheKey.Quantity;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.cache.CacheStrategy;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.LocalMediaItem.UploadFailureReason;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.UploadNotificationInfo;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.TimeoutException;
import com.bellazo.api.client.exception.UploadAlbumFullException;
import com.bellazo.api.client.exception.UploadAlbumNotFoundException;
import com.bellazo.api.client.exception.UploadCanceledException;
import com.bellazo.api.client.exception.UploadDuplicateException;
import com.bellazo.api.client.exception.UploadNoConnectionException;
import com.bellazo.api.client.exception.UploadStorageLimitExceededException;
import com.bellazo.api.client.jersey.ClientConfigFactory;
import com.bellazo.api.client.jersey.UserClient;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumStats;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.service.user.album.UserAlbumService;
import com.bellazo.api.client.service.user.media.UserMediaService;
import com.bellazo.api.client.util.UploadProgressListener;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.client.urlconnection.URLConnectionClientHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A started, not bound, service that implements both callback interfaces itself, so it can hand
 * itself to the upload call as the connection check and the progress listener. Each run ends with
 * stopSelf once the loop exits. The static fields carry state from one instance to the next within
 * the same process.
 */
public class BackgroundUploadService extends Service
        implements UserMediaService.ConnectionHelper, UploadProgressListener {
    /**
     * Boolean start extras that say why the service was started. onStartCommand reads them only
     * while the status is not RUNNING, and each stopped status reacts to one of them: network
     * changed lifts both network waits, battery changed the battery wait, album changed the
     * full-album stop, and storage limit changed the storage stop. Boot complete and app onCreate
     * start the service whenever the queue has an item, and user logged out forces
     * STOPPED_USER_LOGGED_OUT.
     */
    public static final String START_COMMAND_EXTRA_BOOL_BOOT_COMPLETE =
            "com.bellazo.android.commons.upload.BackgroundUploadService.bootCompleteExtra";

    public static final String START_COMMAND_EXTRA_BOOL_APP_ONCREATE =
            "com.bellazo.android.commons.upload.BackgroundUploadService.appOnCreate";

    public static final String START_COMMAND_EXTRA_BOOL_NETWORK_CHANGED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.networkChangedExtra";

    public static final String START_COMMAND_EXTRA_BOOL_BATTERY_CHANGED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.batteryChangedExtra";

    public static final String START_COMMAND_EXTRA_BOOL_UPLOAD_ALBUM_CHANGED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.uploadAlbumChangedExtra";

    public static final String START_COMMAND_EXTRA_BOOL_STORAGE_LIMIT_CHANGED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.storageLimitChanged";

    public static final String START_COMMAND_EXTRA_BOOL_USER_LOGGED_OUT =
            "com.bellazo.android.commons.upload.BackgroundUploadService.userLoggedOut";


    /**
     * Broadcast actions sent with sendBroadcast, each carrying a Bundle keyed by the
     * BROADCAST_INTENT_EXTRA constants below. Receivers see STARTED once per attempt and PROGRESS
     * per callback from the upload call, then one of SUCCESS, ERROR or CANCELED_PER_REQUEST; a
     * retried or requeued attempt ends with none of the three.
     */
    public static final String BROADCAST_ACTION_UPLOAD_PROGRESS =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_PROGRESS";

    public static final String BROADCAST_ACTION_UPLOAD_SUCCESS =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SUCCESS";

    public static final String BROADCAST_ACTION_UPLOAD_ERROR =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_ERROR";

    public static final String BROADCAST_ACTION_UPLOAD_CANCELED_PER_REQUEST =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACCTION_UPLOAD_CANCELED_PER_REQUEST";

    public static final String BROADCAST_ACTION_UPLOAD_CANCEL_REQUESTED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_CANCEL_REQUESTED";

    /**
     * Sent from setCurrentServiceStatus on every accepted status change, carrying the new status's
     * ordinal in BROADCAST_INTENT_EXTRA_INT_SERVICESTATUS_ORDINAL.
     */
    public static final String BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED";

    public static final String BROADCAST_ACTION_UPLOAD_STARTED =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_ACTION_UPLOAD_STARTED";


    /**
     * Extra keys. The URI extra holds the file path from getJavaURI().getPath(), the media type
     * holds the MediaUtils type int, and the media store id holds the item's getID(). Error
     * broadcasts leave the destination album id out when it is -1L.
     */
    public static final String BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI";

    public static final String BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE";

    public static final String BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID";

    public static final String BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES";

    public static final String BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT";

    public static final String BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID";

    /**
     * These two extras carry enum positions, so a receiver recovers the value with
     * values()[ordinal]; sender and receiver depend on the same constant order.
     */
    public static final String BROADCAST_INTENT_EXTRA_INT_UPLOADFAILUREREASON_ORDINAL =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_INT_UPLOADFAILUREREASON_ORDINAL";

    public static final String BROADCAST_INTENT_EXTRA_INT_SERVICESTATUS_ORDINAL =
            "com.bellazo.android.commons.upload.BackgroundUploadService.BROADCAST_INTENT_EXTRA_INT_SERVICESTATUS_ORDINAL";


    /**
     * Largest chunk, 1024 × 1024 bytes. initializeService copies it into maxChunkSize, and each
     * upload call receives it together with MIN_NUMBER_CHUNKS.
     */
    public static final int DEFAULT_MAX_CHUNK_SIZE = 1048576;

    public static final int MIN_NUMBER_CHUNKS = 4;

    /**
     * Retry counts handed directly to the upload call, one for whole-file attempts and one per
     * chunk. The loop's own retries, which handle album problems, are separate and not limited by
     * these.
     */
    public static final int MAX_FILE_RETRIES = 2;

    public static final int MAX_CHUNK_RETRIES = 2;

    /**
     * Connect and read timeouts that getUploadClient applies to the dedicated upload client
     * through setConnectTimeout and setReadTimeout.
     */
    public static final int CONNECTION_TIMEOUT = 10000;

    public static final int RESPONSE_TIMEOUT = 90000;


    /**
     * Analytics names: one event category, plus complete and failed actions split by whether the
     * item is TYPE_VIDEO.
     */
    private static final String GA_UPLOAD_EVENT = "upload";
    private static final String GA_UPLOAD_IMAGE_CONNECTION_FAILED = "upload_image_connection_failed";
    private static final String GA_UPLOAD_FAILED = "upload_image_failed";
    private static final String GA_UPLOAD_COMPLETE = "upload_image_complete";
    private static final String GA_UPLOAD_VIDEO_CONNECTION_FAILED = "upload_video_connection_failed";
    private static final String GA_UPLOAD_VIDEO_FAILED = "upload_video_failed";
    private static final String GA_UPLOAD_VIDEO_COMPLETE = "upload_video_complete";

    /**
     * An unplugged device counts as low battery when its charge fraction is below this value. For
     * example, level 15 on scale 100 gives 0.15, which is under 0.20, so batteryLow becomes true.
     * Level 20 gives exactly 0.20, which is not low.
     */
    private static final float BATTERY_PERCENTAGE_CUTOFF = .20f;

    //Notification values
    private static final NumberFormat notificationNumberFormat = new DecimalFormat("###,###");
    /**
     * One id for every notify and cancel call, so each status or progress update replaces the same
     * notification. String.hashCode is fixed by the Java specification, so the id is the same on
     * every run.
     */
    private static final int UPLOAD_NOTIFICATION_ID = new String("BackgroundUploadService").hashCode();

    /**
     * Notification state, filled in by initializeService only when the application subclass
     * supplies notification info. shouldDisplayNotifications gates every use of the builder and
     * the manager.
     */
    private static UploadNotificationInfo uploadNotificationInfo;
    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder notificationBuilder;
    private static boolean shouldDisplayNotifications;

    /**
     * Title and format string for the in-progress notification. They switch between the auto
     * backup texts and the manual upload texts when the AutoBackup preference changes. The format
     * takes two strings: the popped count, then the queued count.
     */
    private static String notificationProgressTitle;
    private static String notificationProgressTextUnformated;
    /**
     * Set true when AutoBackup is switched off while notification info is loaded, and false when
     * it is switched back on or when initializeService runs. It selects the cancelled-backup
     * summary for STOPPED_UPLOADS_FINISHED.
     */
    private static volatile boolean autoBackupDisabledWhileRunning;
    /**
     * Created by notifyUploadStart when large icons are on, and kept so the finished summary can
     * reuse the expanded picture. It stays null until such an upload starts.
     */
    private static BigPictureStyle bigPictureStyle;
    private static boolean notificationDisplayLargeIcon;
    /**
     * Edge of the square notification thumbnail in pixels, taken as the smaller of the platform's
     * large icon height and width; it is 0 when large icons are off.
     */
    private static int notificationThumbnailHeightWidth;

    //The ServiceStatus values determines if the upload service is allowed to or should be uploading
    //media.
    public static enum ServiceStatus {
        /**
         * Statuses are stored in preferences and sent in broadcasts by ordinal. Reordering the
         * constants, or inserting one anywhere but the end, changes the meaning of values already
         * stored.
         */
        RUNNING,
        STOPPED_UPLOADS_FINISHED,
        STOPPED_USER_LOGGED_OUT,
        STOPPED_AWAITING_NETWORK,
        STOPPED_AWAITING_WIFI,
        STOPPED_AWAITING_HEALTHY_BATTERY,
        STOPPED_FULL_ALBUM,
        STOPPED_STORAGE_LIMIT_EXCEEDED;
        /**
         * The stopped states caused by a condition that may clear later. RUNNING, the normal
         * finish and logout are left out.
         */
        public static final EnumSet<ServiceStatus> PAUSED_DUE_TO_ISSUE = EnumSet.of(
                STOPPED_AWAITING_NETWORK,
                STOPPED_AWAITING_WIFI,
                STOPPED_AWAITING_HEALTHY_BATTERY,
                STOPPED_FULL_ALBUM,
                STOPPED_STORAGE_LIMIT_EXCEEDED);
    }

    /**
     * Guards currentServiceStatus and its persisted copy. onStartCommand holds this lock for its
     * whole start decision, so a status set by the worker can't slip in between the read and the
     * new RUNNING; the nested locking inside setCurrentServiceStatus is allowed because Java
     * monitors are re-entrant.
     */
    private static final Object LOCK_CURRENT_SERVICE_STATUS = new Object() {
    };
    /**
     * Orders stopService against the loop's read of serviceStopRequested. A stop request therefore
     * either stops at once when no upload runs, or is seen by the loop after the current item.
     */
    private static final Object LOCK_STOP_SERVICE = new Object() {
    };

    /**
     * Guards creation and destruction of uploadUserClient.
     */
    private static final Object LOCK_UPLOAD_CLIENT = new Object() {
    };

    /**
     * Null means unknown: either nothing has been read yet, or the stored value was missing or
     * RUNNING.
     */
    private static ServiceStatus currentServiceStatus;
    /**
     * The item being uploaded. Only the worker writes it; cancelCurrentUpload, notifyProgress and
     * the notify methods read it. It is null when nothing has been popped.
     */
    private static volatile LocalMediaItem currentUpload;
    /**
     * True from an accepted cancel request until the upload ends, either through the cancel
     * exception or by finishing anyway.
     */
    private static volatile boolean isCurrentUploadCancelPending;


    /**
     * A client separate from the app's main one. getUploadClient builds it on first use and
     * onDestroy destroys it.
     */
    private static UserClient uploadUserClient;

    /**
     * Assigned in initializeService, which onStartCommand runs before it starts the first loop.
     */
    private static UploadQueue uploadQueue;
    /**
     * True while the worker loop runs; stopService checks it to defer a stop.
     */
    private static volatile boolean uploadInProgress;
    /**
     * Set by stopService during an upload. The loop ends after the current item once it sees the
     * flag, and initializeService clears it.
     */
    private static volatile boolean serviceStopRequested;
    /**
     * Connectivity flags kept current by evaluateDataConnectivity. At most one is true: Wi-Fi or
     * some other network.
     */
    private static volatile boolean hasNetworkConnection;
    private static volatile boolean hasWifiConnection;
    /**
     * Blocks automatic uploads only; user uploads go ahead on a low battery.
     */
    private static volatile boolean batteryLow;

    /**
     * Live copies of the upload settings. The preference listener refreshes them, so the worker
     * picks up a change on its next item or retry.
     */
    private static volatile long autoUploadToAlbumId;
    private static volatile boolean isAutoOrganize;
    private static volatile boolean stripLocationData;
    private static volatile boolean autoBackupWifiOnly;

    /**
     * The Media returned by the latest successful upload, exposed through getLastSuccessfulUpload.
     */
    private static volatile Media lastSuccessfulUpload;

    /**
     * Set to DEFAULT_MAX_CHUNK_SIZE during initialization and passed to every upload call.
     */
    private static volatile int maxChunkSize;
    /**
     * Cleared in onCreate and set at the end of initializeService. onDestroy unregisters the
     * receivers and the listener only when it is true, because only initializeService registers
     * them.
     */
    private static boolean isInitialized;
    private static ConnectivityManager connectivityManager;
    private static BroadcastReceiver networkStateBroadcastReceiver;
    private static BroadcastReceiver batteryStateBroadcastReceiver;
    private static BroadcastReceiver batteryLowBroadcastReceiver;
    private static OnSharedPreferenceChangeListener uploadSettingsChangeListener;
    /**
     * Null when the application isn't the expected subclass; both notify methods then skip
     * analytics.
     */
    private static Tracker googleAnalyticsTracker;



    /**
     * When true and debug logging is on, getUploadClient adds a Jersey LoggingFilter that writes
     * to System.err.
     */
    private static final Boolean OUTPUT_NETWORK_TRAFFIC = false;

    private static Logger logger = LoggerFactory.getLogger(BackgroundUploadService.class);

    //Shared preferences
    private static final String UPLOAD_SERVICE_SHARED_PREFS = "BackgroundUploadServiceSharedPrefs";
    /**
     * Keys in the service's private preferences file: the status ordinal, where -1 or absence
     * means nothing stored, and a flag set when a status change leaves STOPPED_UPLOADS_FINISHED.
     */
    private static final String UPLOAD_SERVICE_SHARED_PREFS_STATUS = "CurrentServiceStatus";
    private static final String UPLOAD_SERVICE_SHARED_PREFS_BATCH_UPLOAD_COMPLETED = "BatchUploadCompleted";


    /**
     * Read without locking, so the value can change at any moment as the worker moves to the next
     * item.
     */
    public static LocalMediaItem getCurrentUpload() {
        return currentUpload;
    }

    public static Media getLastSuccessfulUpload() {
        return lastSuccessfulUpload;
    }

    /**
     * Lets the UI show a cancel as pending between the request and the end of the upload.
     */
    public static boolean isCurrentUploadCancelPending() {
        return isCurrentUploadCancelPending;
    }

    /**
     * Binding isn't supported. Callers start the service with intents and follow its progress
     * through broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clearing isInitialized makes the first accepted start of this instance register the
     * receivers and the listener again, since onDestroy removed them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        isInitialized = false;
        //We get the ServiceStatus off the file system if possible since it can be changed
        //even when the service isn't running.
        getCurrentServiceStatus(this);
    }

    /**
     * Returns START_STICKY on every path. The upload itself runs on another thread, so this method
     * returns quickly. A start that arrives while the status is RUNNING matches neither branch, so
     * it never spawns a second loop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (logger.isDebugEnabled()) {
            logger.debug("onStartCommand");
            ServiceStatus currentServiceStatus = getCurrentServiceStatus(getApplicationContext());
            logger.debug("currentServiceStatus = " + (currentServiceStatus != null ? currentServiceStatus.name() : "null"));
            if (intent != null) {
                if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_BATTERY_CHANGED, false)) {
                    logger.debug("Starting service from battery change listener");
                } else if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_NETWORK_CHANGED, false)) {
                    logger.debug("Starting service with network change listener");
                } else if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_UPLOAD_ALBUM_CHANGED, false)) {
                    logger.debug("Starting service with default album changed");
                }
            }
        }
        // The whole start decision runs under the status lock. setCurrentServiceStatus takes the
        // same monitor again, which the same thread is allowed to do.
        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            // A logout start or missing OAuth credentials stops the service. Because && binds
            // tighter than ||, the credential check runs even when the intent is null.
            if ((intent != null) && intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_USER_LOGGED_OUT, false) ||
                    !ApiResources.getInstance(this).hasOAuthCredentials()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Attempting to start when user isn't logged in, stopping service");
                }
                // If the status is already STOPPED_USER_LOGGED_OUT and credentials are still
                // missing, setCurrentServiceStatus skips the write, the broadcast and the
                // notification.
                setCurrentServiceStatus(ServiceStatus.STOPPED_USER_LOGGED_OUT);
                stopSelf();
            } else if ((currentServiceStatus == null) ||
                    !currentServiceStatus.equals(ServiceStatus.RUNNING)) {
                //if the service isn't running we check if we need to start it.
                boolean shouldStartService = true;
                // An empty queue outweighs every start reason and stops the service. The item is
                // only peeked; the worker pops it later through getNextUploadUpdateServiceStatus,
                // which checks network, Wi-Fi and battery again.
                LocalMediaItem nextQueuedItem = UploadQueue.getInstance(this).peekNextUpload();
                if (nextQueuedItem == null) {
                    shouldStartService = false;
                } else {
                    // A null intent is the system restarting the sticky service, so any queued
                    // work resumes.
                    if (intent == null) {
                        shouldStartService = true;
                    } else if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_BOOT_COMPLETE, false) ||
                            intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_APP_ONCREATE, false)) {
                        shouldStartService = true;
                    } else {
                        // A null status means nothing usable was stored, such as a RUNNING left by
                        // a process that died. nextQueuedItem is non-null on this path, so the
                        // service always starts here.
                        if (currentServiceStatus == null) {
                            if (nextQueuedItem != null) {
                                shouldStartService = true;
                            } else {
                                shouldStartService = false;
                            }
                        } else if (currentServiceStatus.equals(ServiceStatus.STOPPED_AWAITING_NETWORK)) {
                            // Only a start carrying the network-changed extra lifts this wait;
                            // every other start leaves the service stopped.
                            if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_NETWORK_CHANGED, false)) {
                                shouldStartService = true;
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Received start from network receiver, disabling receiver");
                                }
                                //Started by the network receiver, so it isn't needed until the next stop.
                                ComponentName receiver = new ComponentName(this, UploadServiceNetworkReceiver.class);
                                getPackageManager().setComponentEnabledSetting(receiver,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                            } else {
                                shouldStartService = false;
                            }
                        } else if (currentServiceStatus.equals(ServiceStatus.STOPPED_AWAITING_WIFI)) {
                            // Either a network change or a user upload at the head of the queue
                            // ends the Wi-Fi wait, because user uploads ignore the Wi-Fi-only
                            // setting.
                            if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_NETWORK_CHANGED, false)) {
                                shouldStartService = true;
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Received start from network receiver, disabling receiver");
                                }
                                //Started by the network receiver, so it isn't needed until the next stop.
                                ComponentName receiver = new ComponentName(this, UploadServiceNetworkReceiver.class);
                                getPackageManager().setComponentEnabledSetting(receiver,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                            } else if ((nextQueuedItem != null) && nextQueuedItem.isUserUpload()) {
                                shouldStartService = true;
                            } else {
                                shouldStartService = false;
                            }
                        } else if (currentServiceStatus.equals(ServiceStatus.STOPPED_AWAITING_HEALTHY_BATTERY)) {
                            // A battery change, or a user upload at the head of the queue,
                            // restarts the service, because user uploads skip the battery check.
                            if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_BATTERY_CHANGED, false)) {
                                shouldStartService = true;
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Received start from battery receiver, disabling receiver");
                                }
                                //Started by the battery receiver, so it isn't needed until the next stop.
                                ComponentName receiver = new ComponentName(this, UploadServiceBatteryReceiver.class);
                                getPackageManager().setComponentEnabledSetting(receiver,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP);
                            } else if ((nextQueuedItem != null) && nextQueuedItem.isUserUpload()) {
                                shouldStartService = true;
                            } else {
                                shouldStartService = false;
                            }
                        } else if (currentServiceStatus.equals(ServiceStatus.STOPPED_FULL_ALBUM)) {
                            // A changed upload album may have room. A user upload at the head of
                            // the queue also starts the service, because the full-album stop only
                            // blocks automatic uploads to the configured album.
                            if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_UPLOAD_ALBUM_CHANGED, false)) {
                                shouldStartService = true;
                            } else if ((nextQueuedItem != null) && nextQueuedItem.isUserUpload()) {
                                shouldStartService = true;
                            } else {
                                shouldStartService = false;
                            }
                        } else if (currentServiceStatus.equals(ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED)) {
                            // Only an explicit storage-limit change restarts the service. User
                            // uploads wait too, since the loop stops every item on a storage-limit
                            // error.
                            if (intent.getBooleanExtra(START_COMMAND_EXTRA_BOOL_STORAGE_LIMIT_CHANGED, false)) {
                                shouldStartService = true;
                            } else {
                                shouldStartService = false;
                            }
                        }
                    }
                }
                // STOPPED_UPLOADS_FINISHED, and a logged-out status whose credentials have
                // returned, match no branch above and keep the initial true, so they start
                // whenever the queue has an item. Initialization runs before the loop, which needs
                // uploadQueue, the connectivity and battery flags, and the settings copies.
                if (shouldStartService) {
                    if (!isInitialized) {
                        initializeService();
                    }
                    // Setting RUNNING before spawning the thread makes later starts skip the
                    // decision while this loop runs.
                    setCurrentServiceStatus(ServiceStatus.RUNNING);
                    uploadAllQueuedItems();
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("onStartCommand called, but we should stop service");
                    }
                    // The stored status is left unchanged here, so onDestroy re-enables the
                    // receiver that matches it.
                    stopSelf();
                }
            }
            // START_STICKY lets the system recreate the service with a null intent, which the
            // decision above treats as a reason to resume.
            return START_STICKY;
        }
    }


    /**
     * Overrides Context.stopService as called on this instance. With no upload running, it stops
     * the service named by the intent and returns that result. During an upload, it only raises
     * serviceStopRequested and reports true.
     */
    @Override
    public boolean stopService(Intent intent) {
        boolean stopResult = true;
        synchronized (LOCK_STOP_SERVICE) {
            if (!uploadInProgress) {
                if (logger.isDebugEnabled()) {
                    logger.debug("stopService(), no upload in progress, stopping now");
                }
                stopResult = super.stopService(intent);
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("stopService(), upload in progress, setting flag to stop after finished");
                }
                serviceStopRequested = true;
            }
            return stopResult;
        }
    }

    /**
     * Runs after the loop's stopSelf or after a stop from onStartCommand. It re-enables the
     * manifest receiver for the two network waits and the battery wait, so the next matching
     * broadcast can start the service again; onStartCommand disables that receiver once it
     * restarts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logger.isDebugEnabled()) {
            logger.debug("onDestroy()");
        }
        //Make sure we have the broadcast receiver enabled
        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            if (currentServiceStatus != null) {
                ComponentName receiver;
                switch (currentServiceStatus) {
                    case STOPPED_AWAITING_NETWORK:
                    case STOPPED_AWAITING_WIFI:
                        if (logger.isDebugEnabled()) {
                            logger.debug("Enabling Network Broadcast Receiver");
                        }
                        receiver = new ComponentName(getApplicationContext().getPackageName(),
                                "com.bellazo.android.commons.upload.UploadServiceNetworkReceiver");
                        getPackageManager().setComponentEnabledSetting(receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                        break;
                    case STOPPED_AWAITING_HEALTHY_BATTERY:
                        if (logger.isDebugEnabled()) {
                            logger.debug("Enabling Battery Broadcast Receiver");
                        }
                        receiver = new ComponentName(this, UploadServiceBatteryReceiver.class);
                        getPackageManager().setComponentEnabledSetting(receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                        break;
                }
            }
        }
        // Mirrors the registrations made in initializeService; unregisterReceiver throws for a
        // receiver that was never registered.
        if (isInitialized) {
            unregisterReceiver(networkStateBroadcastReceiver);
            unregisterReceiver(batteryStateBroadcastReceiver);
            unregisterReceiver(batteryLowBroadcastReceiver);
            UploadSettings.getInstance(this).unRegisterOnSharedPreferenceChangeListener(uploadSettingsChangeListener);
        }

        // Destroying the client here means the next run builds a fresh one in getUploadClient.
        synchronized (LOCK_UPLOAD_CLIENT) {
            if (uploadUserClient != null) {
                uploadUserClient.destroy();
                uploadUserClient = null;
            }
        }
    }

    /**
     * ConnectionHelper callback for the upload call. Returns true on Wi-Fi or on any other active
     * network, using flags that evaluateDataConnectivity keeps current.
     */
    @Override
    public boolean hasConnection() {
        return hasWifiConnection || hasNetworkConnection;
    }

    /**
     * Loads from preferences only while the static field is null, so the in-memory value wins once
     * it is set. For example, a stored ordinal 3 maps to STOPPED_AWAITING_NETWORK, the fourth
     * constant, while a stored -1 leaves the result null.
     */
    public static ServiceStatus getCurrentServiceStatus(Context context) {
        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            if (currentServiceStatus == null) {
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences(UPLOAD_SERVICE_SHARED_PREFS,
                                Context.MODE_PRIVATE);
                int statusOrdinal = sharedPreferences.getInt(UPLOAD_SERVICE_SHARED_PREFS_STATUS, -1);
                if (statusOrdinal > -1) {
                    currentServiceStatus = ServiceStatus.values()[statusOrdinal];
                }
                if ((currentServiceStatus != null) && currentServiceStatus.equals(ServiceStatus.RUNNING)) {
                    //A persisted RUNNING status is stale when read here, so it is treated as unknown
                    currentServiceStatus = null;
                }
            }
            return currentServiceStatus;
        }
    }

    //Requests cancellation of the current upload and returns whether the request was accepted
    protected static boolean cancelCurrentUpload(Context context) {
        boolean cancelActiveUpload;
        // Returns false unless an item is in flight and the upload client has been built. The file
        // path, user, album id and organize flag are worked out the same way the loop works them
        // out, which identifies the active upload. The loop's UploadCanceledException handler then
        // broadcasts the cancellation and clears the pending flag.
        if ((currentUpload != null) && (uploadUserClient != null)) {
            ApiResources apiResources = ApiResources.getInstance(context);
            UserIdentifier userIdentifier = apiResources.getUserIdentifier();
            boolean isAutoOrganized = isAutoOrganize;
            if (currentUpload.isUserUpload()) {
                //User uploads are never auto organized.
                isAutoOrganized = false;
            }
            cancelActiveUpload = new UserMediaService(uploadUserClient).cancelActiveUpload(new File(currentUpload.getJavaURI().getPath()),
                    userIdentifier,
                    currentUpload.getAlbumIdToBeUploadedTo(),
                    isAutoOrganized);
            if (cancelActiveUpload) {
                //Let listeners know a cancel is pending for the current upload.
                notifyUploadCancelRequested(context, currentUpload);
            }
        } else {
            cancelActiveUpload = false;
        }
        return cancelActiveUpload;
    }

    /**
     * Writes to preferences with commit, which writes synchronously, so the new status is on disk
     * before the broadcast goes out. Every accepted call is broadcast and rendered, even when the
     * status hasn't changed.
     */
    private void setCurrentServiceStatus(ServiceStatus serviceStatus) {
        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            //Once the user has logged out, the status can't change again until they log back in.
            if ((currentServiceStatus != ServiceStatus.STOPPED_USER_LOGGED_OUT) ||
                    (ApiResources.getInstance(this).hasOAuthCredentials())) {

                // Setting any status while the current one is STOPPED_UPLOADS_FINISHED, RUNNING
                // included, stores the batch-completed mark; restHasBatchUploadCompleted clears
                // it.
                if (currentServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED){
                    setBatchUploadCompleted();
                }
                currentServiceStatus = serviceStatus;
                SharedPreferences sharedPreferences =
                        getSharedPreferences(UPLOAD_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(UPLOAD_SERVICE_SHARED_PREFS_STATUS, serviceStatus.ordinal());
                editor.commit();

                //Broadcast the new status and update the notification
                Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_SERVICE_STATUS_CHANGED);
                intent.putExtra(BROADCAST_INTENT_EXTRA_INT_SERVICESTATUS_ORDINAL, serviceStatus.ordinal());
                sendBroadcast(intent);
                updateNotificationOnStatusChanged();
            }
        }
    }

    /**
     * Reads the mark written by setBatchUploadCompleted, defaulting to false when it was never
     * written.
     */
    public static boolean hasBatchUploadCompleted(Context context) {
        return context.getSharedPreferences(UPLOAD_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(UPLOAD_SERVICE_SHARED_PREFS_BATCH_UPLOAD_COMPLETED, false);
    }

    private void setBatchUploadCompleted(){
        SharedPreferences sharedPreferences = getSharedPreferences(UPLOAD_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPLOAD_SERVICE_SHARED_PREFS_BATCH_UPLOAD_COMPLETED, true);
        editor.commit();
    }

    /**
     * Clears the mark, so hasBatchUploadCompleted returns false until the status next moves away
     * from STOPPED_UPLOADS_FINISHED.
     */
    public static void restHasBatchUploadCompleted(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(UPLOAD_SERVICE_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPLOAD_SERVICE_SHARED_PREFS_BATCH_UPLOAD_COMPLETED, false);
        editor.commit();
    }

    /**
     * Spawns the worker thread that runs the upload loop; onStartCommand calls it only after
     * setting RUNNING. The thread holds a partial wake lock during the loop so the CPU keeps
     * running with the screen off. When the loop exits, it clears uploadInProgress, releases the
     * lock and calls stopSelf.
     */
    private void uploadAllQueuedItems() {
        new Thread(new Runnable() {

            @Override
            @SuppressWarnings("deprecation")
            public void run() {
                ApiResources apiResources = ApiResources.getInstance(BackgroundUploadService.this);
                UserIdentifier userIdentifier = apiResources.getUserIdentifier();
                boolean finishedUploading = false;
                boolean retryWithDefaultAlbum = false;
                // Built once per run on the shared upload client, so every item in the run uses
                // the same handler and timeouts.
                UserMediaService service = new UserMediaService(getUploadClient(BackgroundUploadService.this));
                // Set before the first pop, so a stopService call arriving during startup is
                // deferred rather than applied at once.
                uploadInProgress = true;

                PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BackgroundUploadServiceWakelock");
                wakeLock.acquire();

                // The first pop also checks connectivity and battery, and can end the run at once
                // with a stopped status.
                currentUpload = getNextUploadUpdateServiceStatus();
                while ((currentUpload != null) && !finishedUploading) {
                    boolean isAutoOrganized;
                    if (currentUpload.isUserUpload()) {
                        //User uploads are never auto organized.
                        isAutoOrganized = false;
                    } else {
                        // For automatic uploads the destination is reset from autoUploadToAlbumId
                        // on every pass, retries included. A settings change made during the
                        // previous attempt is therefore used on the retry, but a -1L set after a
                        // missing album is kept for that retry.
                        if (!retryWithDefaultAlbum) {
                            currentUpload.setAlbumIdToBeUploadedTo(autoUploadToAlbumId);
                        }
                        // Read once per pass, so a settings change made mid-upload affects only
                        // later passes.
                        isAutoOrganized = isAutoOrganize;
                    }
                    // Cleared after use, so only the pass straight after an album-not-found keeps
                    // the -1L destination.
                    retryWithDefaultAlbum = false;
                    boolean retryThisUpload = false;
                    ApiException apiException = null;
                    Media newMediaObject = null;
                    // Stays null for cancels, retries and requeues, which suppresses the success
                    // and error broadcasts for that pass.
                    LocalMediaItem itemToNotifySuccessFailure = null;

                    // The STARTED broadcast and the progress notification go out on every pass,
                    // retries included, before any bytes are sent.
                    notifyUploadStart();

                    try {
                        // Blocks until the file is fully sent or the call throws. The service
                        // passes itself for both the connection check and the progress callbacks.
                        newMediaObject =
                                service.uploadMediaOptimalForSize(new File(currentUpload.getJavaURI().getPath()),
                                        userIdentifier,
                                        maxChunkSize,
                                        MIN_NUMBER_CHUNKS,
                                        currentUpload.getAlbumIdToBeUploadedTo(),
                                        isAutoOrganized,
                                        BackgroundUploadService.this,
                                        currentUpload.getDescription(),
                                        currentUpload.getName(),
                                        currentUpload.getDateTakenMillis(),
                                        MAX_FILE_RETRIES,
                                        MAX_CHUNK_RETRIES,
                                        stripLocationData, //strip location data if set to true
                                        true,
                                        BackgroundUploadService.this);
                        if (newMediaObject != null) {
                            //If a cancel was requested but the upload still finished, the cancel is no longer pending.
                            if (isCurrentUploadCancelPending) {
                                isCurrentUploadCancelPending = false;
                            }
                            // The item records the album the server reports for the new Media, not
                            // the album that was requested.
                            currentUpload.setHasFinishedUploading(true);
                            currentUpload.setAlbumIdToBeUploadedTo(newMediaObject.getAlbumId());
                            currentUpload.setUploadFailed(UploadFailureReason.FAILURE_REASON_NO_FAILURE);
                            // The queue marks the item successful before the success broadcast is
                            // sent later in the pass.
                            uploadQueue.markUploadSuccessful(currentUpload);
                            itemToNotifySuccessFailure = currentUpload;
                            lastSuccessfulUpload = newMediaObject;
                            // Media entries are cached only for images and GIFs, but the album
                            // entries for a newly created album are cached for any media type.
                            CacheManager cacheManager =
                                    CacheManager.getInstance(getApplicationContext());
                            int mediaType = currentUpload.getMediaType();
                            // Caches the new media under its own id, with its album and owner as
                            // parent mappings.
                            if ((mediaType == MediaUtils.TYPE_IMAGE) || (mediaType == MediaUtils.TYPE_GIF)) {
                                Map<KeyField, String> mediaParentMappings = new HashMap<KeyField, String>();
                                mediaParentMappings.put(KeyField.MEDIA_ALBUM_ID, String.valueOf(newMediaObject.getAlbumId()));
                                mediaParentMappings.put(KeyField.MEDIA_OWNER_ID, newMediaObject.getOwnerId());
                                CacheKey newMediaKey = new CacheKey(Quantity.INDIVIDUAL, KeyField.MEDIA_ID, newMediaObject.getId(), mediaParentMappings,
                                        null, null, null, null);
                                cacheManager.addMediaToCachedCollection(newMediaKey, newMediaObject);
                            }

                            if (newMediaObject.getCreatedNewAlbum()) {
                                //An album was created while uploading this media object.
                                UserAlbumService albumService = new UserAlbumService(ApiResources.getInstance(
                                        getApplicationContext()).getClient());
                                // Fetches the new album from the server rather than building it
                                // locally, so the cached album matches the server's copy.
                                Album newAlbum = albumService.findByIdentifier(new ClientUserAlbumIdentifier(newMediaObject.getAlbumId(),
                                                new ClientUserIdentifier(newMediaObject.getOwnerId())),
                                        true, true);
                                //TODO: we should create a method in the CacheManager that allows for the following code to be added to the album tree.
                                /*****
                                 New album (fetched from the server)
                                 *****/
                                Map<KeyField, String> albumParentMappings = new HashMap<KeyField, String>();
                                albumParentMappings.put(KeyField.ALBUM_OWNER_ID, newAlbum.getOwnerId());
                                // A top-level album has no parent id, so the parent mapping is
                                // stored with a null value rather than left out.
                                if (newAlbum.getParentId() != null) {
                                    albumParentMappings.put(KeyField.ALBUM_PARENT_ID, String.valueOf(newAlbum.getParentId()));
                                } else {
                                    albumParentMappings.put(KeyField.ALBUM_PARENT_ID, null);
                                }

                                List<Association> albumAssociations = new ArrayList<Association>();
                                albumAssociations.add(Association.ALBUM_STATS);
                                albumAssociations.add(Association.ALBUM_LINKCODES);
                                CacheKey newAlbumKey = new CacheKey(Quantity.INDIVIDUAL, KeyField.ALBUM_ID, String.valueOf(newAlbum.getId()),
                                        albumParentMappings, albumAssociations, null, null, null);
                                cacheManager.addAlbumToCachedCollection(newAlbumKey, newAlbum);

                                /*****
                                 Parent Album (get from cache)
                                 *****/
                                CacheKey parentAlbumKey = new CacheKey(Quantity.INDIVIDUAL, KeyField.ALBUM_ID, String.valueOf(newAlbum.getParentId()),
                                        albumParentMappings, albumAssociations, null, null, null);
                                // The parent album is looked up with the new album's parent
                                // mappings and associations. If it is cached, its album count goes
                                // up by one, for example from 4 to 5, and the entry is written
                                // back; a parent missing from the cache is left alone.
                                CacheResult<List<Album>> cachedParentAlbums = cacheManager.getAlbums(parentAlbumKey);
                                if ((cachedParentAlbums != null) && (cachedParentAlbums.getData() != null) && (cachedParentAlbums.getData().size() > 0)) {
                                    Album parentAlbum = cachedParentAlbums.getData().get(0);
                                    AlbumStats parentStats = parentAlbum.getStats();
                                    parentStats.setAlbumCount(parentStats.getAlbumCount() + 1);
                                    parentAlbum.setStats(parentStats);
                                    cacheManager.updateCachedAlbum(parentAlbumKey, parentAlbum);
                                }
                                //Here we add the media to the media cache
                                if ((mediaType == MediaUtils.TYPE_IMAGE) || (mediaType == MediaUtils.TYPE_GIF)) {
                                    List<Media> albumMedia = new ArrayList<Media>();
                                    albumMedia.add(newMediaObject);
                                    CacheKey albumMediaKey = new CacheKey(Quantity.COLLECTION, KeyField.MEDIA_ALBUM_ID, String.valueOf(newAlbum.getId()),
                                            null, null, null, null, null);
                                    // Stores a one-item list under the new album's media
                                    // collection key.
                                    cacheManager.putMedia(albumMediaKey, albumMedia, CacheStrategy.BOTH);
                                }

                            } else {
                                if ((mediaType == MediaUtils.TYPE_IMAGE) || (mediaType == MediaUtils.TYPE_GIF)) {
                                    Map<KeyField, String> albumParentMappings = new HashMap<KeyField, String>();
                                    albumParentMappings.put(KeyField.ALBUM_OWNER_ID, newMediaObject.getOwnerId());
                                    //If we uploaded to an existing album we grab the album, increment its count and update the cache.
                                    List<Association> albumAssociations = new ArrayList<Association>();
                                    albumAssociations.add(Association.ALBUM_STATS);
                                    CacheKey albumKey = new CacheKey(Quantity.INDIVIDUAL, KeyField.ALBUM_ID, String.valueOf(newMediaObject.getAlbumId()),
                                            albumParentMappings, albumAssociations, null, null, null);
                                    // If the album is cached as an individual entry, its image
                                    // count goes up by one only for TYPE_IMAGE, for example from
                                    // 12 to 13, and the entry is replaced.
                                    CacheResult<List<Album>> cachedAlbumList = cacheManager.getAlbums(albumKey);
                                    if ((cachedAlbumList != null) && (cachedAlbumList.getData() != null) && (cachedAlbumList.getData().size() > 0)) {
                                        Album album = cachedAlbumList.getData().get(0);
                                        AlbumStats stats = album.getStats();
                                        if (currentUpload.getMediaType() == MediaUtils.TYPE_IMAGE) {
                                            stats.setImageCount(stats.getImageCount() + 1);
                                        }
                                        album.setStats(stats);
                                        cacheManager.updateCachedAlbum(albumKey, album);
                                    }
                                    //Also update the stats of the album in cached collections that may contain it

                                    List<CacheKey> possibleContainerKeys = cacheManager.getAlbumsPossibleContainingCollectionKeys(albumKey);
                                    if ((possibleContainerKeys != null) && (possibleContainerKeys.size() > 0)) {
                                        for (CacheKey possibleContainerKey : possibleContainerKeys) {
                                            cachedAlbumList = cacheManager.getAlbums(possibleContainerKey);
                                            if ((cachedAlbumList != null) && (cachedAlbumList.getData() != null)) {
                                                for (Album album : cachedAlbumList.getData()) {
                                                    if (album.getId().equals(newMediaObject.getAlbumId())) {
                                                        AlbumStats stats = album.getStats();
                                                        if ((mediaType == MediaUtils.TYPE_IMAGE)
                                                                || (mediaType == MediaUtils.TYPE_GIF)) {
                                                            stats.setImageCount(stats.getImageCount() + 1);
                                                        }
                                                        album.setStats(stats);
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            // Clears the album-tree collections after every success, whatever the
                            // media type, since a new media item or album can change them.
                            cacheManager.clearAlbumTreeableCollections();
                        } else {
                            //A null media object is recorded as a failed upload.
                            itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_DEFAULT);
                        }

                    } catch (final UploadCanceledException uce) {
                        if (logger.isDebugEnabled()) {
                            logger.error("UploadCanceledException while attempting to perform upload", uce);
                        }
                        //We won't record the upload failure, but we will notify canceled per request.
                        notifyUploadCanceledPerRequest(BackgroundUploadService.this, currentUpload);
                        // Clearing the item while retryThisUpload stays false makes the loop pop
                        // the next item. The canceled item is neither marked failed nor requeued.
                        currentUpload = null;
                    } catch (final ApiException e) {
                        // Kept for notifyUploadError, which logs it and sends its text as the
                        // analytics label.
                        apiException = e;
                        if (e instanceof UploadAlbumNotFoundException) {
                            //The album we are posting to no longer exists. We retry with the default album and don't record the failure.
                            currentUpload.setAlbumIdToBeUploadedTo(-1L);
                            retryThisUpload = true;
                            // retryWithDefaultAlbum stops the next pass from overwriting -1L with
                            // autoUploadToAlbumId. A user upload is retried the same way, and its
                            // album is never reset from the setting.
                            retryWithDefaultAlbum = true;
                        } else if (e instanceof UploadDuplicateException) {
                            // A duplicate is recorded as a failure with its own reason, and the
                            // loop moves on.
                            itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_DUPLICATE);
                        } else if (e instanceof UploadAlbumFullException) {
                            //A full album exception will be thrown when you are posting to a specified album
                            // that has no more room or when you are posting to the Autobackup folder account wide
                            // and that folder has reached capacity.
                            if (!currentUpload.isUserUpload()) {
                                // The queue lock is held across the comparison, the requeue and
                                // the peek, so the head of the queue can't change between them for
                                // code that takes the same lock.
                                synchronized (UploadQueue.LOCK_UPLOAD_QUEUE) {
                                    // A match means the configured destination itself is full, so
                                    // retrying can't help. A mismatch, from a setting changed
                                    // mid-upload or a -1L retry, sends the item round again, and
                                    // the next pass resets its destination from
                                    // autoUploadToAlbumId.
                                    if (currentUpload.getAlbumIdToBeUploadedTo() == autoUploadToAlbumId) {

                                        //Re queue what we popped because we can't upload to it, nor can
                                        //anything else at the top of the queue if we reach this point.
                                        uploadQueue.enqueueLastPopped(currentUpload);
                                        currentUpload = null;
                                        // When a user upload is at the head of the queue, the loop
                                        // keeps going, because user uploads aren't bound to the
                                        // configured album. Otherwise the run stops with
                                        // STOPPED_FULL_ALBUM.
                                        if (!uploadQueue.peekNextUpload().isUserUpload()) {
                                            //no user uploads pending so stop
                                            setCurrentServiceStatus(ServiceStatus.STOPPED_FULL_ALBUM);
                                            finishedUploading = true;
                                        }
                                    } else {
                                        retryThisUpload = true;
                                    }
                                }
                            } else {
                                //This is a user end initiated upload, so we fail it.
                                itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_FULL_ALBUM);
                            }
                        } else if (e instanceof TimeoutException) {
                            if (logger.isDebugEnabled()) {
                                logger.error("TimeoutException while attempting to perform upload", e);
                            }
                            // A timeout counts as a connectivity failure for this item only; the
                            // service keeps running.
                            itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_CONNECTIVITY);
                        } else if (e instanceof UploadNoConnectionException) {
                            if (logger.isDebugEnabled()) {
                                logger.error("UploadNoConnectionException while attempting to perform upload", e);
                            }
                            //Its possible that this isn't actually a network connectivity related issue
                            //but if we loose connection in the middle of a multi-chunk upload then
                            // we end up here.
                            if (!hasConnection()) {
                                if (currentUpload != null) {
                                    uploadQueue.enqueueLastPopped(currentUpload);
                                }
                                setCurrentServiceStatus(ServiceStatus.STOPPED_AWAITING_NETWORK);
                                finishedUploading = true;
                                currentUpload = null;
                            } else {
                                itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_CONNECTIVITY);
                            }
                        } else if (e instanceof UploadStorageLimitExceededException) {
                            if (logger.isDebugEnabled()) {
                                logger.error("UploadStorageLimitExceededException while attempting to perform upload", e);
                            }
                            // A storage limit blocks every item, user uploads included, so the
                            // item is requeued and the run stops until a start arrives with the
                            // storage-limit-changed extra.
                            if (currentUpload != null) {
                                uploadQueue.enqueueLastPopped(currentUpload);
                            }
                            setCurrentServiceStatus(ServiceStatus.STOPPED_STORAGE_LIMIT_EXCEEDED);
                            finishedUploading = true;
                            currentUpload = null;
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.error("ApiException while attempting to perform upload", e);
                            }
                            itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_DEFAULT);
                        }
                    } catch (final Exception e) {
                        if (logger.isDebugEnabled()) {
                            logger.error("Exception while attempting to perform upload", e);
                        }
                        // Anything else that escapes the try is recorded as a default failure for
                        // the current item.
                        itemToNotifySuccessFailure = recordUploadFailureWithQueue(UploadFailureReason.FAILURE_REASON_DEFAULT);
                    }
                    // Skipped when this pass has already ended the run. Reading the flag under
                    // LOCK_STOP_SERVICE orders it against stopService, which sets the flag under
                    // the same lock.
                    if (!finishedUploading) {
                        synchronized (LOCK_STOP_SERVICE) {
                            if (serviceStopRequested) {
                                finishedUploading = true;
                            }
                            if (retryThisUpload && finishedUploading) {
                                uploadQueue.enqueueLastPopped(currentUpload);
                                //We want to end the upload loop here, but we must first enqueue the
                                //currentUpload since it can't be retried in this execution of the service.
                                currentUpload = null;
                            }
                        }
                    }
                    // Three outcomes: a normal pass pops the next item with full checks; a retry
                    // checks the conditions again for the item already in hand, since it was
                    // popped earlier; a finished run pops nothing.
                    if (!retryThisUpload && !finishedUploading) {
                        currentUpload = getNextUploadUpdateServiceStatus();
                    } else if (retryThisUpload && !finishedUploading) {
                        finishedUploading = !updateServiceStatusShouldKeepUploading(currentUpload);
                        if (finishedUploading) {
                            //we want to end the upload loop but we must first enqueue the currentUpload since it can't be
                            // retried in this execution of the service.
                            uploadQueue.enqueueLastPopped(currentUpload);
                            currentUpload = null;

                        }
                    }
                    // Success or failure is chosen by the item's recorded reason.
                    // FAILURE_REASON_NO_FAILURE sends the success broadcast with the returned
                    // Media; any other reason sends the error broadcast.
                    if (itemToNotifySuccessFailure != null) {
                        if (itemToNotifySuccessFailure.getFailureReason() == UploadFailureReason.FAILURE_REASON_NO_FAILURE) {
                            notifyUploadSuccess(itemToNotifySuccessFailure, newMediaObject);
                        } else {
                            notifyUploadError(itemToNotifySuccessFailure,apiException);
                        }
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.warn("There's no item to notify on, so we may have lost the ability to upload this image.");
                        }
                    }
                }
                if (currentServiceStatus == ServiceStatus.STOPPED_UPLOADS_FINISHED) {
                    //The job counts of the queue are only reset once the whole upload job has finished.
                    uploadQueue.resetJobItemCount();
                }
                // uploadInProgress is cleared before stopSelf, so a stopService call arriving from
                // here on stops the service directly.
                uploadInProgress = false;
                wakeLock.release();
                stopSelf();
            }
        }).start();
    }

    /**
     * Returns null when no item is in flight, which leaves the pass without a failure broadcast.
     * Otherwise the item carries the reason and the queue counts it as failed.
     */
    private LocalMediaItem recordUploadFailureWithQueue(UploadFailureReason failureReason) {
        LocalMediaItem failedItem = null;
        if (currentUpload != null) {
            currentUpload.setUploadFailed(failureReason);
            uploadQueue.markUploadFailure(currentUpload);
            failedItem = currentUpload;
        }
        return failedItem;
    }

    /**
     * A connection that is still connecting counts as connected. Wi-Fi sets only
     * hasWifiConnection, and any other active type, mobile data included, sets only
     * hasNetworkConnection, so at most one flag is true.
     */
    private void evaluateDataConnectivity() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            hasNetworkConnection = false;
            hasWifiConnection = false;
            if (logger.isDebugEnabled()) {
                logger.debug("no connection, networkInfo is null");
            }
        } else if (!networkInfo.isConnectedOrConnecting()) {
            hasNetworkConnection = false;
            hasWifiConnection = false;
            if (logger.isDebugEnabled()) {
                logger.debug("no connection, !isConnectedOrConnecting()");
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            hasNetworkConnection = false;
            hasWifiConnection = true;
            if (logger.isDebugEnabled()) {
                logger.debug("On Wifi connection");
            }
        } else {
            hasNetworkConnection = true;
            hasWifiConnection = false;
            if (logger.isDebugEnabled()) {
                logger.debug("On Network connection");
            }
        }
    }

    /**
     * Charging or full is never treated as low. Otherwise level divided by scale is compared with
     * the cutoff. When the extras are missing, both reads fall back to -1, and -1/-1 gives 1.0, so
     * the battery counts as healthy.
     */
    private void checkBatteryStatus(Intent batteryStatusIntent) {

        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        if (!isCharging) {
            int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            float batteryPct = level / (float) scale;

            if (batteryPct < BATTERY_PERCENTAGE_CUTOFF) {
                batteryLow = true;
            } else {
                batteryLow = false;
            }
        } else {
            batteryLow = false;
        }

    }


    /**
     * Runs once per service instance, on its first accepted start. It fills the connectivity and
     * battery flags before the loop's first check, registers three dynamic receivers and a
     * settings listener that onDestroy removes, copies the upload settings into volatile fields,
     * and prepares the notification state.
     */
    private void initializeService() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Evaluated now so the first pop sees real flags rather than their defaults.
        evaluateDataConnectivity();
        // While the service is running, losing every connection sets STOPPED_AWAITING_NETWORK and
        // calls stopSelf at once, rather than waiting for the upload call to fail.
        networkStateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                evaluateDataConnectivity();
                if (!hasWifiConnection && !hasNetworkConnection) {
                    setCurrentServiceStatus(ServiceStatus.STOPPED_AWAITING_NETWORK);
                    stopSelf();
                }
            }
        };
        registerReceiver(networkStateBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Initialize batteryLow
        Intent batteryStatusIntent = registerReceiver(null, batteryIntentFilter);
        checkBatteryStatus(batteryStatusIntent);

        // ACTION_BATTERY_LOW only sets the flag; checkBatteryStatus clears it again on a power
        // connect or disconnect.
        batteryLowBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryLow = true;
            }
        };
        registerReceiver(batteryLowBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));

        batteryStateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkBatteryStatus(intent);
            }
        };
        // A fresh battery check runs on power connect and disconnect, not on every change in
        // battery level.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(batteryStateBroadcastReceiver, intentFilter);

        uploadQueue = UploadQueue.getInstance(getApplicationContext());
        UploadSettings uploadSettings = UploadSettings.getInstance(this);
        autoUploadToAlbumId = uploadSettings.getUploadFolderId();
        isAutoOrganize = uploadSettings.getKeepPhotosOrganized();
        stripLocationData = uploadSettings.getStripLocationData();
        autoBackupWifiOnly = uploadSettings.getWifiOnly();
        // Each matched key refreshes one volatile copy from UploadSettings, and the loop reads it
        // on its next pass; other keys are ignored.
        uploadSettingsChangeListener = new OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("UploadFolderData")) {
                    autoUploadToAlbumId = UploadSettings.getInstance(BackgroundUploadService.this).getUploadFolderId();
                } else if (key.equals("KeepPhotosOrganized")) {
                    isAutoOrganize = UploadSettings.getInstance(BackgroundUploadService.this).getKeepPhotosOrganized();
                } else if (key.equals("UploadLocationData")) {
                    stripLocationData = UploadSettings.getInstance(BackgroundUploadService.this).getStripLocationData();
                } else if (key.equals("UseCellularData")) {
                    autoBackupWifiOnly = UploadSettings.getInstance(BackgroundUploadService.this).getWifiOnly();
                } else if (key.equals("AutoBackup")) {
                    // Turning AutoBackup on or off swaps the progress texts and records whether
                    // backup was switched off mid-run, which later picks the summary text for the
                    // finished notification.
                    if (uploadNotificationInfo != null) {
                        if (UploadSettings.getInstance(BackgroundUploadService.this).getAutoBackup()) {
                            notificationProgressTitle = getString(uploadNotificationInfo.getAutoBackupProgressNotificationTitleResId());
                            notificationProgressTextUnformated =
                                    getString(uploadNotificationInfo.getAutoBackupProgressNotificationTextUnformattedResId());
                            autoBackupDisabledWhileRunning = false;
                        } else {
                            notificationProgressTitle = getString(uploadNotificationInfo.getManualUploadProgressNotificationTitleResId());
                            notificationProgressTextUnformated =
                                    getString(uploadNotificationInfo.getManualUploadProgressNotificationTextUnformattedResId());
                            autoBackupDisabledWhileRunning = true;
                        }
                    }
                }
            }
        };
        uploadSettings.registerOnSharedPreferenceChangeListener(uploadSettingsChangeListener);

        //Set up notifications if the application provides notification info
        if ((getApplication() instanceof PhotobucketApplication)
                && (((PhotobucketApplication) getApplication()).getUploadNotificationInfo() != null)) {
            ((PhotobucketApplication) getApplication()).getUploadNotificationInfo().getPendingIntent().cancel();
            // Notifications are set up only when the application subclass provides notification
            // info; otherwise shouldDisplayNotifications keeps its earlier value, which is false
            // by default.
            uploadNotificationInfo = ((PhotobucketApplication) getApplication()).getUploadNotificationInfo();
            if (uploadNotificationInfo != null) {
                shouldDisplayNotifications = true;
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder = new NotificationCompat.Builder(BackgroundUploadService.this)
                        .setSmallIcon(uploadNotificationInfo.getIconResource());
                if (UploadSettings.getInstance(this).getAutoBackup()) {
                    notificationProgressTitle = getString(uploadNotificationInfo.getAutoBackupProgressNotificationTitleResId());
                    notificationProgressTextUnformated = getString(uploadNotificationInfo.getAutoBackupProgressNotificationTextUnformattedResId());
                } else {
                    notificationProgressTitle = getString(uploadNotificationInfo.getManualUploadProgressNotificationTitleResId());
                    notificationProgressTextUnformated = getString(uploadNotificationInfo.getManualUploadProgressNotificationTextUnformattedResId());
                }
                // Large icons and the expanded picture need Honeycomb or later. The thumbnail edge
                // is the smaller of the platform's large icon height and width, so a height of 96
                // and a width of 64 give 64.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    notificationDisplayLargeIcon = true;
                    Resources res = getResources();
                    notificationThumbnailHeightWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
                    int notificationThumbnailWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
                    if (notificationThumbnailWidth < notificationThumbnailHeightWidth) {
                        notificationThumbnailHeightWidth = notificationThumbnailWidth;
                    }
                } else {
                    notificationDisplayLargeIcon = false;
                    notificationThumbnailHeightWidth = 0;
                }
            } else {
                shouldDisplayNotifications = false;
            }
        }

        if (getApplication() instanceof PhotobucketApplication) {
            googleAnalyticsTracker = ((PhotobucketApplication) getApplication()).getGaTracker();
        } else {
            googleAnalyticsTracker = null;
        }

        // The per-run flags are reset last, and maxChunkSize starts at DEFAULT_MAX_CHUNK_SIZE.
        uploadInProgress = false;
        serviceStopRequested = false;
        isInitialized = true;
        autoBackupDisabledWhileRunning = false;
        isCurrentUploadCancelPending = false;
        maxChunkSize = DEFAULT_MAX_CHUNK_SIZE;
    }

    /**
     * Peeks, checks and pops while holding the queue lock, so the item that was checked is the one
     * popped. A null return means the check has already set a stopped status.
     */
    private LocalMediaItem getNextUploadUpdateServiceStatus() {
        LocalMediaItem item;
        synchronized (UploadQueue.LOCK_UPLOAD_QUEUE) {
            if (updateServiceStatusShouldKeepUploading(uploadQueue.peekNextUpload())) {
                item = uploadQueue.popNextUpload();
            } else {
                item = null;
            }
        }
        return item;
    }

    /**
     * Checks in priority order and sets the first matching stopped status: empty queue, no
     * connection, an automatic upload off Wi-Fi with Wi-Fi-only on, an automatic upload on low
     * battery. For example, a user upload on mobile data with a low battery passes. An automatic
     * one on the same device stops with STOPPED_AWAITING_WIFI when Wi-Fi-only is on, and otherwise
     * with STOPPED_AWAITING_HEALTHY_BATTERY.
     */
    private boolean updateServiceStatusShouldKeepUploading(LocalMediaItem pendingUpload) {
        boolean shouldKeepUploading;
        if (pendingUpload == null) {
            setCurrentServiceStatus(ServiceStatus.STOPPED_UPLOADS_FINISHED);
            shouldKeepUploading = false;
        } else if (!hasConnection()) {
            setCurrentServiceStatus(ServiceStatus.STOPPED_AWAITING_NETWORK);
            shouldKeepUploading = false;
        } else if (!hasWifiConnection && autoBackupWifiOnly && !pendingUpload.isUserUpload()) {
            //We check that the user is on WiFi, that the
            //preference to upload on wifi only is true, and the item
            //isn't a user initiated upload.
            setCurrentServiceStatus(ServiceStatus.STOPPED_AWAITING_WIFI);
            shouldKeepUploading = false;
        } else if (batteryLow && !pendingUpload.isUserUpload()) {
            setCurrentServiceStatus(ServiceStatus.STOPPED_AWAITING_HEALTHY_BATTERY);
            shouldKeepUploading = false;
        } else {
            shouldKeepUploading = true;
        }
        return shouldKeepUploading;
    }

    /**
     * Reads currentUpload, so it relies on the pop having happened. It broadcasts the item's path,
     * type, target album and id, then shows the progress notification with the queue's popped and
     * queued job totals formatted by the grouping pattern, for example 1234 shown as 1,234 in a
     * locale that groups with commas.
     */
    private void notifyUploadStart() {
        if (logger.isDebugEnabled()) {
            logger.debug("Upload Started");
        }

        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_STARTED);
        Bundle bundle = new Bundle();
        bundle.putString(BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI, currentUpload.getJavaURI().getPath());
        bundle.putInt(BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE, currentUpload.getMediaType());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID, currentUpload.getAlbumIdToBeUploadedTo());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, currentUpload.getID());
        intent.putExtras(bundle);
        sendBroadcast(intent);

        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            // Skipped after logout, so a late upload can't bring back the notification that logout
            // cancelled.
            if (shouldDisplayNotifications && (currentServiceStatus != ServiceStatus.STOPPED_USER_LOGGED_OUT)) {
                String notificationText =
                        String.format(notificationProgressTextUnformated,
                                notificationNumberFormat.format(uploadQueue.getJobTotalPopped()),
                                notificationNumberFormat.format(uploadQueue.getJobTotalQueued()));
                notificationBuilder.setContentText(notificationText)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(uploadNotificationInfo.getPendingIntent());
                notificationBuilder.setContentTitle(notificationProgressTitle);
                if (notificationDisplayLargeIcon) {
                    // Two thumbnails are produced: one at the computed edge for the large icon,
                    // and a larger one for the expanded picture.
                    notificationBuilder.setLargeIcon(MediaUtils.getMediaThumbnail(BackgroundUploadService.this,
                            Uri.parse(currentUpload.getJavaURI().getPath()),
                            notificationThumbnailHeightWidth, currentUpload.getID()));
                    //Big Picture allows for an expanded notification.
                    bigPictureStyle = new NotificationCompat.BigPictureStyle()
                            .bigPicture(MediaUtils.getMediaThumbnail(BackgroundUploadService.this,
                                    Uri.parse(currentUpload.getJavaURI().getPath()),
                                    210, currentUpload.getID()))
                            .setSummaryText(notificationText);
                    notificationBuilder.setStyle(bigPictureStyle);
                }
                // Progress restarts at 0 of 100 for each new item; notifyProgress then replaces
                // that scale with real byte counts.
                notificationBuilder.setProgress(100, 0, false);
                Notification notification = notificationBuilder.build();
                notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Called on the worker thread by the upload call. It records the bytes sent on the item,
     * broadcasts both totals, and under the status lock sets progress with bytes as both maximum
     * and value; for example, 524288 of 2097152 shows a quarter.
     */
    @Override
    public void notifyProgress(long totalBytesSent, long totalBytes) {
        if (logger.isDebugEnabled()) {
            logger.debug("notifyProgress called bytesSent:" + totalBytesSent + ", totalBytes:" + totalBytes);
        }

        //Record the uploaded bytes on the current item and broadcast the progress
        currentUpload.setBytesUploaded(totalBytesSent);
        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putString(BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI, currentUpload.getJavaURI().getPath());
        bundle.putInt(BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE, currentUpload.getMediaType());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES, totalBytes);
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT, totalBytesSent);
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID, currentUpload.getAlbumIdToBeUploadedTo());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, currentUpload.getID());

        intent.putExtras(bundle);
        sendBroadcast(intent);

        synchronized (LOCK_CURRENT_SERVICE_STATUS) {
            if (shouldDisplayNotifications && (currentServiceStatus != ServiceStatus.STOPPED_USER_LOGGED_OUT)) {
                notificationBuilder.setProgress((int) totalBytes, (int) totalBytesSent, false);
                Notification notification = notificationBuilder.build();
                // The flags field is assigned rather than OR-ed, so the built notification carries
                // FLAG_ONGOING_EVENT and nothing else.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * The album id comes from the returned Media. The bar is filled to 100 only while RUNNING,
     * because the pop that ends a run sets and renders the stopped status before this method runs,
     * and this check keeps that notification from being overwritten.
     */
    private void notifyUploadSuccess(LocalMediaItem successItem, Media newMediaItem) {
        if (googleAnalyticsTracker != null) {
            //Track the completed upload by media type
            if (successItem.getMediaType() == MediaUtils.TYPE_VIDEO) {
                googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(GA_UPLOAD_EVENT)
                        .setAction(GA_UPLOAD_VIDEO_COMPLETE)
                        .build());
            } else {
                googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(GA_UPLOAD_EVENT)
                        .setAction(GA_UPLOAD_COMPLETE)
                        .build());
            }
        }

        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putString(BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI, successItem.getJavaURI().getPath());
        bundle.putInt(BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE, successItem.getMediaType());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID, newMediaItem.getAlbumId());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, successItem.getID());

        intent.putExtras(bundle);
        sendBroadcast(intent);
        if (shouldDisplayNotifications
                && (currentServiceStatus == ServiceStatus.RUNNING)) {
            notificationBuilder.setProgress(100, 100, false);
            Notification notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification);
        }
    }

    /**
     * apiException is null for a null Media and for failures that were not ApiExceptions; logging
     * is then skipped and the analytics label stays null. The album extra is left out when the
     * destination is -1L.
     */
    private void notifyUploadError(LocalMediaItem failedItem, ApiException apiException) {

        if (logger.isDebugEnabled() && (apiException != null)) {
            logger.debug("Upload Failed, reason = " + apiException.getUserMessage());
            logger.debug("serverException = " + apiException.getServerExceptionClass());
            logger.debug("serverMessage = " + apiException.getServerMessage());
            logger.debug(apiException.getServerStackTrace());
        }

        if (googleAnalyticsTracker != null) {
            //Track the failed upload by media type
            String trackingExtraData = null;
            if (apiException != null) {
                trackingExtraData = apiException.toString();
            }
            if (failedItem.getMediaType() == MediaUtils.TYPE_VIDEO) {
                googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_UPLOAD_EVENT)
                    .setAction(GA_UPLOAD_VIDEO_FAILED)
                    .setLabel(trackingExtraData)
                    .build());
            } else {
                googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_UPLOAD_EVENT)
                    .setAction(GA_UPLOAD_FAILED)
                    .setLabel(trackingExtraData)
                    .build());
            }
        }

        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_ERROR);
        Bundle bundle = new Bundle();
        bundle.putString(BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI, failedItem.getJavaURI().getPath());
        if (failedItem.getAlbumIdToBeUploadedTo() != -1L) {
            bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_DESTINATION_ALBUM_ID, failedItem.getAlbumIdToBeUploadedTo());
        }
        bundle.putInt(BROADCAST_INTENT_EXTRA_INT_UPLOADFAILUREREASON_ORDINAL, failedItem.getFailureReason().ordinal());
        bundle.putInt(BROADCAST_INTENT_EXTRA_INT_MEDIA_TYPE, failedItem.getMediaType());
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, failedItem.getID());

        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * The pending flag is set before the broadcast, so a receiver that calls
     * isCurrentUploadCancelPending already sees true.
     */
    private static void notifyUploadCancelRequested(Context context, LocalMediaItem mediaItemToCancel) {
        isCurrentUploadCancelPending = true;
        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_CANCEL_REQUESTED);
        Bundle bundle = new Bundle();
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, mediaItemToCancel.getID());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Clears the pending flag; the loop calls this when an upload ends by cancellation.
     */
    private static void notifyUploadCanceledPerRequest(Context context, LocalMediaItem mediaItemCanceled) {
        isCurrentUploadCancelPending = false;
        Intent intent = new Intent(BROADCAST_ACTION_UPLOAD_CANCELED_PER_REQUEST);
        Bundle bundle = new Bundle();
        bundle.putLong(BROADCAST_INTENT_EXTRA_LONG_MEDIA_STORE_ID, mediaItemCanceled.getID());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Renders the notification for the status just set. RUNNING has no case and leaves the
     * notification as it is, since notifyUploadStart draws the progress view. Stopped states end
     * the ongoing state and make the notification dismissible, and most of them clear the large
     * icon and the expanded style.
     */
    private void updateNotificationOnStatusChanged() {
        if (shouldDisplayNotifications) {
            String titleText;
            String notificationText;
            int totalPopped;
            int totalCompleted;
            int totalFailures;
            switch (currentServiceStatus) {
                case STOPPED_AWAITING_WIFI:
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentTitle(getString(uploadNotificationInfo.getNoWifiNotificationTitleResId()))
                            .setContentText(getString(uploadNotificationInfo.getNoWifiNotificationTextResId()))
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationBuilder.setLargeIcon(null).setStyle(null);
                    notificationManager.notify(UPLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    break;
                case STOPPED_AWAITING_NETWORK:
                    notificationBuilder.setProgress(0, 0, false);
                    if (UploadSettings.getInstance(BackgroundUploadService.this).getAutoBackup()) {
                        titleText = getString(uploadNotificationInfo.getAutoBackupNoNetworkNotificationTitleResId());
                    } else {
                        titleText = getString(uploadNotificationInfo.getManualUploadNoNetworkNotificationTitleResId());
                    }
                    notificationBuilder.setContentTitle(titleText)
                            .setContentText(getString(uploadNotificationInfo.getNoNetworkNotificationTextResId()))
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationBuilder.setLargeIcon(null).setStyle(null);
                    notificationManager.notify(UPLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    break;
                case STOPPED_AWAITING_HEALTHY_BATTERY:
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentTitle(getString(uploadNotificationInfo.getLowBatteryNotificationTitleResId()))
                            .setContentText(getString(uploadNotificationInfo.getLowBatteryNotificationTextResId()))
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationBuilder.setLargeIcon(null).setStyle(null);
                    notificationManager.notify(UPLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    break;
                case STOPPED_UPLOADS_FINISHED:
                    // The summary only appears when the job queued something; an empty job leaves
                    // whatever is currently shown.
                    if (uploadQueue.getJobTotalQueued() > 0) {
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setLights(8304383,600,6000);
                        totalPopped = uploadQueue.getJobTotalPopped();
                        totalFailures = uploadQueue.getJobTotalFailed();
                        if (UploadSettings.getInstance(BackgroundUploadService.this).getAutoBackup()) {
                            // With 5 popped and 0 failed, the text gets 5, s and have. With 1
                            // popped, it gets 1, an empty suffix and has. With 5 popped and 2
                            // failed, the failure text gets 2, s and an empty string.
                            if (totalPopped > totalFailures) {
                                //We completed some uploads
                                titleText = getString(uploadNotificationInfo.getAutoBackupCompleteNotificationTitleResId());
                                //If we didn't have any failures, we can display a positive message
                                if (totalFailures == 0) {
                                    notificationText = String.format(getString(uploadNotificationInfo.
                                                    getAutoBackupCompleteNotificationTextUnformattedResId()),
                                            notificationNumberFormat.format(totalPopped),
                                            (totalPopped > 1) ? "s" : "",
                                            (totalPopped > 1) ? "have" : "has");
                                } else {
                                    //Else we display a more negative tone with a count of failures.
                                    notificationText = String.format(getString(uploadNotificationInfo.
                                                    getFailureNotificationTextUnformattedResId()),
                                            notificationNumberFormat.format(totalFailures),
                                            (totalFailures > 1) ? "s" : "",
                                            (totalFailures > 1) ? "" : "s");
                                }
                            } else {
                                //We didn't complete any uploads
                                titleText = getString(uploadNotificationInfo.getAutoBackupFailureNotificationTitleResId());
                                notificationText =
                                        String.format(getString(uploadNotificationInfo.getFailureNotificationTextUnformattedResId()),
                                                notificationNumberFormat.format(totalFailures),
                                                (totalFailures > 1) ? "s" : "",
                                                (totalFailures > 1) ? "" : "s");
                            }
                        } else if (autoBackupDisabledWhileRunning) {
                            //We need to display the number of uploads finished, and also the number of more to go...
                            titleText = getString(uploadNotificationInfo.getAutoBackupCancelledNotificationTitleResId());
                            // Completed items are the popped count minus the failed count, so 7
                            // popped and 1 failed gives 6. It is shown together with the automatic
                            // backups still pending after backup was turned off.
                            totalCompleted = totalPopped - totalFailures;
                            int pendingBackups = uploadQueue.getAutoBackupTurnedOffPendingCount();
                            notificationText = String.format(getString(uploadNotificationInfo
                                            .getAutoBackupCancelledNotificationTextUnformattedResId()),
                                    notificationNumberFormat.format(totalCompleted),
                                    (totalCompleted > 1) ? "s" : "",
                                    notificationNumberFormat.format(pendingBackups),
                                    (pendingBackups > 1) ? "s" : "");
                        } else {
                            // Uses the same counting and the same plural arguments as the auto
                            // backup case, with the manual upload titles and texts.
                            if (totalPopped > totalFailures) {
                                //We completed some uploads
                                titleText = getString(uploadNotificationInfo.getManualUploadCompleteNotificationTitleResId());
                                //If we didn't have any failures, we can display a positive message
                                if (totalFailures == 0) {
                                    notificationText = String.format(getString(uploadNotificationInfo.
                                                    getManualUploadCompleteNotificationTextUnformattedResId()),
                                            notificationNumberFormat.format(totalPopped),
                                            (totalPopped > 1) ? "s" : "",
                                            (totalPopped > 1) ? "have" : "has");
                                } else {
                                    //Else we display a more negative tone with a count of failures.
                                    notificationText = String.format(getString(uploadNotificationInfo.
                                                    getFailureNotificationTextUnformattedResId()),
                                            notificationNumberFormat.format(totalFailures),
                                            (totalFailures > 1) ? "s" : "",
                                            (totalFailures > 1) ? "" : "s");
                                }
                            } else {
                                //We didn't complete any uploads
                                titleText = getString(uploadNotificationInfo.getManualUploadFailureNotificationTitleResId());
                                notificationText =
                                        String.format(getString(uploadNotificationInfo.getFailureNotificationTextUnformattedResId()),
                                                notificationNumberFormat.format(totalFailures),
                                                (totalFailures > 1) ? "s" : "",
                                                (totalFailures > 1) ? "" : "s");
                            }
                        }
                        notificationBuilder.setContentTitle(titleText)
                                .setContentText(notificationText)
                                .setOngoing(false)
                                .setAutoCancel(true);
                        if (bigPictureStyle != null) {//only if a large icon was shown
                            bigPictureStyle.setSummaryText(notificationText);
                            notificationBuilder.setStyle(bigPictureStyle);
                        }
                        Notification notification = notificationBuilder.build();
                        notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification);
                    }
                    break;
                case STOPPED_FULL_ALBUM:
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setLights(8304383,600,6000);
                    notificationBuilder.setContentTitle(getString(uploadNotificationInfo.getAlbumFullNotificationTitleResId()))
                            .setContentText(getString(uploadNotificationInfo.getAlbumFullNotificationTextResId()))
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationBuilder.setLargeIcon(null).setStyle(null);
                    notificationManager.notify(UPLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    break;
                // Logout removes the notification rather than replacing it.
                case STOPPED_USER_LOGGED_OUT:
                    notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
                    break;
                case STOPPED_STORAGE_LIMIT_EXCEEDED:
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setLights(8304383,600,6000);
                    notificationBuilder.setContentTitle(getString(uploadNotificationInfo.getStorageLimitExceededNotificationTitleResId()))
                            .setContentText(getString(uploadNotificationInfo.getStorageLimitExceededNotificationTextResId()))
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setContentIntent(uploadNotificationInfo.getAddMoreStoragePendingIntent());
                    notificationBuilder.setLargeIcon(null).setStyle(null);
                    notificationManager.notify(UPLOAD_NOTIFICATION_ID, notificationBuilder.build());
                    break;
            }
        }
    }

    /**
     * Creates on first use an upload-only client that shares the main client's base URI, token
     * store, client id, secret and device id. It has its own URLConnection handler and the upload
     * timeouts. It is held until onDestroy destroys it.
     */
    public static UserClient getUploadClient(Context context) {
        synchronized (LOCK_UPLOAD_CLIENT) {
            if (uploadUserClient == null) {
                UserClient nonUploadClient = ApiResources.getInstance(context).getUserClient();
                ClientConfig clientConfig = ClientConfigFactory.getClientConfig();
                uploadUserClient = new UserClient(new URLConnectionClientHandler(), clientConfig, nonUploadClient.getBaseUri(), nonUploadClient.getTokenStore(),
                        nonUploadClient.getClientId(), nonUploadClient.getClientSecret(), nonUploadClient.getClientUniqueDeviceId());
                if (OUTPUT_NETWORK_TRAFFIC && logger.isDebugEnabled()) {
                    uploadUserClient.addFilter(new LoggingFilter(System.err));
                }
                uploadUserClient.setReadTimeout(RESPONSE_TIMEOUT);
                uploadUserClient.setConnectTimeout(CONNECTION_TIMEOUT);
            }
            return uploadUserClient;
        }
    }
}
