package com.bellazo.android.activity;

/**
 * A enum for various states that an activity can be in.
 */
public enum ActivityLifecycleState {
    /**
     * State before onCreate; INSTANTIATED maps here.
     */
    NONE,
    CREATED,    // after onCreate()
    STARTED,    // after onStart() or from PAUSED
    RUNNING,    // after onResume()
    DESTORYED,   // after onDestory()
}
