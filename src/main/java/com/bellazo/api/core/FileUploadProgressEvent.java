/*
 * Event that wraps the ObservableUpload in progress; getPercentComplete derives a whole-number
 * percentage from its byte counts.
 */
package com.bellazo.api.core;

import java.util.EventObject;

/** Progress of an upload, fired by {@link PhotobucketAPI} as the file body goes out. */
public class FileUploadProgressEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final ObservableUpload upload;

    public FileUploadProgressEvent(Object source, ObservableUpload upload) {
        super(source);
        this.upload = upload;
    }

    public ObservableUpload getUploadInformation() {
        return upload;
    }

    /** 0 to 100; 100 for an empty file. */
    public int getPercentComplete() {
        long total = upload.getTotalBytes();
        // Integer division truncates: 999 of 1000 bytes gives 99, so 100 appears only once
        // everything is sent. A zero or negative total counts as complete.
        return total <= 0 ? 100 : (int) (upload.getBytesSent() * 100L / total);
    }
}
