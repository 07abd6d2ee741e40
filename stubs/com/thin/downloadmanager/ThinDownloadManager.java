// Stand-in for ThinDownloadManager (not served on Maven Central): downloads each request on a
// small thread pool with HttpURLConnection into its destination file, and reports to the request's
// listener on the main thread. query() answers STATUS_NOT_FOUND (64) for an id that is not queued
// or running.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    public static final int STATUS_PENDING = 1 << 1;
    public static final int STATUS_RUNNING = 1 << 3;
    public static final int STATUS_NOT_FOUND = 1 << 6;

    private static final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService pool;
    private final Map<Integer, Integer> states = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int add(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        request.id = id;
        states.put(id, STATUS_PENDING);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                states.put(id, STATUS_RUNNING);
                try {
                    download(request);
                    post(request, 0, null);
                } catch (Exception e) {
                    // Every failure gives error code 1 here, with the exception's message, while
                    // the library reports distinct error codes.
                    post(request, 1, String.valueOf(e.getMessage()));
                } finally {
                    states.remove(id);
                }
            }
        });
        return id;
    }

    public int query(int downloadId) {
        Integer state = states.get(downloadId);
        return state == null ? STATUS_NOT_FOUND : state;
    }

    private void download(final DownloadRequest request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        try {
            if (c.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + c.getResponseCode());
            final long total = c.getContentLength();
            File out = new File(request.getDestinationURI().getPath());
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    final long d = done;
                    final DownloadStatusListenerV1 l = request.getStatusListenerV1();
                    if (l != null && total > 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onProgress(request, total, d, (int) (d * 100 / total));
                            }
                        });
                    }
                }
            }
        } finally {
            c.disconnect();
        }
    }

    private void post(final DownloadRequest request, final int error, final String message) {
        final DownloadStatusListenerV1 l = request.getStatusListenerV1();
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) l.onDownloadComplete(request);
                else l.onDownloadFailed(request, error, message);
            }
        });
    }
}
