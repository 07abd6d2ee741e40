/*
 * Callback that receives one FileUploadProgressEvent per progress update of an upload.
 */
package com.bellazo.api.core;

/** Told of each part of a file body that an upload has sent. */
public interface IFileUploadProgressEventListener {
    void fileUploadProgressUpdate(FileUploadProgressEvent event);
}
