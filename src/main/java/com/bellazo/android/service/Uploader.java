/*
 * Runs one upload at a time on a worker thread, fed through a single slot guarded by uploadLock.
 * upload() fills the slot and signals waitCondition; run() waits for work, and doUpload() builds
 * an UploadStrategy for the item, hands it to an UploadWatchdog, then maps the outcome to an
 * UploadResult for UploadService. abort() and shutDown() empty the slot and signal the same
 * condition so a waiting or delaying worker wakes early. The busy flag and the upload field are
 * the shared state, and items are compared by identity so a late-finishing worker never clears a
 * newer item.
 */
package com.bellazo.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.api.core.FileUploadProgressEvent;
import com.bellazo.api.core.IFileUploadProgressEventListener;
import com.bellazo.api.service.UploadStrategy;
import com.bellazo.api.service.exception.AuthenticationException;
import com.bellazo.api.service.exception.CommunicationException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Executes an upload in a background thread.
 * 
 * 
 */
public class Uploader implements Runnable, IFileUploadProgressEventListener {

    private static final String TAG = Uploader.class.getSimpleName();

    private Context context;
    private ApiExecuteRunnable apiExecutor;

    /**
     * Cleared by shutDown(); once false, the run loop exits after its current wait or upload and
     * the notify methods send nothing to UploadService.
     */
    private boolean run = true;
    /**
     * True from acceptance in upload() until reset(); while set, upload() rejects new items and
     * returns false.
     */
    private boolean busy;
    private UploadQueue.QueueItem upload;

    /**
     * Wait before starting the accepted item; it ends early when abort() or shutDown() signals the
     * condition.
     */
    private long delayInMillis;

    /**
     * Guards busy, upload, delayInMillis and apiExecutor; it must be reentrant because abort() and
     * resetIfCurrent() call reset() while already holding it.
     */
    private ReentrantLock uploadLock = new ReentrantLock();
    private Condition waitCondition = uploadLock.newCondition();

    public Uploader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (run) {
            if (waitForWork()) {
                doUpload();
            }
        }
        run = false;
    }

    public boolean upload(UploadQueue.QueueItem upload) {
        return upload(upload, 0l);
    }

    public boolean upload(UploadQueue.QueueItem upload, long delayInMillis) {
        boolean success = false;
        uploadLock.lock();
        try {
            if (!busy) {
                busy = true;
                this.upload = upload;
                this.delayInMillis = delayInMillis;
                // Wakes the worker in waitForWork(); if the worker is not yet waiting, it checks
                // busy first, so the item is still picked up.
                waitCondition.signal();
                success = true;
            } else {
                Log.w(TAG, "Upload called while busy.");
            }
        } finally {
            uploadLock.unlock();
        }

        return success;
    }

    public void shutDown() {
        run = false;
        uploadLock.lock();
        try {
            if (busy) {
                // With no current item, -1 still reaches the abort branch because the queue ID is
                // compared only when upload is non-null.
                abort((upload != null ? upload.getQueueId() : -1), true);
            } else {
                // Idle worker: waking it makes waitForWork() return run, now false, so run()
                // exits.
                waitCondition.signal();
            }
        } finally {
            uploadLock.unlock();
        }
    }

    public void abort(long queueId, boolean userAbort) {
        uploadLock.lock();
        try {
            if (!busy) {
                Log.w(TAG, "Not busy, nothing to abort: queueId=" + queueId);
            } else if (upload != null && upload.getQueueId() != queueId) {
                Log.w(TAG, "Abort called against inactive upload: abortQueueId="
                        + queueId
                        + ", currentQueueId=" + upload.getQueueId());
            } else {
                // The executor is captured before reset() nulls it, and the slot is freed first so
                // upload() can accept the next item while the old transfer is torn down.
                ApiExecuteRunnable tmpApiExecutor = apiExecutor;
                reset();
                waitCondition.signal();

                if (tmpApiExecutor != null) {
                    tmpApiExecutor.abort(userAbort);
                }

                Log.w(TAG, "Aborted: queueId=" + queueId);
            }
        } finally {
            uploadLock.unlock();
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isRunning() {
        return run;
    }

    /**
     * Returns true at once when an item is already held; otherwise blocks until signalled and
     * returns run, which can be true with no item, in which case delay() returns null and the pass
     * does nothing.
     */
    private boolean waitForWork() {
        uploadLock.lock();
        try {
            if (busy) {
                return true;
            }

            try {
                waitCondition.await();
            } catch (InterruptedException e) {
                Log.w(TAG, "Interrupted while waiting for work.", e);
            }
            return run;
        } finally {
            uploadLock.unlock();
        }
    }

    private void reset() {
        uploadLock.lock();
        try {
            busy = false;
            upload = null;
            delayInMillis = 0l;
            apiExecutor = null;
        } finally {
            uploadLock.unlock();
        }
    }

    private void doUpload() {
        long queueId = -1;
        UploadService.UploadResult result = UploadService.UploadResult.GENERAL_FAILURE;
        UploadStrategy uploadStrategy = null;
        // Snapshot of the item so later identity checks can tell whether abort() replaced it.
        UploadQueue.QueueItem item = upload;

        try {
            uploadStrategy = delay(item);

            // Null means the item was aborted or shut down during the delay; the return skips the
            // result notification while the finally block still runs.
            if (uploadStrategy == null) {
                return;
            }

            queueId = upload.getQueueId();

            uploadStrategy.setFileInputStream(getInputStream(upload.getMediaUri()));
            uploadStrategy.addFileUploadProgressEventListenter(this);
            uploadStrategy.setLongitude(upload.getLongitude());
            uploadStrategy.setLatitude(upload.getLatitude());
            // Geo EXIF is stripped only when geotagging is off; the coordinates are set either
            // way.
            if (!Preferences.isGeoTaggingOn(PbApp.getInstance())) {
                uploadStrategy.setStripGeoExif(true);
            }

            notifyUploadStarted(queueId);

            apiExecutor = new ApiExecuteRunnable(uploadStrategy);
            UploadWatchdog watchdog = new UploadWatchdog(apiExecutor, queueId);

            // Blocks until the executor finishes and throws its exception on failure or abort,
            // which lands in handleException.
            watchdog.execAndWatchUpload();

            Log.i(TAG, "UploadStrategy Response: " + uploadStrategy.getApiResponse()
                    .getResponseString());

            result = UploadService.UploadResult.SUCCESS;
        } catch (Exception e) {
            result = handleException(queueId, e);
        } finally {
            closeOutStrategy(uploadStrategy, queueId);
            // Frees the slot so upload() can accept the next item, unless an abort already freed it
            // and another item has since been accepted.
            resetIfCurrent(item);
        }

        // queueId is still -1 if the failure came before it was read, such as an
        // AuthenticationException from getUser() inside delay().
        notifyUploadResult(queueId, result);
    }

    private void resetIfCurrent(UploadQueue.QueueItem item) {
        uploadLock.lock();
        try {
            if (upload == item) {
                reset();
            }
        } finally {
            uploadLock.unlock();
        }
    }

    @Override
    public void fileUploadProgressUpdate(FileUploadProgressEvent event) {
        notifyUploadProgressUpdate(event);
    }

    /**
     * await releases the lock while waiting, so abort() and upload() can run during the delay; the
     * strategy is then built with the lock held again.
     */
    private UploadStrategy delay(UploadQueue.QueueItem item) throws AuthenticationException {
        uploadLock.lock();
        try {
            if (delayInMillis > 0) {
                try {
                    Log.i(TAG, "Delaying upload by: milliseconds=" + delayInMillis);
                    waitCondition.await(delayInMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, "Interrupted while delaying upload.", e);
                }
            }

            // An item accepted after this one was aborted is left to the next pass.
            if (!busy || !run || upload != item) {
                return null;
            }

            return getUploadStrategy();
        } finally {
            uploadLock.unlock();
        }
    }

    private void notifyUploadStarted(long queueId) {
        if (run) {
            UploadService.notifyUploadStarted(context, queueId);
        }
    }

    private void notifyUploadProgressUpdate(FileUploadProgressEvent event) {
        if (run) {
            UploadService.notifyUploadProgress(upload.getQueueId(), upload.getMediaUri(), event);
        }
    }

    private void notifyUploadResult(long queueId, UploadService.UploadResult result) {
        if (run) {
            UploadService.notifyUploadResult(context, queueId, result);
        }
    }

    /**
     * A null stream becomes FileNotFoundException, which handleException maps to GENERAL_FAILURE.
     */
    private FileInputStream getInputStream(Uri uri) throws FileNotFoundException {
        FileInputStream stream = (FileInputStream) context.getContentResolver().openInputStream(
                uri);
        if (stream == null) {
            throw new FileNotFoundException();
        }

        return stream;
    }

    /**
     * uploadStrategy is null when delay() returned null or threw, leaving nothing to release.
     */
    private void closeOutStrategy(UploadStrategy uploadStrategy, long queueId) {
        if (uploadStrategy != null) {
            uploadStrategy.getApi().clearHttpRequest();

            try {
                if (uploadStrategy.getFileInputStream() != null) {
                    uploadStrategy.getFileInputStream().close();
                }
            } catch (IOException e) {
                // Ignore, closing is best effort.
            }
        }
    }

    /**
     * The instanceof checks run in order; any other exception, FileNotFoundException included,
     * falls through to GENERAL_FAILURE.
     */
    private UploadService.UploadResult handleException(long queueId, Exception e) {
        UploadService.UploadResult result;
        if (e instanceof AuthenticationException) {
            result = UploadService.UploadResult.AUTH_FAILURE;
        } else if (e instanceof CommunicationException) {
            result = UploadService.UploadResult.COMM_FAILURE;
        } else if (e instanceof ApiExecuteRunnable.UserAbortedException) {
            result = UploadService.UploadResult.ABORTED;
        } else {
            result = UploadService.UploadResult.GENERAL_FAILURE;
        }

        return result;
    }

    private UploadStrategy getUploadStrategy() throws AuthenticationException {
        Album targetAlbum = new Album();
        targetAlbum.setPath(upload.getAlbum());

        UploadStrategy uploadStrategy;
        // TYPE_VIDEO selects the video strategy; every other type, unknown ones included, uploads as
        // an image.
        switch (MediaStoreProvider.getType(upload.getMediaUri())) {
            case MediaStoreProvider.TYPE_VIDEO:
                uploadStrategy = getVideoUploadStrategy(targetAlbum);
                break;
            default:
                uploadStrategy = getImageUploadStrategy(targetAlbum);
                break;
        }

        return uploadStrategy;
    }

    private UploadStrategy getImageUploadStrategy(Album album) throws AuthenticationException {
        return new UploadStrategy(getUser(), album, getImageMedia());
    }

    private UploadStrategy getVideoUploadStrategy(Album album) throws AuthenticationException {
        UploadStrategy strat = new UploadStrategy(getUser(), album, getVideoMedia());
        MediaItem mediaItem = MediaStoreProvider.getMediaItem(context, upload.getMediaUri());
        // The confirmation ID is derived from the queue ID, URI string, date added and size of the
        // media item.
        String confirmationId = ConfirmUploadManager.getConfirmationId(
                upload.getQueueId(), mediaItem.getUri().toString(), mediaItem.getDateAdded(),
                mediaItem.getSizeBytes());
        strat.setUploadProgressID(confirmationId);
        strat.setStayConnected(false);
        return strat;
    }

    /**
     * Rejects a missing user, an empty username, or one that differs from the item's username, so
     * an item queued under another account ends as AUTH_FAILURE rather than uploading as the
     * current user.
     */
    private User getUser() throws AuthenticationException {
        User user = PbApp.getInstance().getApiUser();

        if (user == null || TextUtils.isEmpty(user.getUsername())
                || !user.getUsername().equals(upload.getUsername())) {
            throw new AuthenticationException(
                    context.getString(R.string.credentials_stale_failure));
        }

        return user;
    }

    private Media getImageMedia() {
        Media media = new Media();
        media.setName(upload.getFilename());
        // The title falls back to an empty string when unset; the description falls back to a
        // string resource.
        media.setTitle(getPrefs().getString("default_title", ""));
        media.setDescription(getDescription());
        return media;
    }

    private Media getVideoMedia() {
        Media media = new Media();
        media.setName(upload.getFilename());
        media.setTitle(getPrefs().getString("default_title", ""));
        media.setDescription(getDescription());
        media.setType(Media.Type.VIDEO);
        return media;
    }

    private SharedPreferences getPrefs() {
        return PbApp.getInstance().getPrefs();
    }

    private String getDescription() {
        return getPrefs().getString(
                "default_description",
                context.getString(R.string.preferences_default_description_value));
    }
}
