package com.bellazo.android.widget;

/**
 * Passes the animation state from PbImageView back to whoever set this delegate up
 * 
 */
public interface PbImageViewAnimationDelegate {
    /**
     * Called with true when an animation starts and with false when it ends.
     */
    void animationInProgress(boolean inProgress);
}
