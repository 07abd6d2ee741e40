/*
 * Toggle button that shows its background bitmap as is when checked and as a grayscale copy when
 * unchecked. setBackgroundDrawable records a newly supplied background as the original and drops
 * the cached gray copy. Each drawable-state change builds the gray copy if it is missing, then
 * swaps the background between the two.
 */
package com.bellazo.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.bellazo.android.utils.DrawingUtils;

/**
 * This custom implementation shows the background drawable in grayscale during off mode.
 * 
 */
public class PbToggleButton extends ToggleButton {
    private Drawable grayedOut;
    private Drawable original;

    public PbToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PbToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PbToggleButton(Context context) {
        super(context);
        init();
    }
    
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // The backgrounds set by drawableStateChanged are the original or the gray copy, so they
        // are not recorded again. Only a background from outside replaces the original and forces
        // a new gray copy to be built.
        if (background != original && background != grayedOut) {
            this.original = background;
            this.grayedOut = null;
        }
    }

    /**
     * Called from every constructor, so haptic feedback is enabled on each instance.
     */
    protected void init() {
        setHapticFeedbackEnabled(true);
    }

    @Override
    protected void drawableStateChanged() {
        // swap between the original background and its grayscale version depending on the checked state
        super.drawableStateChanged();
        createGrayedOut();
        if (isChecked()) {
            this.setBackgroundDrawable(original);
        } else {
            this.setBackgroundDrawable(grayedOut);
        }
    }

    private void createGrayedOut() {
        if (this.grayedOut == null) {
            // The original must be a BitmapDrawable for this cast. The grayscale copy is made once
            // per original and reused until the background is replaced.
            Bitmap originalBitmap = ((BitmapDrawable) this.original).getBitmap();
            Bitmap grayScaleBitmap = DrawingUtils.makeGrayScale(originalBitmap);
            this.grayedOut = new BitmapDrawable(grayScaleBitmap);
        }
    }
}
