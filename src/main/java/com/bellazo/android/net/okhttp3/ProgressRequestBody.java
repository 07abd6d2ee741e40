package com.bellazo.android.net.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellazo.android.app.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private static final String LOGTAG = ConfigManager.buildTag(ProgressRequestBody.class);
    private String contentType;
    private File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressRequestBody.UploadCallbacks listener;
    private String path;

    public ProgressRequestBody(File file, String contentType, ProgressRequestBody.UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    private void run() {
        this.listener.onStart();
    }

    @Override
    public long contentLength() throws IOException {
        return this.file.length();
    }

    @Override
    public MediaType contentType() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.contentType);
        builder.append("/*");
        return MediaType.parse(builder.toString());
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Posted before the first chunk, so onStart runs before any progress update.
        this.handler.post(() -> {
            this.run();
        });
        long length = this.file.length();
        byte[] buffer = new byte[4096];
        long written;
        try {
            FileInputStream stream = new FileInputStream(this.file);

            try {
                written = 0L;

                int read;
                // An empty file ends the loop at once, so no progress update is posted and
                // onFinish directly follows onStart.
                while((read = stream.read(buffer)) != -1) {
                    written += (long)read;
                    sink.write(buffer, 0, read);
                    this.handler.post(new ProgressRequestBody.ProgressUpdate(length, written));
                }
            } catch (Throwable t) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }

                throw t;
            }

            stream.close();
        } catch (IOException e) {
            this.handler.post(() -> {
                this.listener.onError("IOException: " + e.getMessage());
            });
            Log.e(LOGTAG, "IOException", e);
            // Rethrown after the listener is told, so OkHttp still sees the upload fail.
            throw e;
        }

        this.handler.post(() -> {
            this.listener.onFinish();
        });
    }

    public class ProgressUpdate implements Runnable {
        public long total;
        public long written;

        public ProgressUpdate(long total, long written) {
            this.written = written;
            this.total = total;
        }

        @Override
        public void run() {
            // Percent comes from the counts captured when the update was posted, truncated by the
            // int cast: 3000 of 8192 bytes gives 36.62, reported as 36.
            double percent = (double)this.written / (double)this.total * 100.0D;
            ProgressRequestBody.this.listener.onProgressUpdate((int)percent);
        }
    }

    public interface UploadCallbacks {
        void onError(String message);

        void onFinish();

        void onProgressUpdate(int progress);

        void onStart();
    }
}
