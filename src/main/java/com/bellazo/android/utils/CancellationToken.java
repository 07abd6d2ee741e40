/*
 * One-way cancel flag shared by the requester and the background work; nothing here ever clears
 * it.
 */
package com.bellazo.android.utils;

/** Lets the one who asked for a piece of background work call it off; the work checks it. */
public class CancellationToken {

    /**
     * Volatile, so a cancel set on one thread is seen by a worker polling on another.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
