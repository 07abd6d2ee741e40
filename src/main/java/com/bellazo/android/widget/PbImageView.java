/*
 * ImageView that tracks whether a view animation is running and reports each start and end to a
 * delegate. The platform calls onAnimationStart and onAnimationEnd around an animation. Both hooks
 * set the flag and then pass the same value to the delegate. Both call the delegate without a null
 * check, so it has to be set before any animation starts.
 */
package com.bellazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PbImageView extends ImageView {
    private PbImageViewAnimationDelegate animationDelegate;
    private boolean animationInProgress;

    public PbImageView(Context context) {
        super(context);
        this.animationInProgress = false;
    }

    public PbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationInProgress = false;
    }

    public PbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animationInProgress = false;
    }
    
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        this.animationInProgress = true;
        animationDelegate.animationInProgress(true);
    }
    
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        this.animationInProgress = false;
        animationDelegate.animationInProgress(false);
    }
    
    public boolean isAnimationInProgress() {
        return animationInProgress;
    }
    
    /**
     * Lets callers overwrite the flag directly; the next start or end hook sets it again.
     */
    public void setAnimationInProgress(boolean animationInProgress) {
        this.animationInProgress = animationInProgress;
    }

    public PbImageViewAnimationDelegate getAnimationDelegate() {
        return animationDelegate;
    }

    public void setAnimationDelegate(PbImageViewAnimationDelegate animationDelegate) {
        this.animationDelegate = animationDelegate;
    }
}
