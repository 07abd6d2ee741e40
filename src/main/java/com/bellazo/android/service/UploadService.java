/*
 * Runs the upload pipeline as an Android started service. Static helpers turn requests from other
 * components into Intents, and handleStart routes each command to a handler that updates the
 * upload queue, the broadcast receivers, the wake lock and media discovery. A single Uploader
 * thread runs the transfers, and notifyUploadStarted, notifyUploadProgress and notifyUploadResult
 * bring its events back in. Videos that upload successfully wait in AWAITING_CONFIRMATION until
 * ConfirmUploadManager's update arrives through notifyUploadConfirmationUpdate. Registered
 * UploadListeners hear of each step through static methods that share the class lock with the
 * listener list. The service stops itself once stopIfDone finds no work it can do while auto
 * upload is off.
 */
package com.bellazo.android.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.commons.upload.media.HistoryProvider;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.UploadQueue.QueueItem;
import com.bellazo.android.service.UploadQueue.UploadStatus;
import com.bellazo.android.service.UploadQueueProvider.QueuedUploads;
import com.bellazo.android.service.components.MediaDiscovery;
import com.bellazo.android.service.components.UploadServiceAuthReceiver;
import com.bellazo.android.service.components.UploadServiceBootUpReceiver;
import com.bellazo.android.service.components.UploadServiceNetworkReceiver;
import com.bellazo.android.service.components.UploadServiceUserReceiver;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.ExifUtils;
import com.bellazo.android.utils.LocationMonitor;
import com.bellazo.android.utils.PbNotificationManager;
import com.bellazo.android.utils.ReceiverUtils;
import com.bellazo.android.utils.SimpleAsyncTask;
import com.bellazo.api.core.FileUploadProgressEvent;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadService extends Service { 
    private static final String TAG = UploadService.class.getSimpleName();

    /**
     * Static snapshot of the most recent progress report, written under the class lock by
     * notifyUploadProgress and set back to null once an upload result is handled, so
     * getLastProgressEvent returns null between uploads.
     */
    private static LastProgressEvent lastProgressEvent;
    
    private PbApp app;

    private PbNotificationManager notificationMgr;
    private ConnectivityManager connectivityMgr = null;

    /**
     * Held only while shouldWork is true: pokeWorkDependents acquires or releases it as the queue
     * fills or empties, and onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;

    private UploadQueue uploadQueue;
    private LocationMonitor locationMonitor;
    private Uploader uploader;
    private MediaDiscovery mediaDiscovery;
    /**
     * Set by the suspend and resume auto-upload commands; while true, pokeMediaDiscoveryWatcher
     * discards discovery even when the auto-upload preference is on.
     */
    private boolean mediaDiscoverySuspended;
    /*
     * Id of the most recently started upload.
     */
    private long currentUploadId = -1;
    /**
     * True from the first command until stopIfDone decides to stop or onDestroy runs; shouldWork,
     * startBackgroundWork and pokeMediaDiscoveryWatcher all read it, and stopIfDone returns early
     * while it is false.
     */
    private boolean serviceRunning;
    /**
     * Start id of the latest command; stopSelf(lastStartId) only stops the service if no newer
     * command has arrived since, so a request that comes in during a stop is not dropped.
     */
    private int lastStartId = 0;
    /**
     * Retry delays after a communication failure: 5000 ms when more than one item is uploadable,
     * 60000 ms from the next constant when one or none is.
     */
    private static final long COMM_FAILURE_RETRY_DELAY = 5 * 1000;
    private static final long COMM_FAILURE_RETRY_DELAY_1_ITEM = 60 * 1000;
    /**
     * A queue item may fail on communication this many times in total; trackCommFailure allows a
     * retry after the first and second failures, and the third fails the upload.
     */
    private static final short MAX_UPLOAD_COMM_FAILURES = 3;
    /**
     * Delay handed to the next uploaderDoWork call and reset to 0 right after, so each value set
     * by a success, a retry or an AUTO enqueue delays only one upload.
     */
    private long uploadDelay = 0;
    /**
     * 2000 ms is applied after each successful upload; the 5000 ms value below is applied when an
     * AUTO enqueue arrives while work is already pending.
     */
    private static final long UPLOAD_DELAY_START_MILLISECONDS = 2000;
    private static final long AUTO_UPLOAD_DELAY_START_MILLISECONDS = 5000;
    /**
     * Communication-failure counts per queue id. The map is synchronized, yet trackCommFailure
     * still locks it so the read, increment and write happen as one step. Entries are removed when
     * an item fails for good, is cancelled or is found missing from the queue.
     */
    private Map<Long, Short> mQueueCommFailures = 
        Collections.synchronizedMap(new HashMap<Long, Short>());
    
    /**
     * Tracking session taken by ensureTrackSession on every command and handed back by stopIfDone
     * once no work can be done; both access it while holding the service's own lock.
     */
    private Track.SessionTicket sessionTicket;

    /**
     * Created in onCreate; handleUploadSuccess passes videos to it, startBackgroundWork re-offers
     * waiting items, and cancelAll runs on destroy and when all uploads are cancelled.
     */
    private ConfirmUploadManager mConfirmer = null;

    /**
     * Outcome of one upload, carried by name in an Intent extra and parsed back with valueOf in
     * onUploadResult; ABORTED matches no case there, so such an item's status is left unchanged.
     */
    public static enum UploadResult { 
        SUCCESS,
        AUTH_FAILURE, 
        COMM_FAILURE,
        GENERAL_FAILURE,
        ABORTED
    }

    /**
     * EXTRA_MEDIA_LIST carries only a lookup key, KEY_MEDIA_LIST followed by a random UUID, under
     * which the URI collection is stored in PbApp.
     */
    private static final String EXTRA_MEDIA_LIST = "media_list";
    private static final String KEY_MEDIA_LIST = "upload_media_list";
    private static final String EXTRA_QUEUE_ID = "queue_id";
    private static final String EXTRA_ENQUEUE_CONTEXT = "enqueue_context";
    private static final String EXTRA_UPLOAD_RESULT = "upload_result";
    private static final String EXTRA_CONFIRMATION_STATUS =
        "confirmation_success";

    // *** Flags for how to service commands *** //
    // *** Constants: *** //

    /** Sent when the user "fires up the application" */
    private static final String ACTION_START_EVENT =
        "com.bellazo.android.UploadService.START_EVENT";
    /** Network connectivity changed. 
     * Either became active or inactive. 
     * We'll both look at our use of the network
     * and SETUP our receiver to watch for network changes. */
    private static final String ACTION_NETWORK_CHANGED =
        "com.bellazo.android.UploadService.NETWORK_CHANGED";
    /* See if we should stop. We should stop if all our work is done. 
     * Or if we can't continue working ie. network went away,
     * or lost auth */
    private static final String ACTION_AUTH_CHANGED =
        "com.bellazo.android.UploadService.AUTH_CHANGED";
    /** Auto-upload setting changed. We'll setup our receiver to watch for boot-up. */
    private static final String ACTION_AUTO_CHANGED =
        "com.bellazo.android.UploadService.AUTO_CHANGED";
    /** Geo settings changed. See if we need location notifications. */
    private static final String ACTION_GEO_CHANGED =
        "com.bellazo.android.UploadService.GEO_CHANGED";
    /** Notify we are about to start an upload */
    private static final String ACTION_UPLOAD_STARTED =
        "com.bellazo.android.UploadService.UPLOAD_STARTED";
    /** Notify we are done uploading. */
    private static final String ACTION_UPLOAD_RESULT =
        "com.bellazo.android.UploadService.UPLOAD_RESULT";
    /** Notify that an upload is confirmed */
    private static final String ACTION_UPLOAD_CONFIRMATION_UPDATE =
        "com.bellazo.android.UploadService.UPLOAD_CONFIRMED";
    /** Notify of the discovery of new media to upload. */
    private static final String ACTION_ENQUEUE_MEDIA =
        "com.bellazo.android.UploadService.ENQUEUE_MEDIA";
    /** Notify we are done enqueueing media to upload. */
    private static final String ACTION_ENQUEUE_COMPLETE =
        "com.bellazo.android.UploadService.ENQUEUE_COMPLETE";
    /** User is asking to retry a failed upload. */
    private static final String ACTION_RETRY_FAILED =
        "com.bellazo.android.UploadService.RETRY_FAILED";
    /** Cancel an upload */
    private static final String ACTION_CANCEL_UPLOAD =
        "com.bellazo.android.UploadService.CANCEL_UPLOAD";
    /** Cancel all uploads */
    private static final String ACTION_CANCEL_ALL_UPLOADS =
        "com.bellazo.android.UploadService.CANCEL_ALL_UPLOADS";
    /** User is asking to resume auto-uploads. */
    private static final String ACTION_RESUME_AUTO_UPLOAD =
        "com.bellazo.android.UploadService.RESUME_AUTO_UPLOAD";
    /** User is asking to suspend auto-uploads. */
    private static final String ACTION_SUSPEND_AUTO_UPLOAD =
        "com.bellazo.android.UploadService.SUSPEND_AUTO_UPLOAD";
    
    // *** Listeners used to notify clients watching our work. *** //

    private static List<UploadListener> listeners;

    /**
     * Each fire method is static synchronized, so it iterates while holding the class lock;
     * addListener and removeListener take the same lock and cannot change the list mid-loop from
     * another thread.
     */
    private static synchronized void fireUploadBegun(long queueId) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadBegun(queueId);
            }
        }
    }

    private static synchronized void fireUploadComplete(long queueId, Uri uri) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadComplete(queueId, uri);
            }
        }
    }

    private static synchronized void fireUploadFailed(long queueId, Uri uri,
            String displayReason, UploadResult result) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadFailed(queueId, uri, displayReason, result);
            }
        }
    }

    private static synchronized void fireUploadWillRetry(long queueId) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadWillRetry(queueId);
            }
        }
    }

    private static synchronized void fireUploadCancelled(long queueId) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadCancelled(queueId);
            }
        }
    }

    private static synchronized void fireUploadAllCancelled() {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadAllCancelled();
            }
        }
    }

    /**
     * Also called with queue id -1, a null URI and 0 after every handled result, to tell listeners
     * that nothing is uploading any more.
     */
    private static synchronized void fireUploadProgress(long queueId, 
            Uri uri, int percentComplete) {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadProgress(queueId, uri, percentComplete);
            }
        }
    }

    private static synchronized void fireUploadEnvChange() {
        if(listeners != null) {
            for(UploadListener listener : listeners) {
                listener.uploadEnvChange();
            }
        }
    }

    // *** Static convenience functions *** //

    public static interface UploadListener {
        /**
         * Each callback runs with the class lock held, so listener changes, other fire calls and
         * notifyUploadProgress wait until it returns; uploadProgress runs on whatever thread
         * called notifyUploadProgress.
         */
        void uploadBegun(long queueId);
        void uploadComplete(long queueId, Uri uri);
        void uploadFailed(long queueId, Uri uri, String displayReason,
            UploadResult result);
        void uploadWillRetry(long queueId);
        void uploadCancelled(long queueId);
        void uploadAllCancelled();
        void uploadProgress(long queueId, Uri uri, int percentComplete);
        void uploadEnvChange();
    }
    
    /**
     * Immutable snapshot: every field is set only in the constructor and exposed only through
     * getters.
     */
    public static class LastProgressEvent {
        private long queueId;
        private Uri uri;
        private int percentComplete;
        
        public LastProgressEvent(final long qId, final Uri u,
                final int percentComplete) {
            queueId = qId;
            uri = u;
            this.percentComplete = percentComplete;
        }
        
        public long getQueueId() {
            return queueId;
        }
        
        public Uri getUri() {
            return uri;
        }
        
        public int getPercentComplete() {
            return percentComplete;
        }
    }
    
    /**
     * The list is created lazily with room for one entry; a listener already present is not added
     * again and the call returns false.
     */
    public static synchronized boolean addListener(final UploadListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<UploadListener>(1);
        }
        if(listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    /**
     * Returns false when there is no list or the listener is absent; removing the last listener
     * drops the list back to null, which every fire method treats as having no listeners.
     */
    public static synchronized boolean removeListener(UploadListener listener) {
        if(listeners == null) {
            return false;
        }
        boolean ret;
        // The assignment keeps the result of contains as the return value.
        if(ret = listeners.contains(listener)) {
            listeners.remove(listener);
        } else {
            return ret;
        }
        if(listeners.size() == 0) {
            listeners = null;
        }

        return ret;
    }

    /**
     * Reads the static field without the class lock; the result is null before the first progress
     * report and after each upload result.
     */
    public static LastProgressEvent getLastProgressEvent() {
        return lastProgressEvent;
    }

    /**
     * Every notify helper here except notifyUploadProgress builds an explicit Intent for this
     * service and calls startService, so the request is handled later through handleStart rather
     * than on the caller's stack.
     */
    public static void notifyStartEvent(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_START_EVENT);

        context.startService(intent);
    }
    
    public static void notifyNetworkChanged(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_NETWORK_CHANGED);

        context.startService(intent);
    }

    public static void notifyAuthChanged(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_AUTH_CHANGED);

        context.startService(intent);
    }

    public static void notifyAutoChanged(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_AUTO_CHANGED);

        context.startService(intent);
    }

    public static void notifyGeoChanged(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_GEO_CHANGED);

        context.startService(intent);
    }
    
    public static void notifyEnqueueComplete(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_ENQUEUE_COMPLETE);

        context.startService(intent);
    }
    
    /**
     * The status travels as its enum name and is parsed back with UploadStatus.valueOf in
     * onUploadConfirmationUpdate; a name that does not parse is logged and dropped there.
     */
    public static void notifyUploadConfirmationUpdate(final Context context,
            final long queueId, final UploadStatus status) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_UPLOAD_CONFIRMATION_UPDATE);
        intent.putExtra(EXTRA_QUEUE_ID, queueId);
        intent.putExtra(EXTRA_CONFIRMATION_STATUS, status.toString());

        context.startService(intent);
    }

    /**
     * Does not start the service: it replaces the snapshot and fires uploadProgress directly on
     * the calling thread, holding the class lock so the new snapshot and the callbacks form one
     * step against other fire calls and listener changes.
     */
    public static void notifyUploadProgress(long queueId, Uri uri,
            FileUploadProgressEvent progress) {
        synchronized (UploadService.class) {
            lastProgressEvent = new LastProgressEvent(queueId, uri,
                    progress.getPercentComplete());

            fireUploadProgress(queueId, uri, progress.getPercentComplete());
        }
    }

    public static void notifyUploadStarted(Context context, long queueId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_UPLOAD_STARTED);
        intent.putExtra(EXTRA_QUEUE_ID, queueId);

        context.startService(intent);
    }

    /**
     * UploadResult does not override toString, so the enum name sent here is exactly what
     * UploadResult.valueOf expects on the receiving side.
     */
    public static void notifyUploadResult(Context context, long queueId, 
            UploadResult result) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_UPLOAD_RESULT);
        intent.putExtra(EXTRA_QUEUE_ID, queueId);
        intent.putExtra(EXTRA_UPLOAD_RESULT, result.toString());

        context.startService(intent);
    }

    /**
     * The single-URI variant puts the URI in the Intent data; onEnqueueMedia reads it from there
     * whenever no list key is present.
     */
    public static void enqueueMedia(Context context, Uri uri, 
            UploadContext uploadContext) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_ENQUEUE_MEDIA);
        intent.setData(uri);
        intent.putExtra(EXTRA_ENQUEUE_CONTEXT, uploadContext.toString());

        context.startService(intent);
    }

    public static void enqueueMedia(Context context, Collection<Uri> uris,
            UploadContext uploadContext) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_ENQUEUE_MEDIA);        

        // Each call gets its own key, so two enqueues in flight never overwrite each other's
        // stored list.
        String listId = KEY_MEDIA_LIST + UUID.randomUUID();
        intent.putExtra(EXTRA_MEDIA_LIST, listId);
        intent.putExtra(EXTRA_ENQUEUE_CONTEXT, uploadContext.toString());            

        // The list may be large, so hand it over through the app
        // instead of the Intent; the Intent only carries its key.
        PbApp.getInstance().putActivityTransferData(listId, uris);

        context.startService(intent);
    }

    public static void retryFailed(Context context, long queueId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_RETRY_FAILED);
        intent.putExtra(EXTRA_QUEUE_ID, queueId);

        context.startService(intent);
    }

    public static void cancelUpload(Context context, long queueId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_CANCEL_UPLOAD);
        intent.putExtra(EXTRA_QUEUE_ID, queueId);

        context.startService(intent);
    }

    /**
     * Handled by onCancelAll, which cancels the current upload, the pending confirmations and the
     * rest of the queue.
     */
    public static void canceAllUploads(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_CANCEL_ALL_UPLOADS);

        context.startService(intent);
    }

    public static void suspendAutoUploads(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_SUSPEND_AUTO_UPLOAD);

        context.startService(intent);
    }

    /**
     * The update_cutoff extra is written only when true, and onResumeAutoUpload reads it with a
     * default of false, so passing false and omitting it behave the same.
     */
    public static void resumeAutoUploads(Context context,
            boolean shouldUpdateCutoff) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_RESUME_AUTO_UPLOAD);

        if (shouldUpdateCutoff) {
            intent.putExtra("update_cutoff", true);
        }

        context.startService(intent);
    }

    // ************************************************************* //
    // ******************* BEGIN Service Section ******************* //
    // ************************************************************* //

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients reach the service only through the started-service
        // commands built by the static helpers.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = (PbApp)getApplication();

        // Runs before the queue is built, so this user's rows left UPLOADING or RETRYING from
        // before this service instance are offered again as PENDING.
        clearUploadingMedia();

        uploadQueue = new UploadQueue(app, getContentResolver());
        uploadQueue.addUploadQueueListener(new UploadQueueListener() {

            @Override
            public void queueSizeChanged(int oldSize, int newSize) {
                // Only react when the queue becomes empty or non-empty
                if((oldSize == 0 && newSize > 0) || (oldSize > 0 && newSize == 0)) {
                    // The receivers and the wake lock depend only on whether there is work, so a
                    // change from 2 to 3 needs nothing, while 0 to 1 or 1 to 0 re-evaluates them.
                    pokeWorkDependents();
                }
            }
        });

        // Coarse location updates
        locationMonitor = new LocationMonitor((LocationManager)getSystemService(Context.LOCATION_SERVICE));
        locationMonitor.setUseFine(false);
        // a quarter mile, in meters
        locationMonitor.setMinDistance(402.336f);
        // 5 minutes
        locationMonitor.setMinTime(5 * 60 * 1000);

        // serviceRunning is still false during onCreate, so shouldWork is false and
        // pokeWorkDependents releases the wake lock (a no-op while it is null) rather than taking
        // it.
        pokeLocationMonitor();
        pokeWorkDependents();

        notificationMgr = new PbNotificationManager(app);
        connectivityMgr = (ConnectivityManager)
            getSystemService(Context.CONNECTIVITY_SERVICE);
        
        mConfirmer = new ConfirmUploadManager(this, app);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older platforms deliver commands here.
        handleStart(intent, startId);
    }

    // ** 
    // ** Older platforms call onStart, newer ones onStartCommand;
    // ** both end up in handleStart
    // **
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super.onStartCommand is not called; its default implementation calls onStart, so
        // skipping it means each command reaches handleStart only once.
        handleStart(intent, startId);

        // Come back up if we get killed (ie. low memory)
        return Service.START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        // Cleared before teardown, so shouldWork and stopIfDone treat the service as already
        // stopped from this point.
        serviceRunning = false;

        uploaderShutDown();
        // Rows the stopped uploader left in UPLOADING or RETRYING go back to PENDING for the next
        // instance.
        clearUploadingMedia();
        mConfirmer.cancelAll();
        releaseWakeLock();
        // Same lock as pokeMediaDiscoveryWatcher, so discovery cannot be recreated while it is
        // being discarded here.
        synchronized (this) {
            if(mediaDiscovery != null) {
                mediaDiscovery.throwAway();
                mediaDiscovery = null;
            }
        }
        if(locationMonitor.isRunning()) {
            locationMonitor.stop();
        }

        super.onDestroy();
    }

    private void handleStart(Intent intent, int startId) {
        // After a sticky restart the Intent is null, which gives a null action and falls through
        // to onDefaultHandler.
        String action = (intent != null)?intent.getAction():null;

        serviceRunning = true;
        lastStartId = startId;

        super.onStart(intent, startId);

        // Every command makes sure a tracking session exists; stopIfDone hands it back when no
        // work can be done, so a later command takes a fresh one.
        ensureTrackSession();
        
        // Each comparison calls equals on the constant, so a null action matches nothing and ends
        // in the final else.
        if(ACTION_START_EVENT.equals(action)) {
            onStartEvent(intent);
        } else if(ACTION_NETWORK_CHANGED.equals(action)) {
            onNetworkChanged(intent);
        } else if(ACTION_AUTH_CHANGED.equals(action)) {
            onAuthChanged(intent);
        } else if(ACTION_AUTO_CHANGED.equals(action)) {
            onAutoSettingChanged(intent);
        } else if(ACTION_GEO_CHANGED.equals(action)) {
            onGeoSettingChanged(intent);
        } else if(ACTION_UPLOAD_STARTED.equals(action)) {
            onUploadStarted(intent);
        } else if(ACTION_UPLOAD_RESULT.equals(action)) {
            onUploadResult(intent);
        } else if(ACTION_UPLOAD_CONFIRMATION_UPDATE.equals(action)) {
            onUploadConfirmationUpdate(intent);
        } else if(ACTION_ENQUEUE_MEDIA.equals(action)) {
            onEnqueueMedia(intent);
        } else if(ACTION_ENQUEUE_COMPLETE.equals(action)) {
            onEnqueueComplete(intent);
        } else if(ACTION_RETRY_FAILED.equals(action)) {
            onRetryFailed(intent);
        } else if(ACTION_CANCEL_UPLOAD.equals(action)) {
            onCancelUpload(intent);
        } else if(ACTION_CANCEL_ALL_UPLOADS.equals(action)) {
            onCancelAll(intent);
        } else if(ACTION_RESUME_AUTO_UPLOAD.equals(action)) {
            onResumeAutoUpload(intent);
        } else if(ACTION_SUSPEND_AUTO_UPLOAD.equals(action)) {
            onSuspendAutoUpload(intent);
        }
        else {
            onDefaultHandler(intent);
        }
    }

    // **************************** //
    //     REQUEST HANDLERS         //
    // **************************** //

    private void onStartEvent(Intent intent) {        
        // We might not have anything to do. Make sure we should stay
        // up. This is called when the user fires us up so someone 
        // probably has reason to be curious
        pokeMediaDiscoveryWatcher();
        // Passing true also re-offers items waiting for confirmation to the confirmer.
        startBackgroundWork(true);
    }

    /**
     * The auto-upload preference drives the boot receiver (on while auto upload is on or work
     * remains), media discovery and the user presence receiver, so all three are re-evaluated.
     */
    private void onAutoSettingChanged(Intent intent) {
        pokeBootUpWatcher();
        pokeMediaDiscoveryWatcher();
        pokeUserPresenceWatcher();
    }

    private void onGeoSettingChanged(Intent intent) {
        pokeLocationMonitor();
    }

    private void onNetworkChanged(Intent intent) {
        // When disconnected, stopIfDone(false) stops only if auto upload is off; with it on, the
        // service stays up but hands back its tracking session because no work can be done.
        boolean connected = NetworkStatus.isConnected();
        if(connected) {
            // Spring back to life, see if we have work to do
            startBackgroundWork(true);
        } else {
            // We can't do anything if we have no network
            stopIfDone(false);
        }

        // Let listeners know that the network status changed
        fireUploadEnvChange();
    }

    private void onAuthChanged(Intent intent) {
        // When signed out, the uploader is shut down before the queue is emptied, and
        // stopIfDone(true) stops the service regardless of the auto-upload preference.
        if(app.isAuthenticated()) {
            // User may have changed into a new account
            // Or maybe just signed back in. Odds are
            // we have work to do
            startBackgroundWork(true);
        } else {
            // TODO: Consider auto pause vs cancel all
            uploaderShutDown();

            cancelAllUploads();
            
            // and then stop
            stopIfDone(true);
        }

        // Let listeners know that the login status changed
        fireUploadEnvChange();
    }

    private void onUploadStarted(Intent intent) {
        long queueId = intent.getLongExtra(
                EXTRA_QUEUE_ID, -1);
        // Ids read from extras default to -1, and any value at or below -1 is treated as missing.
        if(queueId <= -1) {  
            Log.w(TAG, "Cannot do anything with upload started"
                + " event, invalid queue id: "
                + queueId);
        } else {
            // updateStatus returns false when no queue row matched the id.
            boolean updated = uploadQueue.updateStatus(queueId,
                    UploadStatus.UPLOADING);

            // Check for the corner case where we deleted this from the queue
            // in the vulnerable period before uploads start
            if(!updated) {
                Log.e(TAG, "Queue item missing (must have been " +
                    "deleted): queueId=" + queueId);
            } else {
                fireUploadBegun(queueId);
            }
        }
    }

    private void onUploadResult(Intent intent) {
        long queueId = intent.getLongExtra(
                EXTRA_QUEUE_ID, -1);
        if(queueId <= -1) {  
            Log.w(TAG, "Cannot do anything with upload result"
                + " event, invalid queue id: "
                + queueId);
        } else {
            // This branch only logs; a missing extra reads as null, UploadResult.valueOf(null)
            // throws, and the catch below returns without touching the queue.
            if(!intent.hasExtra(EXTRA_UPLOAD_RESULT)) {
                Log.w(TAG, "Cannot do anything with upload result"
                        + " event, missing result: "
                        + queueId);
            }
            String resultStr =
                intent.getStringExtra(EXTRA_UPLOAD_RESULT);
            UploadResult result;
            try {
                result = UploadResult.valueOf(resultStr);
            } catch(Exception ex) {
                Log.e(TAG, "Failed to convert upload result "
                    + "to enum type: " + resultStr);
                return;
            }

            QueueItem queueItem = uploadQueue.getById(queueId);

            if(queueItem == null) {
                // Check for the corner case where we deleted this from the queue
                // in the vulnerable period before uploads start
                Log.e(TAG, "Queue item missing (must have been " +
                    "deleted): queueId=" + queueId);
                // Any failure count kept for an id no longer in the queue is dropped so the map
                // does not keep it.
                forgetCommFailures(queueId);
            } else {
                // ABORTED matches no case, so the item's status is left as it is before the
                // progress reset below.
                switch(result) {
                    case GENERAL_FAILURE:
                    case AUTH_FAILURE:
                        handleUploadError(result, queueItem);
                        break;

                    case COMM_FAILURE:
                        handleCommunicationFailure(result, queueItem);
                        break;

                    case SUCCESS:
                        handleUploadSuccess(queueItem);
                        break;
                }
            }
            
            // Clearing the snapshot and firing progress with id -1, a null URI and 0 tells
            // listeners nothing is uploading.
            lastProgressEvent = null;
            fireUploadProgress(-1, null, 0);

            // shouldWork needs the service running and active queue items; false here skips
            // re-offering confirmations, since this is the path that chains one upload to the
            // next.
            if(shouldWork()) {
                // Handle next upload or confirm
                startBackgroundWork(false);
            } else {
                // Wind down
                stopIfDone(false);
            }
        }        
    }

    private void onUploadConfirmationUpdate(Intent intent) {
        long queueId = intent.getLongExtra(EXTRA_QUEUE_ID, -1);
        if (queueId <= -1) {
            Log.w(TAG, "Cannot do anything with confirmation update"
                    + " event, invalid queue id: " + queueId);
        }
        else {
            if (!intent.hasExtra(EXTRA_CONFIRMATION_STATUS)) {
                Log.w(TAG, "Cannot do anything with confirmation update"
                        + " event, missing status: " + queueId);
            }
            final String status =
                intent.getStringExtra(EXTRA_CONFIRMATION_STATUS);
            final UploadStatus uploadStatus;
            
            try {
                uploadStatus = UploadStatus.valueOf(status);
            } catch (Exception ex) {
                Log.e(TAG, "Failed to convert upload status to enum type: "
                        + status);
                return;
            }
            
            // A null status means the id is no longer in the queue, for example because it was
            // cancelled while the confirmer was still working on it.
            final UploadStatus currentStatus = uploadQueue.getStatus(queueId);
            
            if (currentStatus != null) {
                // FAILED and FINISHED act only if the item is still AWAITING_CONFIRMATION, so a
                // repeated or late update changes nothing; a FINISHED update for an item already
                // FAILED is ignored.
                switch (uploadStatus) {
                    case AWAITING_CONFIRMATION:
                        uploadQueue.updateStatus(queueId,
                                UploadStatus.AWAITING_CONFIRMATION);
                        break;
                    case FAILED:
                        if (currentStatus == UploadStatus.AWAITING_CONFIRMATION) {
                            trackUploadError(queueId);
                            uploadQueue.failUpload(queueId);
                        }
                        break;
                    case FINISHED:
                        if (currentStatus == UploadStatus.AWAITING_CONFIRMATION) {
                            uploadComplete(queueId);
                        }
                        break;
                    default:
                        Log.w(TAG, "Unexpected update from upload confirmation: "
                                + "status=" + uploadStatus + ", queueId=" + queueId);
                        break;
                }
            } else {
                Log.w(TAG, "Received confirmation event, but can't determine" +
                        " status. Item was likely cancelled.: queueId=" + queueId);
                forgetCommFailures(queueId);
            }
            
            // A confirmation may be the last work left, so the service checks whether it can stop.
            stopIfDone(false);
        }
    }

    private void onEnqueueMedia(Intent intent) {
        String listKey = intent.getStringExtra(EXTRA_MEDIA_LIST);
        UploadContext uploadContext = UploadContext.valueOf(
                intent	.getStringExtra(EXTRA_ENQUEUE_CONTEXT));

        // If a media item was added automatically but we already have work
        // to do, pause before kicking off the next upload
        if(shouldWork() && uploadContext == UploadContext.AUTO) {
            // An AUTO enqueue while one upload is already pending sets the next handoff delay to
            // 5000 ms; uploadNext consumes it and resets it to 0.
            uploadDelay = AUTO_UPLOAD_DELAY_START_MILLISECONDS;
        }

        Collection<Uri> uris = null;
        if (listKey == null) {
            // Take the single item off the URI
            uris = new ArrayList<Uri>(1);
            uris.add(intent.getData());
        } else {
            // Collection stored by the list variant of enqueueMedia; if nothing is stored under
            // the key, the result is null and nothing is enqueued.
            uris = (Collection<Uri>)app.getActivityTransferData(listKey);
        }
        if (uris != null) {
            // The queue, username and album path are captured now; the onPostExecute override
            // sends ACTION_ENQUEUE_COMPLETE, which arrives as a separate command and starts the
            // next upload through onEnqueueComplete.
            EnqueueTask enqueueTask = new EnqueueTask(uploadQueue, getUsername(), 
                app.getAlbumPath(), uris, uploadContext) {
                @Override
                protected void onPostExecute() {
                    notifyEnqueueComplete(UploadService.this);
                }
            };

            // Run synchronously so the new media items are queued
            // before any follow-up work is looked at
            enqueueTask.run();
        }    
    }

    private void onEnqueueComplete(Intent intent) {
        // Confirmations are not re-offered here, only the next uploadable item is looked at.
        startBackgroundWork(false);
    }
    

    private void onCancelUpload(Intent intent) {
        long queueId = intent.getLongExtra(EXTRA_QUEUE_ID, -1);
        if(queueId <= -1) {
            Log.w(TAG, "Cannot cancel upload, invalid queue id: "
                + queueId);
        } else {
            // True only if the item was still in the queue; the uploader abort and the
            // failure-count reset happen either way.
            boolean cancelled = cancelUpload(queueId);
            if(cancelled) {
                PbApp.showToast(this, R.string.queue_cancel_sucess);
            } else {
                PbApp.showToast(this, R.string.queue_cancel_failure);
            }

            if(shouldWork()) {
                // Could be more work to do
                startBackgroundWork(false);
            } else {
                // Done. Stop
                stopIfDone(false);
            }
        }
    }

    private void onCancelAll(Intent intent) {
        cancelAllUploads();
        PbApp.showToast(this, R.string.queue_cancel_sucess);

        // With auto upload on, stopIfDone(false) keeps the service running for media discovery
        // even though the queue is now empty.
        stopIfDone(false);
    }

    
    private void onRetryFailed(Intent intent) {
        long queueId = intent.getLongExtra(EXTRA_QUEUE_ID, -1);
        if(queueId <= -1) {
            Log.w(TAG, "Cannot retry failed upload, invalid queue id: "
                + queueId);
        } else {
            // Moving the item to PENDING makes it eligible for uploadNext again; false means no
            // row matched the id. startBackgroundWork runs whether or not the mark succeeded.
            boolean marked = uploadQueue.updateStatus(queueId, 
                UploadStatus.PENDING);
            if(marked) {
                PbApp.showToast(this, R.string.queue_marked_entry_for_retry);
            } else {
                PbApp.showToast(this, R.string.queue_retry_fail);
            }
            startBackgroundWork(true);
        }
    }

    private void onResumeAutoUpload(Intent intent) {
        boolean updateCutoff = intent.getBooleanExtra("update_cutoff", false);

        // initMediaDiscovery comes first because mediaDiscovery may still be null here; the cutoff
        // moves only when auto upload is on.
        if (updateCutoff && Preferences.isAutoUploadOn(this)) {
            initMediaDiscovery();
            mediaDiscovery.updateAutoUploadCutoff();
        }
        
        mediaDiscoverySuspended = false;
        pokeMediaDiscoveryWatcher();
    }

    private void onSuspendAutoUpload(Intent intent) {
        // With the flag set, pokeMediaDiscoveryWatcher takes its first branch, discards discovery
        // and calls stopIfDone(false).
        mediaDiscoverySuspended = true;
        pokeMediaDiscoveryWatcher();
    }

    /**
     * Reached for unknown actions and for null Intents after a sticky restart: receivers, wake
     * lock and discovery are re-evaluated, then the next upload and any pending confirmations are
     * started.
     */
    private void onDefaultHandler(Intent intent) {
        pokeWorkDependents();
        pokeMediaDiscoveryWatcher();
        startBackgroundWork(true);
    }

    // **************************** //
    //     UPLOAD HELPERS           //
    // **************************** //

    private void handleUploadSuccess(QueueItem uploadedItem) {
        long queueId = uploadedItem.getQueueId();
        
        // Items that MediaStoreProvider.isVideo accepts go to AWAITING_CONFIRMATION and the
        // confirmer; every other item is completed at once.
        final boolean isVideo =
                MediaStoreProvider.isVideo(uploadedItem.getMediaUri());
        
        if (isVideo) { //TODO: need to see if we even need to wait for other types.
            uploadQueue.updateStatus(queueId, UploadStatus.AWAITING_CONFIRMATION);
            mConfirmer.confirm(uploadedItem);
        } else {
            uploadComplete(uploadedItem);
        }
        
        // Set on both branches, so the next upload handoff waits 2000 ms after any success.
        uploadDelay = UPLOAD_DELAY_START_MILLISECONDS;
    }
    
    private void handleCommunicationFailure(UploadResult reason, 
            QueueItem uploadedItem) {
        long queueId = uploadedItem.getQueueId();         
        String uriStr = uploadedItem.getMediaUri().toString();
        boolean isImage = MediaStoreProvider.isVideo(uploadedItem.getMediaUri());
        // The failure is counted before the status check, so for an item already gone the fresh
        // count is dropped again by forgetCommFailures below.
        boolean willRetry = trackCommFailure(queueId);                        
        UploadStatus status = uploadQueue.getStatus(queueId);
        // A null status means the item left the queue while it was being uploaded.
        if(status == null) {
            // This was unexpectedly cancelled, forget everything about it
            forgetCommFailures(queueId);
        } else {
            if (willRetry) {
                Log.i(TAG, "Retrying upload following CommunicationException: queueId="
                        + queueId + ", isImage=" + isImage + ", uri=" + uriStr);
                
                // Progress goes back to 0 and the status to RETRYING; the item stays in the queue
                // for the next uploadNext.
                uploadQueue.updateProgress(queueId, 0);
                uploadQueue.updateStatus(queueId, com.bellazo.android.service.UploadQueue.UploadStatus.RETRYING);
                
                // If we just failed uploading the last thing we had to do,
                // wait longer before retrying
                boolean justOne = (uploadQueue.getUploadableCount(getUsername()) > 1);
                // With 3 uploadable items the next attempt waits 5000 ms; with 1 it waits 60000
                // ms.
                uploadDelay = (justOne?COMM_FAILURE_RETRY_DELAY:COMM_FAILURE_RETRY_DELAY_1_ITEM);
    
                Log.i(TAG, "Setting next upload delay to: delay=" 
                        + uploadDelay + "ms");
                
                fireUploadWillRetry(queueId);
            } else {
                Log.i(TAG, "Upload retry attempts exhausted, failing upload: queueId="
                        + queueId + ", isImage=" + isImage + ", uri=" + uriStr);
                
                // The third failure takes the same path as GENERAL_FAILURE and AUTH_FAILURE, which
                // marks the item failed and clears its count.
                handleUploadError(reason, uploadedItem);
            }
        }
    }
    
    private void handleUploadError(UploadResult reason, QueueItem uploadedItem) {
        long queueId = uploadedItem.getQueueId();
        Uri uri = uploadedItem.getMediaUri();
        
        Log.e(TAG, "Upload error, marking failed: queueId=" + queueId
                + ", uri=" + uri);
        
        // The error is tracked before failUpload changes the item's status.
        trackUploadError(uploadedItem);
        uploadQueue.failUpload(queueId);

        // Every failure kind shows the same generic reason; the UploadResult is passed alongside
        // it for listeners that need the kind.
        String displayReason = getString(R.string.upload_failure_details_generic);
        // Update other listeners (UI) that we failed
        fireUploadFailed(uploadedItem.getQueueId(), uri, 
                displayReason, reason);
        
        // Show a failure notification
        notificationMgr.sendUploadFailedNotification(
                getString(R.string.notice_failure_details));
        
        // Clearing the count means a later retry through onRetryFailed gets all three attempts
        // again.
        forgetCommFailures(queueId);
    }

    // **************************** //
    // *** BEGIN Config watchers *** //
    // **************************** //

    private void acquireWakeLock() {
        // Make sure we can still handle work
        if(wakeLock == null) {
            // The lock is created and acquired only while the field is null and dropped by
            // releaseWakeLock, so each acquire is matched by one release however often
            // pokeWorkDependents runs; a partial wake lock keeps the CPU running with the screen
            // off.
            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if(wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Called from onCreate, from the default handler and whenever the queue turns empty or
     * non-empty.
     */
    private void pokeWorkDependents() {
        pokeBootUpWatcher();
        pokeNetworkChangeWatcher();
        pokeAuthSettingWatcher();

        if(shouldWork()) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void pokeNetworkChangeWatcher() {
        // The network receiver is enabled only while the queue has active items, so connectivity
        // broadcasts restart the service only when there is something to upload.
        if(hasWork()) {
            Log.d(TAG, "Enabling network watcher component.");
            ReceiverUtils.enableReceiver( this,
                UploadServiceNetworkReceiver.class.getName());
        } else {
            Log.d(TAG, "Disabling network watcher component.");
            ReceiverUtils.disableReceiver( this, 
                UploadServiceNetworkReceiver.class.getName());
        }
    }

    private void pokeAuthSettingWatcher() {
        if(hasWork()) {
            // Only watch while there is work to do
            Log.d(TAG, "Enabling auth watcher component.");
            ReceiverUtils.enableReceiver(this, 
                UploadServiceAuthReceiver.class.getName());
        } else {
            Log.d(TAG, "Disabling auth watcher component.");
            ReceiverUtils.disableReceiver( this, 
                UploadServiceAuthReceiver.class.getName());
        }
    }

    private void pokeBootUpWatcher() {
        // Watch for boot up while auto upload is on or there is work left
        if(!Preferences.isAutoUploadOn(this) && !hasWork()) {
            Log.d(TAG, "Disabling boot up watching component.");
            ReceiverUtils.disableReceiver( this,
                UploadServiceBootUpReceiver.class.getName() );
        } else {
            Log.d(TAG, "Enabling boot up watching component.");
            ReceiverUtils.enableReceiver( this,
                UploadServiceBootUpReceiver.class.getName() );
        }
    }

    private void pokeUserPresenceWatcher() {
        // The user presence receiver follows only the auto-upload preference, not the queue.
        if(Preferences.isAutoUploadOn(this)) {
            Log.d(TAG, "Enabling user presence watching component.");
            ReceiverUtils.enableReceiver( this,
                UploadServiceUserReceiver.class.getName() );
        } else {
            Log.d(TAG, "Disabling user presence watching component.");
            ReceiverUtils.disableReceiver( this,
                UploadServiceUserReceiver.class.getName() );
        }
    }

    /**
     * Synchronized with onDestroy's block. Discovery is discarded if auto upload is suspended, the
     * service is not running or the preference is off; otherwise it is created and discoverLatest
     * runs only when none exists yet, so repeated calls do not restart it.
     */
    private synchronized void pokeMediaDiscoveryWatcher() {
        if(mediaDiscoverySuspended
            || !serviceRunning
            || !Preferences.isAutoUploadOn(this)) {
            if(mediaDiscovery != null) {
                Log.d(TAG, "Disabling media discovery (for auto uploads): " +
                        "autoSuspended=" + mediaDiscoverySuspended +
                        ", serviceRunning=" + serviceRunning +
                        ", autoUploadOn=" + Preferences.isAutoUploadOn(this));
                mediaDiscovery.throwAway();
                mediaDiscovery = null;
            }

            // Called even when discovery was already null, so turning auto upload off can stop an
            // idle service.
            stopIfDone(false);
        } else if( mediaDiscovery == null ) {
            Log.d(TAG, "Enabling media discovery (for auto uploads): " + 
                    "autoSuspended=" + mediaDiscoverySuspended + 
                    ", serviceRunning=" + serviceRunning + 
                    ", autoUploadOn=" + Preferences.isAutoUploadOn(this));
            initMediaDiscovery();
            mediaDiscovery.discoverLatest();
        }        
    }

    private void pokeLocationMonitor() {
        // The monitor is started or stopped only when its state differs from the geotagging
        // preference, so repeated calls with unchanged settings do nothing.
        if(Preferences.isGeoTaggingOn(this)
            && ! locationMonitor.isRunning()) {
            Log.d(TAG, "Enabling location monitor.");
            locationMonitor.start();
        } else if(! Preferences.isGeoTaggingOn(this)
            && locationMonitor.isRunning()) {
            Log.d(TAG, "Disabling location monitor.");
            locationMonitor.stop();
        }
    }

    private void stopIfDone(boolean alwaysStop) {
        // An already stopped service returns here without touching the session or calling
        // stopSelf.
        if(!serviceRunning) {
            Log.w(TAG, "Upload service asked to stop, but already is.");
            return;
        }

        boolean hasWork = hasWork();
        boolean canUpload = canUpload();
        boolean autoOn = Preferences.isAutoUploadOn(this);
        boolean canWork = canWork();
        // Auto upload on, items queued, no network: canWork is false and stop is false, so the
        // service stays up and hands back its session. With auto upload off in the same case, it
        // stops.
        boolean stop = alwaysStop
            || (!autoOn && !canWork);
        
        // Return the tracking session once there is no work we can do
        synchronized (this) {
            // The session is returned whenever no work can be done, even if the service keeps
            // running; ensureTrackSession takes a new one on the next command.
            if (sessionTicket != null && !canWork) {
                Track.returnSessionTicket( sessionTicket );
                sessionTicket = null;
            }
        }       

        if(stop) {
            serviceRunning = false;
            uploaderShutDown();

            // onDestroy then runs the rest of the cleanup, unless a newer command has changed the
            // latest start id.
            stopSelf(lastStartId);
        }
    }

    // **************************** //
    // ******* BEGIN Work ********* //
    // **************************** //

    private boolean cancelUpload(long queueId) {
        boolean cancelled = false;
        QueueItem item = uploadQueue.getById(queueId);
        if(item != null) {
            // Listeners get uploadCancelled only when the item was actually found and removed.
            uploadQueue.remove(item);
            fireUploadCancelled(queueId);
            cancelled = true;
        }
        
        // Calls to cancel existing uploads are safe
        uploaderAbort(queueId, true);
        // The failure count is cleared even when no item was found.
        forgetCommFailures(queueId);
        
        return cancelled;
    }

    private void cancelAllUploads() {
        // Cancel the one currently uploading first
        if(currentUploadId > -1) {
            // The current item goes through cancelUpload so the uploader is aborted and listeners
            // get uploadCancelled for it; the rest get only the single uploadAllCancelled event
            // fired here.
            cancelUpload(currentUploadId);
        }
        
        // Uploads that are awaiting confirmation
        mConfirmer.cancelAll();

        // Then just clear the rest
        uploadQueue.clear();

        fireUploadAllCancelled();
    }

    // Resets this user's items marked UPLOADING or RETRYING to PENDING
    private void clearUploadingMedia() {
        // The username argument limits the reset, so rows of another account keep their status.
        ContentValues removeUploading = new ContentValues();
        removeUploading.put("upload_status",
            UploadStatus.PENDING.toString());
        getContentResolver().update(
            QueuedUploads.CONTENT_URI,
            removeUploading,
            "upload_status in ( ?, ? ) AND username = ?",
            new String[] { 
                UploadStatus.UPLOADING.toString(),
                UploadStatus.RETRYING.toString(),
                getUsername()
        });
    }
    

    /**
     * A limit of -1 means no size check. With a limit of 10000000 bytes, a 25000000-byte item is
     * allowed only on WiFi, and an item whose media store entry is gone is never allowed.
     */
    private boolean allowedToUpload( Uri toUpload ) {
        boolean allowed = true;

        final int mediaUploadLimit = app.mediaUploadLimit();
        if (-1 != mediaUploadLimit)
        {
            MediaItem mediaItem = MediaStoreProvider.getMediaItem(this, toUpload);
            if (null == mediaItem)
            {
                // The MediaItem URI that we cached is now unavailable.
                // Skip the upload.
                allowed = false;
            }
            else if (mediaItem.getSizeBytes() > mediaUploadLimit)
            {
                // The media item is larger than the upload limit; it may
                // only go over WiFi.
                allowed = (NetworkStatus.isNetworkWiFi());
            }
        }

        return allowed;
    }

    private void uploadNext() {
        QueueItem next = null;

        for (;;)
        {
            // Each pass asks for the current user's next uploadable item; a candidate that is not
            // allowed is marked with allowUpload(false) and the loop asks again.
            next = uploadQueue.getNextUploadable(getUsername());
            if (null != next)
            {
                // We got an upload candidate.
                if (!allowedToUpload(next.getMediaUri()))
                {
                    // The upload candidate is not allowed now, so
                    // we should disallow it.
                    uploadQueue.allowUpload(next.getQueueId(), false);
                }
                else
                {
                    // The candidate is under the quota, but we also need
                    // to verify that we can upload now prior to returning the
                    // candidate.
                    if (!canUpload())
                    {
                        //We can't upload now
                        stopIfDone(false);
                        return;
                    }
                    else
                    {
                        // Allow for the current item to be uploaded.
                        currentUploadId = next.getQueueId();
                        // The current id is recorded, the item is marked allowed, handed to the
                        // uploader with the pending delay, listeners are told, and the delay is
                        // reset so it applies only once.
                        uploadQueue.allowUpload(currentUploadId, true);
                        uploaderDoWork(next, uploadDelay);
                        fireUploadBegun(currentUploadId);
                        uploadDelay = 0;
                        break;
                    }
                }
            }
            else
            {
                break;
            }
        }
        // The loop ends with null when the queue offers nothing more, including when every
        // candidate was disallowed.
        if (null == next)
        {
            stopIfDone(false);
        }
    }

    /**
     * uploadNext runs only when the uploader is not busy, so at most one item is handed out at a
     * time; the confirmation check after it is skipped if uploadNext stopped the service.
     */
    private void startBackgroundWork(boolean checkPendingConfirmations) {
        if(!uploaderBusy()) {
            // Do work and come back
            uploadNext();
        }

        // Also check pending confirmations
        if (checkPendingConfirmations && serviceRunning) {
            Collection<QueueItem> pending = uploadQueue
                    .getByStatus(UploadStatus.AWAITING_CONFIRMATION);

            if (pending != null && !pending.isEmpty()) {
                mConfirmer.confirmAll(pending);
            }
        }
    }

    // **************************** //
    // *** BEGIN Uploader iface *** //
    // **************************** //

    private void uploaderDoWork(QueueItem uploadItem, long delayInMilliseconds) {
        // The Uploader thread is created on first use and then reused; its priority is
        // NORM_PRIORITY minus 2, that is 3. After uploaderShutDown clears the field, the next call
        // starts a new thread.
        if(uploader == null) {
            uploader = new Uploader(this);
            Thread uploaderThread = new Thread(uploader,
                    "Uploader Thread");
            uploaderThread.setPriority(Thread.NORM_PRIORITY - 2);
            uploaderThread.start();
        }

        uploader.upload(uploadItem, delayInMilliseconds);
    }

    /**
     * The field is cleared even when the uploader was not running, so the next upload always
     * builds a new one.
     */
    private void uploaderShutDown() {
        if( (uploader != null)
            && uploader.isRunning() ) {
            uploader.shutDown();
        }
        uploader = null;
    }

    /**
     * With no uploader this does nothing, so cancelling while idle affects only the queue.
     */
    private void uploaderAbort(long QueueId, boolean userCancelled) {
        if( (uploader != null) ) {
            uploader.abort(QueueId, userCancelled);
        }
    }

    private boolean uploaderBusy() {
        return uploader != null 
            ? uploader.isBusy()
            : false;
    }

    // **************************** //
    // *** BEGIN Util **** ******* //
    // **************************** //

    private boolean isDataTxPermitted() {
        // Transfers are permitted when the system background data setting allows them or
        // PbApp.pbIsActive returns true.
        return connectivityMgr.getBackgroundDataSetting()
            || PbApp.pbIsActive(this);
    }

    private boolean canUpload() {
        return isDataTxPermitted()
            && NetworkStatus.isConnected();
    }

    /**
     * Work means at least one active item in the queue.
     */
    private boolean hasWork() {
        return (uploadQueue.activeSize() > 0);
    }
    
    /**
     * canWork ignores whether the service is running, while shouldWork below ignores the network;
     * stopIfDone uses the first and the wake lock the second.
     */
    private boolean canWork() {
        return canUpload()
            && hasWork();
    }

    private boolean shouldWork() {
        return serviceRunning
            && hasWork();
    }

    private static User getApiUser() {
        return PbApp.getInstance().getApiUser();
    }

    private static String getUsername() {
        return (getApiUser() == null) ? "" : getApiUser().getUsername();
    }

    // **************************** //
    // *** BEGIN Geo Utils ******** //
    // **************************** //

    // *** Data structures to handle geo data *** //

    /*
     * Longitude and latitude in degrees.
     */
    private static class GeoData {
        /**
         * Either value may be null when no location is known; note the longitude-first argument
         * order.
         */
        public GeoData(Double lon, Double lat) {
            this.longitude = lon;
            this.latitude = lat;
        }

        private Double longitude;
        private Double latitude;

        public Double getLongitude() { 
            return this.longitude; 
        }
        public Double getLatitude() { 
            return this.latitude; 
        }
    }

    /**
     * 15 minutes, that is 900000 ms.
     */
    private static final long GEO_RELEVANCY_TIME_LIMIT = 15 * 60 * 1000;

    private GeoData getGeoData(MediaItem item) { 
        GeoData ret;
        // When geotagging is off, both coordinates are null and no location source is consulted.
        if(!Preferences.isGeoTaggingOn(PbApp.getInstance())) {
            ret = new GeoData(null, null);
        } else {
            Double longitude = null;
            Double latitude = null;

            // Try the EXIF data of photos first; if that gives nothing,
            // fall back to the current location for recent media
            if(MediaStoreProvider.getType(item.getUri()) == MediaStoreProvider.TYPE_IMAGE) {
                Double[] data = ExifUtils.getLatLong(
                    PbApp.getInstance(), item.getUri());
                if(data != null) {
                    // ExifUtils returns latitude first and longitude second, while GeoData takes
                    // longitude first.
                    latitude = data[0];
                    longitude = data[1];
                    Log.i(TAG, "Got lat/lon:" + latitude + "," + longitude);
                }
            }

            // The fallback runs if either EXIF coordinate is missing, and then both are replaced
            // by the last known location.
            if( (longitude == null || latitude == null)
                && isGeoRelevant(item) ) {
                Location location = locationMonitor.getLastLocation();
                if(location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
            ret = new GeoData(longitude, latitude);
        }
        return ret;
    }

    private boolean isGeoRelevant(MediaItem item) {
        // getDateTaken is treated as seconds. An item taken 10 minutes ago is 600000 ms old, under
        // 900000, so it is relevant; one taken 20 minutes ago is not.
        long time = item.getDateTaken() * 1000;
        return time > System.currentTimeMillis() - GEO_RELEVANCY_TIME_LIMIT;
    }

    // **************************** //
    // **** BEGIN Enqueue Task **** //
    // **************************** //

    abstract class EnqueueTask extends SimpleAsyncTask {
        /**
         * Inner class so doInBackground can call the service's getGeoData; each caller supplies
         * onPostExecute.
         */
        private UploadQueue queue;
        private String username;
        private String albumPath;
        private Collection<Uri> uris;
        private UploadContext uploadContext;

        public EnqueueTask(UploadQueue q, String username, String albumPath,
            Collection<Uri> uris, UploadContext uploadContext) {
            queue = q;
            this.username = username;
            this.albumPath = albumPath;
            this.uris = uris;
            this.uploadContext = uploadContext;
        }

        @Override
        protected void doInBackground() {
            for(Uri uri : uris) {
                // URIs with no media store entry are skipped without error.
                MediaItem mediaItem = MediaStoreProvider.getMediaItem(
                    PbApp.getInstance().getApplicationContext(), uri);

                if(mediaItem != null) {
                    boolean enqueue = true;
                    // For AUTO the cutoff is updated before the duplicate check, so already
                    // uploaded items still move it forward; only AUTO skips duplicates, other
                    // contexts enqueue again.
                    if (uploadContext == UploadContext.AUTO) {
                        // update cutoff timestamp for auto-uploads
                        Preferences.updateAutoUploadCutoffIfNewer(
                                PbApp.getInstance().getApplicationContext(),
                                mediaItem.getDateAdded(),
                                "UploadService.EnqueueTask");

                        if (uploadedOrQueued(mediaItem)) {
                            enqueue = false;
                        }
                    }

                    if (enqueue) {
                        GeoData geoData = UploadService.this.getGeoData(mediaItem);

                        // The filename is the display name, or the current date's text when there
                        // is none.
                        queue.insert(mediaItem.getUri(), getFilename(mediaItem), 
                                username, albumPath,
                                geoData.getLongitude(), geoData.getLatitude());

                        int mediaType = MediaStoreProvider.getType(mediaItem.getUri());
                        // Types other than image and video leave this null.
                        Media.Type type = null;
                        // Types other than TYPE_IMAGE and TYPE_VIDEO leave type null and are still tracked.
                        switch (mediaType) {
                        case MediaStoreProvider.TYPE_IMAGE:
                            type = Media.Type.IMAGE;
                            break;

                        case MediaStoreProvider.TYPE_VIDEO:
                            type = Media.Type.VIDEO;
                            break;            
                        }
                        
                        Map<String, String> parameters = new HashMap<String, String>(1);
                        parameters.put("src_directory", getDirectory(mediaItem));
                        
                        trackUpload(type, parameters);
                    }
                }
            }
        }

        private void trackUpload(Media.Type type, Map<String, String> parameters) {
            // Only AUTO passes the source-directory parameters; unknown contexts are logged and
            // not tracked.
            switch (uploadContext) {
            case AUTO:
                Track.trackUploadAuto(type, parameters);
                break;
            
            case CAPTURE:
                Track.trackUploadCapture(type);
                break;
                
            case IN_APP_SINGLE:
            case IN_APP_MULTI:
                Track.trackUploadExisting(type);
                break;
                
            case SHARE_SINGLE:
            case SHARE_MULTI:
                Track.trackUploadShare(type);
                break;
                
            default:
                Log.e(TAG, "Invalid upload context: " + uploadContext);
                break;
            
            }
        }

        private String getDirectory(MediaItem mediaItem) {
            String ret = "unknown";
            try {
                // The parent directory of the media file; "unknown" stays when getFile throws
                // IllegalStateException.
                ret = mediaItem.getFile().getParent();
            } catch (IllegalStateException ex) {
                // keep the default
            }
            return ret;
        }

        private String getFilename( final MediaItem itm ) 
        {
            String ret = null;

            // Checks both a null item and a null display name before falling back to the date.
            if( null != itm && null != itm.getDisplayName() )
            {
                ret = itm.getDisplayName();
            } else {
                Date now = new Date();
                ret = now.toString();
            }

            return ret;
        }
        
        /**
         * Check if the item has been uploaded OR is currently queued.
         * 
         * @param itm
         * @return
         */
        private boolean uploadedOrQueued ( final MediaItem itm )
        {
            final Uri uri = itm.getUri();
            
            // The upload history is checked first; the queue is asked only when the history has no
            // record of the URI.
            return HistoryProvider.isPreviouslyUploaded(
                PbApp.getInstance().getApplicationContext(), uri)
                || queue.isQueued(uri);
        }
    }

    // ******************************* //
    // **** BEGIN Failure Helpers **** //
    // ******************************* //

    private boolean trackCommFailure(long queueId) {
        // Counts up to the limit of 3: after the first failure 1 < 3 allows a retry, after the
        // second 2 < 3 allows one, and after the third 3 < 3 is false, so the caller fails the
        // upload.
        short oldVal = 0;
        synchronized(mQueueCommFailures) {
            if(mQueueCommFailures.containsKey(queueId)) {
                oldVal = mQueueCommFailures.get(queueId);
            }
            short newVal = (short)(oldVal+1);
            mQueueCommFailures.put(queueId, newVal);
            return newVal < MAX_UPLOAD_COMM_FAILURES;
        }
    }
    
    /**
     * Used on the confirmation path, where only a queue id is known; an id no longer in the queue
     * is logged and not tracked.
     */
    private void trackUploadError( long queueId ) {
        final QueueItem uploadedItem = uploadQueue.getById(queueId);
        
        if (uploadedItem == null) {
            Log.e(TAG, "Unknown queue item: queueId=" + queueId);
        }
        else {
            trackUploadError(uploadedItem);
        }        
    }
     
    /**
     * Only image and video failures are counted; a missing session only logs a warning and
     * tracking still runs.
     */
    private void trackUploadError(final QueueItem uploadedItem) {
        final Uri uri = uploadedItem.getMediaUri();
        final int mediaType = MediaStoreProvider.getType(uri);
        
        if (sessionTicket == null) {
            Log.w(TAG, "Tracking call without active session!");
        }
        
        switch (mediaType) {
        case MediaStoreProvider.TYPE_IMAGE:
            Track.trackUploadFail(Media.Type.IMAGE);
            break;

        case MediaStoreProvider.TYPE_VIDEO:
            Track.trackUploadFail(Media.Type.VIDEO);
            break;            
        }
    }

    /**
     * Removing an absent id does nothing.
     */
    private void forgetCommFailures(long queueId) {
        mQueueCommFailures.remove(queueId);
    }
    
    /**
     * Created lazily; onResumeAutoUpload and pokeMediaDiscoveryWatcher both go through this, so at
     * most one instance exists while the field stays set.
     */
    private void initMediaDiscovery() {
        if (mediaDiscovery == null) {
            mediaDiscovery = new MediaDiscovery(this, notificationMgr);
        }
    }
    
    // *****************************  //
    // **** BEGIN Tracking Helper *** //
    // ***************************** //
    
    /**
     * If necessary, ensure we have a trackable session.
     */
    private synchronized void ensureTrackSession() {
        // Synchronized with stopIfDone's session block; runs on every command, so a session handed
        // back earlier is replaced on the next one.
        if (sessionTicket == null) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "Obtaining SessionTicket");
            }
            
            sessionTicket = Track.getSessionTicket( TAG );
        }
    }

    /**
     * Called when a FINISHED confirmation arrives for an item still awaiting it; a missing item is
     * only logged.
     */
    private void uploadComplete(long queueId) {
        final QueueItem uploadedItem = uploadQueue.getById(queueId);
        
        if (uploadedItem == null) {
            Log.e(TAG, "Unknown queue item: queueId=" + queueId);
        }
        else {
            uploadComplete(uploadedItem);
        }
    }

    /**
     * Tracks the finished upload, marks it complete in the queue and
     * notifies the listeners.
     */
    private void uploadComplete(final QueueItem uploadedItem) {
        // Tracks by media type first, then marks the row complete, then fires uploadComplete with
        // the URI from uploadQueue.getUri, read after completeUpload.
        final long queueId = uploadedItem.getQueueId();
        final Uri uri = uploadedItem.getMediaUri();

        // Track the upload complete count for photos and videos
        final int mediaType = MediaStoreProvider.getType(uri);
        
        // Note: By the time we have successfully uploaded, sessionTicket better not be null!
        // Otherwise, this upload won't be tracked
        if (sessionTicket == null) {
            Log.w(TAG, "Tracking call without active session!");
        }
        
        switch (mediaType) {
        case MediaStoreProvider.TYPE_IMAGE:
            Track.trackUploadSuccess(Media.Type.IMAGE);
            break;

        case MediaStoreProvider.TYPE_VIDEO:
            Track.trackUploadSuccess(Media.Type.VIDEO);
            break;            
        }
        
        uploadQueue.completeUpload(queueId);

        // Update other listeners (UI) that we succeeded
        fireUploadComplete(queueId, 
            uploadQueue.getUri(queueId));
    }

}
