/*
 * Watches the media store while auto backup is enabled and queues each newly found item as an auto
 * upload. Change notifications restart a quiet-period timer on the main looper. When the timer
 * runs out, a background thread queries media newer than a stored cutoff, enqueues the included
 * items and moves the cutoff forward. A static flag, guarded by a lock, reports whether a scan is
 * running, and a broadcast is sent when each scan ends. Removing the task schedules a restart
 * through AlarmManager.
 */
package com.bellazo.android.commons.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.upload.media.MediaContentObserver;
import com.bellazo.android.commons.upload.media.MediaQueryResult;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoBackupService extends Service implements MediaContentObserver {
    private static Logger logger = LoggerFactory.getLogger(AutoBackupService.class);

    /**
     * Quiet period in milliseconds. Each notification restarts it, so changes at 0s, 2s and 4s
     * produce a single scan at 9s.
     */
    private static final long QUIET_PERIOD = 5000L;
    /**
     * Preference key for the cutoff, held in seconds since the epoch; the log lines multiply it by
     * 1000 to build a Date.
     */
    private static final String AUTO_UPLOAD_CUTOFF_SECONDS_TS = "auto_upload_activation_ts";
    /**
     * Read and written only while holding LOCK_IS_SCANNING_MEDIA; a scan thread sets it to true
     * for the length of queryLatestMedia.
     */
    private static boolean isScanningMedia;
    /**
     * Static, so it outlives any one instance; onDestroy unregisters whatever provider was last
     * stored here.
     */
    private static MediaStoreProvider mediaNotifier;
    private static final Object LOCK_IS_SCANNING_MEDIA = new Object() { };
    /**
     * Sent with no extras after every scan, whether or not anything was enqueued.
     */
    public static final String BROADCAST_ACTION_MEDIA_SCAN_COMPLETE = "com.bellazo.android.commons.upload.AutoBackupService.finishedScanningMedia";

    // Fields for doing things on instances of this service.
    private TimerHandler timerHandler = new TimerHandler();
    /**
     * Bound to the main looper, so the quiet-period timer runs on the main thread, and
     * discoverLatest moves the query onto its own thread.
     */
    private Handler workHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps the remove-then-post pair in onMediaChanged atomic, so two notifications arriving at
     * once can't leave two timers posted.
     */
    private Lock timerLock = new ReentrantLock();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (logger.isDebugEnabled()) {
            logger.debug("Upload - AutoBackupService created");
        }

        synchronized (LOCK_IS_SCANNING_MEDIA) {
            isScanningMedia = false;
        }

        // When auto backup is off, the service stops without registering an observer or scanning.
        if (!UploadSettings.getInstance(this).getAutoBackup()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Upload - Auto backup not enabled, stopSelf");
            }

            stopSelf();
        } else {
            mediaNotifier = new MediaStoreProvider(this, 63);
            mediaNotifier.registerObserver(this);

            UploadQueue.getInstance(this);    // ensure that the upload queue is initialized, if not already.

            discoverLatest();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, and that reruns
        // onCreate along with its auto backup check.
        return Service.START_STICKY;
    }

    /**
     * Called when the user removes the task; schedules a restart of this service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, and FLAG_IMMUTABLE stops the
        // intent from being filled in or changed when it is sent.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(),
                1, restartService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Restart the service in 10 seconds
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME measures time since boot but doesn't wake the device, so a sleeping
        // device runs the restart later.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 10000,
                restartServicePI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (logger.isDebugEnabled()) {
            logger.debug("Upload - Auto backup onDestroy");
        }

        // Stop listening for media changes.
        if (mediaNotifier != null) {
            mediaNotifier.unregisterObservers();
        }
    }

    @Override
    public void onMediaChanged() {
        this.timerLock.lock();

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Notification of media change received. Starting/resetting quiet period timer.");
            }
            // Removing the pending run first makes each notification restart the timer rather than
            // add a second one.
            this.workHandler.removeCallbacks(this.timerHandler);
            this.workHandler.postDelayed(this.timerHandler, QUIET_PERIOD);
        } finally {
            this.timerLock.unlock();
        }
    }

    /**
     * Static, so other components can poll it without a service instance;
     * BROADCAST_ACTION_MEDIA_SCAN_COMPLETE signals when it turns false.
     */
    public static boolean isScanningMedia() {
        synchronized (LOCK_IS_SCANNING_MEDIA) {
            return isScanningMedia;
        }
    }

    /* Private Methods */
    private void discoverLatest() {

        // On a background thread unrelated to the observation thread, query for latest media.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized(LOCK_IS_SCANNING_MEDIA) {
                    isScanningMedia = true;
                }

                // Here we can spawn another media store provider with a clean cursor associated.
                MediaStoreProvider provider = new MediaStoreProvider(AutoBackupService.this, 63);
                queryLatestMedia(provider);

                // Cleared before the broadcast, so receivers that call isScanningMedia() see
                // false.
                synchronized(LOCK_IS_SCANNING_MEDIA) {
                    isScanningMedia = false;
                }

                // Broadcast msg to signify scanning completed
                Intent msg = new Intent(BROADCAST_ACTION_MEDIA_SCAN_COMPLETE);
                sendBroadcast(msg);
            }
        }).start();
    }

    /**
     * Has three outcomes: nothing new does nothing; new but none included leaves the cutoff alone;
     * otherwise the included items go into the queue as auto uploads and the cutoff moves to the
     * newest media date.
     */
    private void queryLatestMedia(MediaStoreProvider provider) {
        long autouploadCutoff = this.getAutoUploadCutoff(this);
        MediaQueryResult queryResult = provider.queryLatestMedia(autouploadCutoff);

        if (queryResult.getTotalCount() == 0) {
            if (logger.isDebugEnabled()) {
                logger.info("No new media to auto upload.");
            }
        } else if (queryResult.getIncludedCount() == 0) {
            // New media was found but none of it was included; the upload cutoff is left unchanged.
        } else {
            if (logger.isDebugEnabled()) {
                logger.info("Uploading media, count: " + queryResult.getIncludedCount());
            }

            List<LocalMediaItem> mediaItems;

            if ((mediaItems = queryResult.getMedia()) != null && mediaItems.size() > 0) {
                for (LocalMediaItem mediaItem : mediaItems) {
                    // Items with a taken date of zero or below are stamped with the current time
                    // before they are queued.
                    if (mediaItem.getDateTakenMillis() <= 0L) {
                        mediaItem.setDateTakenMillis(System.currentTimeMillis());
                    }

                    mediaItem.setUserUpload(false);
                }

                UploadQueue.getInstance(this.getApplicationContext()).enqueueUploads(mediaItems);
            }

            // The cutoff still moves forward when getMedia() returns null or an empty list, as
            // long as the included count was positive.
            this.updateAutoUploadCutoffIfNewer(this, queryResult.getNewestMediaDate(), "queryLatestMedia() - totalCount > 0");
        }
    }

    /**
     * Returns 0 when nothing has been stored or migrated yet.
     */
    private long getAutoUploadCutoff(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long epoch = sp.getLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, 0L);

        if (logger.isDebugEnabled()) {
            logger.info("Auto upload cutoff is: " + new Date(epoch * 1000L));
        }

        return epoch;
    }

    /* Private Class Member Declarations */
    private class TimerHandler implements Runnable {
        @Override
        public void run() {
            if (logger.isDebugEnabled()) {
                logger.debug("Quiet period is over. We will now query for new media.");
            }

            // Runs on the main looper; discoverLatest only starts a thread here, so the main
            // thread doesn't wait on the query.
            discoverLatest();
        }
    }


    /**
     * Writes without comparing, so unlike updateAutoUploadCutoffIfNewer it can move the cutoff
     * backwards; commit() writes to disk synchronously.
     */
    public static void migrateAutoUploadCutoffFromOldApp(Context appContext, long cutoffTimestampSeconds) {
        if (logger.isDebugEnabled()) {
            logger.debug("migrateAutoUploadCutoffFromOldApp");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, cutoffTimestampSeconds);
        edit.commit();
    }

    /**
     * Only moves the cutoff forward: with 1000 stored, 900 leaves it at 1000 and 1200 writes 1200.
     * The from argument appears only in the log.
     */
    private void updateAutoUploadCutoffIfNewer(Context context, long cutoffTimestampSeconds, String from) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long previousCutoff = sp.getLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, 0L);

        if (cutoffTimestampSeconds > previousCutoff) {
            if (logger.isDebugEnabled()) {
                logger.info("Setting auto upload cutoff to: " + new Date(cutoffTimestampSeconds * 1000L) + " from " + from);
            }

            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(AUTO_UPLOAD_CUTOFF_SECONDS_TS, cutoffTimestampSeconds);
            edit.commit();
        }
    }
}
