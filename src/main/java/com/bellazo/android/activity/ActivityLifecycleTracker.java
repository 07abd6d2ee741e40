/*
 * Stores only the most recent lifecycle transition and derives the activity's current state from
 * it on demand. The owning activity must call each on* method from its matching lifecycle
 * callback. Nothing here checks that transitions arrive in a valid order.
 */
package com.bellazo.android.activity;

public class ActivityLifecycleTracker {

    /**
     * Public and mutable, so outside code can overwrite it without going through the on* methods.
     */
    public ActivityLifecycleTransition lastTransition;

    public ActivityLifecycleTracker() {
        lastTransition = ActivityLifecycleTransition.INSTANTIATED;
    }

    public ActivityLifecycleTransition getLastLifecycleTransition() {
        return lastTransition;
    }

    /**
     * Get's the current lifecycle state of this activity.
     *
     * @return the current lifecycle state of this activity.
     */
    public ActivityLifecycleState getActivityLifecycleState() {
        ActivityLifecycleState newState = ActivityLifecycleState.NONE;
        switch (lastTransition) {
        case CREATED:
            newState = ActivityLifecycleState.CREATED;
            break;
        case DESTORYED:
            newState = ActivityLifecycleState.DESTORYED;
            break;
        case INSTANTIATED:
            newState = ActivityLifecycleState.NONE;
            break;
        // Pausing steps back from RUNNING to STARTED, and stopping (below) steps back to CREATED,
        // retracing the forward path in reverse.
        case PAUSED:
            newState = ActivityLifecycleState.STARTED;
            break;
        case RESUMED:
            newState = ActivityLifecycleState.RUNNING;
            break;
        case STARTED:
            newState = ActivityLifecycleState.STARTED;
            break;
        case STOPPED:
            newState = ActivityLifecycleState.CREATED;
            break;
        // Reached only by a transition constant that has no case above.
        default:
            throw new IllegalStateException("Invalid transition: " + lastTransition);
        }

        return newState;
    }

    public void onCreate() {
        lastTransition = ActivityLifecycleTransition.CREATED;
    }

    public void onStart() {
        lastTransition = ActivityLifecycleTransition.STARTED;
    }

    public void onResume() {
        lastTransition = ActivityLifecycleTransition.RESUMED;
    }

    public void onPause() {
        lastTransition = ActivityLifecycleTransition.PAUSED;
    }

    public void onStop() {
        lastTransition = ActivityLifecycleTransition.STOPPED;
    }

    public void onDestroy() {
        lastTransition = ActivityLifecycleTransition.DESTORYED;
    }
}
