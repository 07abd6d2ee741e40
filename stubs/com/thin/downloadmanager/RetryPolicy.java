// Stand-in for ThinDownloadManager (not served on Maven Central): written from its callers.
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getCurrentRetryCount();
}
