/*
 * Image view whose displayed matrix is a fit matrix (base) followed by a user zoom-and-pan matrix
 * (zoom). fit rebuilds base whenever the drawable or the view size changes, and pinch gestures and
 * drags change zoom. apply always recombines the two into shown and hands it to the view.
 * zoomLevel records the cumulative pinch scale, kept between 1 and MAX_ZOOM, and decides both
 * whether drags pan and whether the view claims the touches.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The full-screen image of the media detail pager: fits the image to the view, zooms with a
 * pinch and pans while zoomed. While the image is zoomed in, the pager leaves the touches to it
 * ({@link #shouldIntercept()}).
 */
public class DetailImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * Fit-to-view scale plus centring offset; stays identity when the drawable or the view has no
     * size yet.
     */
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    /**
     * Reused result of base followed by zoom, rebuilt on every apply.
     */
    private final Matrix shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Cumulative pinch scale; 1 means the whole image is fitted, and onScale's clamp keeps it
     * within 1 to MAX_ZOOM.
     */
    private float zoomLevel = 1f;
    private float lastX, lastY;

    public DetailImageView(Context context) {
        this(context, null);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the cumulative level stays within 1 to MAX_ZOOM: at zoomLevel
                // 3, a pinch factor of 2 is cut to 4/3, which lands exactly on 4.
                float factor = Math.max(1f / zoomLevel, Math.min(MAX_ZOOM / zoomLevel, detector.getScaleFactor()));
                zoomLevel *= factor;
                // Scaling about the focus point keeps the spot under the fingers still; zoom acts
                // in view coordinates, after base.
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    /** Whether the pager may take the touches: only while the image is not zoomed in. */
    public boolean shouldIntercept() {
        return zoomLevel <= 1f;
    }

    /** Back to the whole image. */
    public void performImageZoomOut() {
        zoomLevel = 1f;
        zoom.reset();
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed and is refitted to its own dimensions.
        zoomLevel = 1f;
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on DOWN is what makes the view receive the MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not mid-pinch, by the finger's movement since the
                // last event.
                if (!scaleDetector.isInProgress() && zoomLevel > 1f) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // The last point is updated even when not panning, so a pan that starts right
                // after a pinch doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Claims the gesture only while zoomed or pinching; otherwise false lets the touch go
        // elsewhere.
        return zoomLevel > 1f || scaleDetector.isInProgress();
    }

    /** Fits the drawable into the view, centred. */
    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        // Skips the fit when the drawable has no intrinsic size or the view isn't laid out yet,
        // leaving base as identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Uniform scale by the tighter axis: a 2000x1000 image in a 1000x1000 view gets 0.5
            // and shows at 1000x500. The next line then shifts it down 250 to centre it.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            base.postScale(scale, scale);
            base.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        shown.set(base);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }
}
