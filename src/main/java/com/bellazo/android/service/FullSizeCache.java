/*
 * Image cache for full-size pictures that sends every network fetch through one FIFO queue, so
 * these downloads run one after another on a single drain task. getFromNetwork wraps the inherited
 * fetch in a Runnable and queues it, submitting processDownloadQueue to the ThrottledAsyncTask
 * executor when no drain is active. The queue list doubles as the lock guarding downloadRunning.
 */
package com.bellazo.android.service;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.utils.CancellationToken;

import java.io.File;
import java.util.LinkedList;

public class FullSizeCache extends PbWebImageCache {
    private static final String TAG = "FullSizeCache";
    private LinkedList<Runnable> downloadQueue = new LinkedList<Runnable>();
    /**
     * True while a drain task exists; read and written only under the downloadQueue lock.
     */
    private boolean downloadRunning;

    public FullSizeCache(String name, File cacheRoot, int maxMemSize, int maxDiskSize) {
        super(name, cacheRoot, maxMemSize, maxDiskSize);
    }

    @Override
    protected Drawable createPlaceholder() {
        Resources res = PbApp.getInstance().getApplicationContext().getResources();
        return res.getDrawable(R.drawable.full_placeholder);
    }

    @Override
    protected void getFromNetwork(final String url,
            final ImageSource.FetchCompletedListener listener,
            final CancellationToken cancellationToken,
            final File cacheFile,
            final int maxRetries) {
        Runnable getTask = new Runnable() {
            @Override
            public void run() {
                FullSizeCache.super
                        .getFromNetwork(url, listener, cancellationToken, cacheFile, maxRetries);
            }
        };
        synchronized (downloadQueue) {
            downloadQueue.add(getTask);
            // Only the first request after the queue empties starts a drainer; later ones just
            // join the queue.
            if (!downloadRunning) {
                downloadRunning = true;
                Runnable processDownloadQueueTask = new Runnable() {
                    @Override
                    public void run() {
                        processDownloadQueue();
                    }
                };
                ThrottledAsyncTask.getExecutor().execute(processDownloadQueueTask);
            }
        }
    }

    protected void processDownloadQueue() {
        boolean run = true;
        while (run) {
            Runnable task;
            // Polling and the flag reset share one lock with getFromNetwork, so a concurrently
            // added request is either polled by this loop or sees downloadRunning false and starts
            // a new drainer. Each task runs outside the lock, so requests can keep queuing during
            // a download.
            synchronized (downloadQueue) {
                task = downloadQueue.poll();
                if (task == null) {
                    run = false;
                    downloadRunning = false;
                }
            }
            if (task != null) {
                task.run();
            }
        }
    }

    @Override
    protected Download downloadImage(String url, int defaultBufferSize) throws Exception {
        // The caller's buffer size is ignored; full-size downloads always use a 10,240-byte
        // buffer.
        return super.downloadImage(url, 10240);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
