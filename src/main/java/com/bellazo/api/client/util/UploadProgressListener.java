package com.bellazo.api.client.util;

/**
 * Callback interface that is notified of the progress of an upload.
 */
public interface UploadProgressListener {

    /**
     * This method will be called to report on the progress of the upload.
     * Implementors should be sure not to block in their implementations of this
     * method.
     *
     * @param completedBytes The number of bytes uploaded thus far.
     * @param totalBytes     The total number of bytes for the upload.
     */
    void notifyProgress(long completedBytes, long totalBytes);
}
