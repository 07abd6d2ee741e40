package com.bellazo.android.activity;

/**
 * A enum for various lifecycle transitions that an activity can go through.
 */
public enum ActivityLifecycleTransition {
    /**
     * Each value names the callback just run; ActivityLifecycleTracker maps it to a state.
     */
    INSTANTIATED,   // by the constructor - before any lifecycle methods were called
    CREATED,        // after onCreate()
    STARTED,        // after onStart()
    RESUMED,        // after onResume()
    PAUSED,         // after onPause()
    STOPPED,        // after onStop()
    DESTORYED       // after onDestory()
}
