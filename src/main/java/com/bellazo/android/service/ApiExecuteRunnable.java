package com.bellazo.android.service;

import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.exception.CommunicationException;

public class ApiExecuteRunnable implements Runnable {

    private static final String TAG = "ApiExecuteRunnable";
    private Strategy strategy;
    private boolean success = false;
    private boolean done = false;
    private boolean userAbort = false;
    private Exception exception = null;
    /**
     * waitLock guards done and the wait/notify handshake. success and exception are written
     * outside it.
     */
    private Object waitLock = new Object();

    /**
     * Initializes a new instance of {@link ApiExecuteRunnable}.
     * @param strategy strategy to execute.
     */
    public ApiExecuteRunnable(Strategy strategy) {
        this.strategy = strategy;

    }

    /**
     * Gets the strategy of this executor.
     * @return strategy associated with this executor.
     */
    public Strategy getStrategy() {
        return this.strategy;
    }

    @Override
    public void run() {
        try {
            PbApp.getApiService().execute(this.strategy);
            // success becomes true only when execute returns without throwing.
            this.success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception occured during API execution of strategy", e);
            this.exception = e;
        } finally {
            // done is set in finally, so a waiter is woken on failure as well as success.
            synchronized (this.waitLock) {
                this.done = true;
                this.waitLock.notify();
            }
        }
    }

    /**
     * Attempts to abort the upload.
     * @param userAbort {@code true} if the abort is in response to a user request.
     * @return result of aborting the strategy's API.
     */
    public boolean abort(boolean userAbort) {
        this.userAbort = userAbort;
        boolean ret = false;
        synchronized (waitLock) {
            if (this.strategy != null) {
                // Marks done and wakes a waiter before the API's own abort is called.
                done = true;
                if (this.userAbort) {
                    exception = new UserAbortedException("User aborted upload.");
                } else {
                    exception = new CommunicationException("Aborted API execute.");
                }
                this.waitLock.notify();
                ret = this.strategy.getApi().abort();
            }
        }
        return ret;
    }

    /**
     * Returns {@code true} when the strategy has been executed or when it was aborted.
     * @param timeout
     * @return
     */
    public boolean isDone(long timeout) {
        synchronized (this.waitLock) {
            try {
                // done is checked before waiting, so a call made after completion returns at
                // once. A timeout of 0 waits until notified.
                if (!this.done) {
                    this.waitLock.wait(timeout);
                }
            } catch (InterruptedException e) {
                // Do nothing
            }
            return this.done;
        }
    }

    /**
     * Returns {@code true} if strategy executed successfully.
     * @return {@code true} if strategy executed successfully.
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Returns {@code true} if the execution was aborted by explicit user action.
     * @return
     */
    public boolean isUserAbort() {
        return this.userAbort;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Class which wraps exceptions specifically due to user request.
     */
    public static class UserAbortedException extends Exception {

        private static final long serialVersionUID = -7929851573561765753L;

        public UserAbortedException() {
            super();
        }

        public UserAbortedException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public UserAbortedException(String detailMessage) {
            super(detailMessage);
        }

        public UserAbortedException(Throwable throwable) {
            super(throwable);
        }
    }
}
