/*
 * Progress holder for one upload. The total is fixed at construction, and the sent count is
 * written only from this package, through setBytesSent.
 */
package com.bellazo.api.core;

/** How far one upload has got: bytes sent of the file's total. */
public class ObservableUpload {

    private final long totalBytes;
    /**
     * Volatile, so a reader on another thread sees the latest count.
     */
    private volatile long bytesSent;

    public ObservableUpload(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** As an int, as the upload watchdog counts it. */
    public int getBytesSent() {
        // The long is narrowed to int, so beyond Integer.MAX_VALUE bytes the returned value wraps.
        return (int) bytesSent;
    }

    void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }
}
