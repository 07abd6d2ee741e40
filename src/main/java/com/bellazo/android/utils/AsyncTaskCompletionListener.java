/*
 * Callback through which a finished MonitoredAsyncTask reports itself and its Outcome to a
 * listener.
 */
package com.bellazo.android.utils;

/** Told when a {@link MonitoredAsyncTask} has finished, with how it ended. */
public interface AsyncTaskCompletionListener {
    void taskCompleted(MonitoredAsyncTask<?, ?> task, MonitoredAsyncTask.Outcome outcome);
}
