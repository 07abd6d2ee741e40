/*
 * Runs an ApiExecuteRunnable on its own thread and polls it until it reports done, aborting it if
 * upload progress never starts or stalls. Progress arrives through the listener callback, which
 * stores the latest upload information in a field that the polling loop reads on the calling
 * thread. The constructor registers the listener, so it is in place before execAndWatchUpload
 * starts the worker, and a failed run surfaces as the executor's stored exception.
 */
package com.bellazo.android.service;

import android.util.Log;

import com.bellazo.api.core.FileUploadProgressEvent;
import com.bellazo.api.core.IFileUploadProgressEventListener;
import com.bellazo.api.core.ObservableUpload;
import com.bellazo.api.service.UploadStrategy;

/**
 * Watches an upload to make sure it does not get
 * stuck below layer7 of the transport protocol and
 * times it out if so.
 * 
 */
public class UploadWatchdog implements IFileUploadProgressEventListener {

    public final static long UPLOAD_WATCHDOG_WAKE_UP = 5000;
    public final static long UPLOAD_WATCHDOG_TIMEOUT = 60000;
    /**
     * 60000 + 30 * 1000 = 90000 ms allowed before the first progress event arrives.
     */
    public final static long UPLOAD_WATCHDOG_UPLOAD_INFO_TIMEOUT = UPLOAD_WATCHDOG_TIMEOUT+30*1000;

    private static final String TAG = UploadWatchdog.class.getSimpleName();

    private ApiExecuteRunnable apiExecutor;
    private ObservableUpload uploadInfo;
    private long queueId;

    public UploadWatchdog(ApiExecuteRunnable apiExecutor, long queueId) {
        this.apiExecutor = apiExecutor;
        this.queueId = queueId;
        ((UploadStrategy) apiExecutor.getStrategy()).addFileUploadProgressEventListenter(this);
    }

    public void execAndWatchUpload() throws Exception {
        Thread t = new Thread(apiExecutor);

        // The stall clock starts at launch, so if information arrives at 50 s with 0 bytes sent,
        // the stall abort fires at 60 s from the start.
        long timeOfLastUpdate = System.currentTimeMillis();
        int lastBytesUploaded = 0;
        t.start();
        while (!apiExecutor.isDone(UPLOAD_WATCHDOG_WAKE_UP)) {
            long currentTime = System.currentTimeMillis();
            if (uploadInfo == null) {
                if (currentTime - timeOfLastUpdate >= UPLOAD_WATCHDOG_UPLOAD_INFO_TIMEOUT) {
                    // The loop keeps polling after the abort until the executor reports done.
                    apiExecutor.abort(false);
                    continue;
                } else {
                    Log.d(TAG, "Watchdog - No upload info yet, continuing: queueId=" + queueId);
                    continue;
                }
            }

            // An upload whose bytes are all sent is never aborted for stalling, however long the
            // executor takes to finish.
            boolean uploadComplete = uploadInfo.getBytesSent() >= uploadInfo.getTotalBytes();
            if (lastBytesUploaded != uploadInfo.getBytesSent()) {
                lastBytesUploaded = uploadInfo.getBytesSent();
                timeOfLastUpdate = System.currentTimeMillis();
            } else if (!uploadComplete
                    && currentTime - timeOfLastUpdate >= UPLOAD_WATCHDOG_TIMEOUT) {
                Log.w(TAG, "Watchdog has detected a stuck upload, aborting: queueId=" + queueId);
                try {
                    apiExecutor.abort(false);
                } catch (Exception e) {
                    // Let the execution continue.
                }
            }
        }

        // Reached only once the executor reports done; an aborted or failed run rethrows its
        // exception to the caller.
        if (!apiExecutor.isSuccess()) {
            throw apiExecutor.getException();
        }
    }

    @Override
    public void fileUploadProgressUpdate(FileUploadProgressEvent evt) {
        this.uploadInfo = evt.getUploadInformation();
    }
}
