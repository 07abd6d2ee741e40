package com.bellazo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Used to control the speed of the fling effect on Gallery
 */
public class PbGallery extends Gallery {
    private static final String TAG = "PbGallery"; //$NON-NLS-1$
    private static final float TAMPERED_FLING_VELOCITY = 600;

    public PbGallery(Context context) {
        super(context);
    }

    public PbGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PbGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the sign of the incoming horizontal velocity is kept. Every fling runs at 600 in that
     * direction, so a slow swipe and a fast one scroll alike. A velocity of exactly zero counts as
     * positive.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // use velocity as a sign, set it to the value we need
        if (velocityX < 0) {
            return super.onFling(e1, e2, -TAMPERED_FLING_VELOCITY, velocityY);
        } else {
            return super.onFling(e1, e2, TAMPERED_FLING_VELOCITY, velocityY);            
        }
    }
}
