/*
 * Static debug helper that logs the caller's stack at debug level by passing a fresh Throwable.
 */
package com.bellazo.android.utils;

import android.util.Log;

/** Debugging aids. */
public final class Debug {

    private Debug() {
    }

    /** Logs the calling thread's stack under the tag. */
    public static void showCallStack(String tag) {
        Log.d(tag, "call stack", new Throwable());
    }
}
