package com.bellazo.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.service.UploadService;
import com.bellazo.api.service.model.Media;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Async task to download a media file to permanent external storage.
 * <p/>
 * Handles inserting the media item into the MediaStore. Will trigger a media scanner run
 * to ensure our in-app caches of media pick up the item.
 * <p/>
 * This task does no calculation to determine if a download is necessary or not. It will download whenever it is
 * executed, or fail to download.
 */
public class DownloadMediaTask extends AsyncTask<String, Integer, Uri>
        implements MediaScannerNotifier.MediaScannerNotifierListener {

    /**
     * Field initialisers and retry count: only IO_RECOVERABLE failures loop, so at most 3
     * downloads run per execution.
     */
    private static final String TAG = "DownloadImageTask";

    /**
     * Reason constants for download failure.
     */
    public enum Reason {

        /**
         * The server returned a 404.
         */
        FILE_NOT_FOUND,

        /**
         * Some type of IO exception indicating that the download may be re-tried.
         */
        IO_RECOVERABLE,

        /**
         * Some type of IO exception indicating that the exception is not recoverable.
         */
        IO_UNRECOVERABLE,

        /**
         * The download failed because we ran out of memory.
         */
        OUT_OF_MEMORY,

        /**
         * The download was cancelled by the user.
         */
        CANCELLED,

        /**
         * The error was encountered when attempting to decode the bitmap.
         */
        BITMAP_CREATION,

        /**
         * The error was encountered when attempting the media store insert.
         */
        INSERT_FAILED,

        /**
         * The output stream for the download could not be opened.
         */
        DOWNLOAD_MISSING,

        /**
         * An unexpected error occurred and we don't have categorization for the error yet.
         */
        UNEXPECTED
    }

    /**
     * Set only in ready(), from the URI the media scanner reports. It stays null until success.
     */
    private Uri downloadUri;
    private Media media;
    private Context context;
    private ContentResolver contentResolver;
    private Reason reason;
    private String reasonMessage;
    private Bitmap bitmap;
    private boolean bitmapSupplied;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private OnCancelListener cancelListener;
    private int maxDownloadAttempts = 3; // max# of times to attempt recoverable errors

    public DownloadMediaTask(Context context, Media media) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.media = media;
    }

    public interface OnSuccessListener {
        void onSuccess(DownloadMediaTask task);
    }

    public interface OnFailureListener {
        void onFailure(DownloadMediaTask task);
    }

    public interface OnCancelListener {
        void onCancel(DownloadMediaTask task);
    }

    public DownloadMediaTask setSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public DownloadMediaTask setFailureListener(OnFailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public DownloadMediaTask setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Sets an optional bitmap to be used. If the image already exists as a bitmap, providing it here should
     * serve to eliminate re-downloading it and avoid possible OOM issues. If this method is used, the bitmap
     * is expected to be valid. Either a bitmap is provided, or it is not.
     */
    public DownloadMediaTask setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null argument leaves bitmapSupplied false, so the task downloads and decodes as if
        // setBitmap had not been called.
        bitmapSupplied = this.bitmap != null;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getDownloadUri() {
        return downloadUri;
    }

    public Reason getReason() {
        return this.reason;
    }

    public String getReasonMessage() {
        return this.reasonMessage;
    }

    /**
     * Should be called after the download has been completely processed to free up any memory resources.
     */
    public void freeResources() {
        // Only a bitmap given through setBitmap is recycled. One decoded during the download stays
        // with whoever holds getBitmap().
        if (bitmapSupplied && bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Every path through onPostExecute resumes uploads again: the failure branch directly, and
     * success through ready(). A cancelled task resumes them in onCancelled.
     */
    @Override
    protected void onPreExecute() {
        // disable resumed uploads from occurring
        UploadService.suspendAutoUploads(this.context);
    }

    @Override
    protected void onPostExecute(Uri result) {

        // A null result means failure, and getReason() and getReasonMessage() hold the cause from
        // the last attempt. Success is reported only from ready(), so listeners see downloadUri
        // set.
        if (result == null) {
            // notify of failure
            if (failureListener != null) {
                failureListener.onFailure(this);
            }
            UploadService.resumeAutoUploads(this.context, true);

        } else {
            // wait for the media scanner to notify that our download is indexed. Then fire off
            // the success callback.
            MediaScannerNotifier.run(context, new Handler(), result, this);
        }
    }

    @Override
    protected Uri doInBackground(String... params) {

        Uri result = null;

        // A first parameter overrides the media URL; further parameters are ignored.
        String url = media.getUrl();
        if (params.length > 0) {
            url = params[0];
        }

        DownloadHandler downloader = null;

        for (int attempt = 0; attempt < maxDownloadAttempts; attempt++) {

            // Cleared on every attempt so a retry that succeeds reports no stale reason.
            reason = null;
            reasonMessage = null;

            if (attempt > 0) {
                Log.e(TAG, "Retrying download: " + url);
            }

            try {

                CacheManager.freeMemoryResources();

                // A new handler per attempt, so no buffer or media store record from a failed
                // attempt is reused. A media type other than IMAGE or VIDEO gives null here and
                // ends as UNEXPECTED through the NullPointerException.
                downloader = getDownloadHandler();
                result = downloader.download(url);

                // ensure file dates are real
                if (result != null) {
                    PbApp.setMediaDates(context, result, media);
                }

                // Any completed download ends the loop, even one that returned null.
                break;

            } catch (DownloadHandlerException e) {
                Log.e(TAG, "Download failed: " + url, e);
                reason = e.getReason();
                reasonMessage = e.getMessage();
                // CANCELLED and every non-recoverable reason stop at once; only IO_RECOVERABLE
                // uses another attempt. When attempts run out, result stays null and the last
                // reason stays set.
                if (reason == Reason.CANCELLED) {
                    break;
                }
                if (reason == Reason.IO_RECOVERABLE) {
                    continue; // retry if attempts remaining
                }
                break;

            } catch (Exception e) {
                // unknown/unexpected error
                Log.e(TAG, "Unexpected exception: " + url, e);
                reason = Reason.UNEXPECTED;
                reasonMessage = e.getMessage();
                break;
            }
        }

        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        UploadService.resumeAutoUploads(this.context, true);
    }

    private DownloadHandler getDownloadHandler() {
        DownloadHandler realDownloader = null;
        switch (media.getType()) {
            case IMAGE:
                realDownloader = new ImageDownloadHandler();
                break;
            case VIDEO:
                realDownloader = new VideoDownloadHandler();
                break;
        }
        return realDownloader;
    }

    @Override
    public void ready(String path, Uri uri) {
        // Stored before the listener runs so getDownloadUri() is valid inside onSuccess.
        this.downloadUri = uri;
        if (successListener != null) {
            successListener.onSuccess(this);
        }
        UploadService.resumeAutoUploads(this.context, true);
    }

    /**
     * Carries the Reason that doInBackground uses to choose between retrying and stopping.
     */
    private static class DownloadHandlerException extends Exception {

        private Reason reason;

        public DownloadHandlerException(String message, Reason reason) {
            super(message);
            this.reason = reason;
        }

        public DownloadHandlerException(Throwable throwable, Reason reason) {
            super(throwable);
            this.reason = reason;
        }

        public Reason getReason() {
            return this.reason;
        }
    }

    /**
     * Handles the download of a url to the media store and transferring byte content between an
     * input and output stream.
     */
    private abstract class DownloadHandler {

        /**
         * Total bytes received in the last transfer. The image path decodes exactly this many
         * bytes.
         */
        protected int bytesRead;

        public abstract Uri download(String url) throws DownloadHandlerException;

        protected void transfer(String url) throws DownloadHandlerException {

            InputStream input = null;
            OutputStream output = null;
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet();
                getRequest.setURI(new URI(url));
                HttpResponse response = httpclient.execute(getRequest);
                // 404 gets its own reason; any other status outside 2xx fails without a retry, so
                // an error page is never stored as the media.
                int status = response.getStatusLine().getStatusCode();
                if (status == 404) {
                    // Not caught by the clauses below, so it leaves transfer as is; finally still
                    // runs with both streams null.
                    throw new DownloadHandlerException("File not found on server.", Reason.FILE_NOT_FOUND);
                }
                if (status < 200 || status >= 300) {
                    throw new DownloadHandlerException("Server answered " + status + ".", Reason.IO_UNRECOVERABLE);
                }
                input = new BufferedInputStream(response.getEntity().getContent(), 4096);
                output = openOutputStream();
                final byte[] buffer = new byte[4096];
                int len;
                int ttl = 0;
                while ((len = input.read(buffer)) != -1) {
                    // Checked after each read, so the chunk just read is dropped and nothing more
                    // is written.
                    if (isCancelled()) {
                        throw new DownloadHandlerException("Cancelled by user.", Reason.CANCELLED);
                    }
                    ttl += len;
                    bytesRead = ttl;
                    output.write(buffer, 0, len);
                }
                output.flush();

            } catch (OutOfMemoryError oom) {
                Log.e(TAG, "Ran out of memory during download.", oom);
                throw new DownloadHandlerException(oom, Reason.OUT_OF_MEMORY);

            } catch (URISyntaxException urie) {
                Log.e(TAG, "Download error.", urie);
                // A malformed URL fails the same way on every try, so it is not retried.
                throw new DownloadHandlerException(urie, Reason.IO_UNRECOVERABLE);

            } catch (IOException ioe) {
                Log.e(TAG, "Download error.", ioe);
                // Network and stream errors are retried by doInBackground while attempts remain.
                throw new DownloadHandlerException(ioe, Reason.IO_RECOVERABLE);

            } finally {
                // closeQuietly ignores null streams and close errors, so the exception already
                // thrown is the one reported.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
        }

        /**
         * Delegates to the implementing class to open an output stream for transferring the download. The
         * calling function is responsible for closing the stream.
         */
        protected abstract OutputStream openOutputStream() throws DownloadHandlerException;
    }

    /**
     * Handles inserting the image into the media store. Accepts an optional bitmap in case one is
     * already available.
     */
    private class ImageDownloadHandler extends DownloadHandler {

        private Uri uri;
        private PbByteArrayOutputStream byteStream;

        @Override
        public Uri download(String url) throws DownloadHandlerException {
            // The stored image comes from the decoded bitmap, not from the downloaded bytes.
            acquireBitmap(url);
            insert();
            return uri;
        }

        protected void acquireBitmap(String url) throws DownloadHandlerException {
            // Skips the download entirely when a bitmap was supplied through setBitmap.
            if (bitmap == null) {
                transfer(url);
                try {
                    System.gc();
                    byte[] rawBytes = byteStream.getBuffer();
                    // Decodes only the bytesRead bytes received, whatever the buffer's length.
                    bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, bytesRead);
                } catch (Exception e) { // could be a jpeg related issue
                    Log.e(TAG, "Error decoding bitmap", e);
                    throw new DownloadHandlerException(e, Reason.BITMAP_CREATION);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Error decoding bitmap", e);
                    throw new DownloadHandlerException(e, Reason.BITMAP_CREATION);
                }
                // decodeByteArray returns null for data it cannot decode.
                if (bitmap == null) {
                    throw new DownloadHandlerException("Unexpected error creating bitmap", Reason.BITMAP_CREATION);
                }
            }
        }

        protected void insert() throws DownloadHandlerException {
            System.gc();
            try {
                String uriStr = MediaStore.Images.Media.insertImage(contentResolver,
                        bitmap, media.getName(), "PbDownload- " + media.getDescription());

                if (uriStr == null) {
                    throw new DownloadHandlerException("Failed to insert media store record for image.", Reason.INSERT_FAILED);
                }

                this.uri = Uri.parse(uriStr);

            } catch (Exception ioe) {
                throw new DownloadHandlerException("Failed to insert media store record for image.", Reason.INSERT_FAILED);

            } catch (OutOfMemoryError oom) {
                Log.e(TAG, "Download failed, out of memory inserting into gallery", oom);
                throw new DownloadHandlerException(oom, Reason.OUT_OF_MEMORY);

            } finally {
                System.gc();
            }
        }

        @Override
        protected OutputStream openOutputStream() throws DownloadHandlerException {
            // The whole image is held in memory. transfer closes this stream, and acquireBitmap
            // reads its buffer afterwards.
            byteStream = new PbByteArrayOutputStream();
            return byteStream;
        }
    }

    /**
     * Handles inserting the video into the media store at the start of the download. Note that once the
     * download is complete the media scanner will be run.
     */
    private class VideoDownloadHandler extends DownloadHandler {

        private Uri uri;

        @Override
        public Uri download(String url) throws DownloadHandlerException {
            // The record must exist first because openOutputStream writes to its URI.
            insertMediaStoreRecord();
            try {
                transfer(url);
            } catch (DownloadHandlerException dhe) {
                // Deletes the empty record so a failed or cancelled attempt leaves no gallery
                // entry; a retry inserts a new one.
                removeMediaStoreRecord();
                throw dhe;
            }
            return uri;
        }

        @Override
        protected OutputStream openOutputStream() throws DownloadHandlerException {
            try {
                // Requires uri from insertMediaStoreRecord.
                return contentResolver.openOutputStream(uri);
            } catch (FileNotFoundException fne) {
                throw new DownloadHandlerException(fne, Reason.DOWNLOAD_MISSING);
            }
        }

        private void insertMediaStoreRecord() throws DownloadHandlerException {

            String title = media.getName();
            String description = "PbDownload- " + media.getDescription();

            // Capacity matches the two values put below.
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Video.VideoColumns.TITLE, title);
            values.put(MediaStore.Video.VideoColumns.DESCRIPTION, description);

            try {
                uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                Log.e(TAG, "Exception inserting media.", e);
                throw new DownloadHandlerException(e, Reason.INSERT_FAILED);
            }

            if (uri == null) {
                throw new DownloadHandlerException("Failed to insert media store record for video.", Reason.INSERT_FAILED);
            }
        }

        private void removeMediaStoreRecord() {
            // Errors are logged and dropped so the download's own exception is the one rethrown.
            try {
                contentResolver.delete(uri, null, null);
            } catch (Exception e) {
                Log.e(TAG, "Failed to delete media record.", e);
            }
        }
    }
}
