/*
 * Feeds every touch to a scale detector that keeps a zoom factor between 1 and 4 and applies it
 * through the image matrix. The view switches to matrix scaling on the first zoom step and back to
 * fit-center when the zoom returns to 1.
 */
package com.bellazo.android.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that the user zooms with two fingers (1x to 4x, about the gesture's focus).
 */
public class TouchImageView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private final Matrix zoom = new Matrix();
    /**
     * The current total zoom, where 1 means unzoomed. onScale keeps it within 1 to 4.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The product is clamped to the range. For example, a scale of 3.5 and a gesture
                // factor of 1.5 give 4, so the step applied is 4 / 3.5 ≈ 1.14 and the matrix never
                // passes 4x.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                    zoom.reset();
                } else {
                    // On the first zoom step the fit-center matrix is copied, so zooming starts
                    // from the image as it was shown.
                    if (getScaleType() != ScaleType.MATRIX) {
                        zoom.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                    setImageMatrix(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true on ACTION_DOWN keeps the rest of the gesture's events coming to this
        // view.
        return detector.isInProgress() || super.onTouchEvent(event)
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
