// Stand-in for ThinDownloadManager (not served on Maven Central): no retries.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public int getCurrentRetryCount() {
        return 0;
    }
}
