/*
 * Draws the crop overlay and turns touches into crop rect changes stored in TransformSettings.
 * drawUI darkens everything outside the screen crop rect, or masks a circle for circle crops, then
 * draws corner marks, a thirds grid and edge lines. In onMotionEvent a gesture start snapshots the
 * world transformation and grabs the nearest corner within 40 density units. Later moves drag that
 * corner, clipped to bounds through SIDE and fitEdgesInBounds, and write the result back through
 * setCropRectFromScreen. Without a grabbed corner, the crop rect is panned and scaled from its
 * start copy. updateCropRect pushes the crop rect to EditorShowState once bounds and stage have a
 * positive size.
 */
package ly.img.android.pesdk.backend.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import ly.img.android.pesdk.utils.LineMath;
import ly.img.android.pesdk.backend.layer.base.UILayer;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.TouchEvent;

import ly.img.android.pesdk.backend.model.constant.RectEdge;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

/**
 * Layer that draws the crop overlay and handles the crop gestures.
 */
public class TransformUILayer extends UILayer {

    /**
     * Inset in density units by which the edge lines stop short of each corner: the 14 unit corner
     * mark from drawEdgeCorner plus a 2 unit gap.
     */
    public static float cornerInsetX = 14f + 2f;
    public static float cornerInsetY = 14f + 2f;
    public Paint paint;
    /**
     * Copy of worldTransformation taken at gesture start; every move of one drag maps through it,
     * so all moves share one screen frame even if the live transformation changes.
     */
    public Transformation transformation = Transformation.permanent();
    /**
     * Field initializers run after the UILayer constructor, so this relies on stateHandler being
     * set there.
     */
    public final TransformSettings settings = stateHandler.getStateModel(TransformSettings.class);
    /**
     * Gesture anchor: the grabbed corner's screen position, or the crop rect center when panning.
     */
    public float touchX;
    public float touchY;
    /**
     * Set by onBoundsChanged and used by SIDE as the limits, in the coordinates reached through
     * the inverse of transformation; stays null until then, and updateCropRect returns early while
     * it does.
     */
    public Rect bounds;
    public Paint borderPaint;
    public Paint clearPaint;
    /**
     * EditorShowState scale at gesture start, passed to updateLiveScale during a corner drag.
     */
    public float startScale = 1f;
    public float[] lastOffset = {0, 0};
    /**
     * Crop rect at gesture start; each pan or zoom move rebuilds from it, so changes do not
     * compound from move to move.
     */
    public MultiRect startCropRect = MultiRect.permanent();
    /**
     * Corner grabbed at gesture start; null means the gesture pans and zooms instead.
     */
    public RectEdge activeEdge = null;
    /**
     * Lets refreshCropRect pass false as the now flag to applyCropRect on its first call and true
     * after that.
     */
    public boolean firstFrame = true;
    /**
     * Scratch rect reused on each drag move to clip the corner before the screen rect is changed.
     */
    public MultiRect tempCropRect = MultiRect.permanent();
    /**
     * Reused for every corner mark; drawEdgeCorner resets it before each use.
     */
    public Path cornerPath = new Path();


    /**
     * Paints are built once here and reconfigured in drawUI, so no Paint is allocated per frame.
     */
    public TransformUILayer(StateHandler stateHandler) {
        super(stateHandler);

        paint = new Paint();
        paint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0x66ffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(uiDensity);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // CLEAR erases pixels under the shape, which punches the circle out of the dark fill in
        // circle crop mode.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Draws nothing while the layer is disabled.
     */
    @Override
    public void drawUI(Canvas canvas) {
        if (isEnabled) {

            // Draw container rect
            if (getShowState().isContainerRectVisible) {
                canvas.save();
                canvas.concat(worldTransformation);
                canvas.drawRect(bounds, borderPaint);
                canvas.restore();
            }

            // Pooled rect in screen coordinates; it is recycled at the end of this block and must
            // not be used afterwards.
            MultiRect cropRect = getScreenRect(worldTransformation);

            // Circle radius is floor((width - 2 * uiDensity) / 2); a 300 px wide rect at density 2
            // gives (300 - 4) / 2 = 148.
            if (settings.getAspectConfig().isCircleCrop) {
                float radius = (float) Math
                        .floor((cropRect.width() - uiDensity * 2f) / 2f);
                canvas.drawColor(Color.parseColor("#99000000"));
                canvas.drawCircle(cropRect.centerX(), cropRect.centerY(), radius, clearPaint);
            }

            //Draw screen darken
            paint.setColor(0xaa000000);
            paint.setStyle(Paint.Style.FILL);
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            // Four bands cover everything outside the crop rect: a full width band above, strips
            // left and right between top and bottom, and a full width band below.
            canvas.drawRect(0, 0, canvasWidth, cropRect.top, paint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
            canvas.drawRect(cropRect.right, cropRect.top, canvasWidth, cropRect.bottom, paint);
            canvas.drawRect(0, cropRect.bottom, canvasWidth, canvasHeight, paint);


            // Draw Edge Corner
            drawEdgeCorner(canvas, cropRect, RectEdge.TOP_LEFT);
            drawEdgeCorner(canvas, cropRect, RectEdge.TOP_RIGHT);

            drawEdgeCorner(canvas, cropRect, RectEdge.BOTTOM_RIGHT);
            drawEdgeCorner(canvas, cropRect, RectEdge.BOTTOM_LEFT);

            // Draw thirds
            paint.setColor(0x99ffffff);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(uiDensity * 1f);
            // Thirds grid; with top 100 and height 300 the horizontal lines sit at y = 200 and y =
            // 300.
            canvas.drawLines(new float[]{
                            cropRect.left, cropRect.top + 1f / 3f * cropRect.height(),
                            cropRect.right, cropRect.top + 1f / 3f * cropRect.height(),

                            cropRect.left, cropRect.top + 2f / 3f * cropRect.height(),
                            cropRect.right, cropRect.top + 2f / 3f * cropRect.height(),

                            cropRect.left + 1f / 3f * cropRect.width(), cropRect.top,
                            cropRect.left + 1f / 3f * cropRect.width(), cropRect.bottom,

                            cropRect.left + 2f / 3f * cropRect.width(), cropRect.top,
                            cropRect.left + 2f / 3f * cropRect.width(), cropRect.bottom,
                    },
                    paint
            );

            // Draw edge lines between the corners
            paint.setColor(0x99ffffff);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(uiDensity * 2f);
            // At density 2 the inset is 2 * 16 = 32 px, leaving room for each corner mark.
            float cIndentX = uiDensity * cornerInsetX;
            float cIndentY = uiDensity * cornerInsetY;
            canvas.drawLines(new float[]{
                            cropRect.left + cIndentX, cropRect.top,
                            cropRect.right - cIndentX, cropRect.top,

                            cropRect.left, cropRect.top + cIndentY,
                            cropRect.left, cropRect.bottom - cIndentY,

                            cropRect.right, cropRect.top + cIndentY,
                            cropRect.right, cropRect.bottom - cIndentY,

                            cropRect.left + cIndentX, cropRect.bottom,
                            cropRect.right - cIndentX, cropRect.bottom,
                    },
                    paint
            );

            // Returns the rect from getScreenRect to its pool.
            cropRect.recycle();
        }
    }

    @Override
    public void onBoundsChanged(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public boolean respondsToClick(TouchEvent event) {
        return false;
    }

    /**
     * Any two instances of exactly TransformUILayer compare equal; instances of subclasses do not.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null) {
            Class theirClass = other.getClass();
            if (TransformUILayer.class == theirClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three phases: a checkpoint reapplies the crop rect, a start picks a corner and records the
     * anchor, and any other event drags the corner or pans and zooms. Each call ends by redrawing
     * the UI.
     */
    @Override
    public void onMotionEvent(TouchEvent event) {
        // Corner hit tests and corner drags use the screen event, while pan and zoom read the diff
        // of the event itself.
        TouchEvent base = event.screenEvent;
        if (isEnabled) {
            MultiRect cropRect;
            // Current crop rect from settings, recycled at the end of this method.
            cropRect = settings.obtainCropRect();

            // Applies the stored crop rect with the now flag set to true.
            if (event.isCheckpoint()) {
                MultiRect size = settings.obtainCropRect();
                applyScreenRect(size, true);
                size.recycle();
            } else if (event.isStart) {
                transformation.set(worldTransformation);
                MultiRect screenRect = getScreenRect(transformation);

                // Hit radius is 40 density units, e.g. 120 px at density 3; the closest entry that
                // is strictly nearer than the current best wins.
                final float minTouchDistance = uiDensity * 40f;
                float minDistance = minTouchDistance;

                // Only single pointer gestures can grab an entry; multi-touch always pans and
                // zooms.
                RectEdge tempEdge = null;

                // Search for an edge that matches the touch start position
                if (event.getPointerCount() == 1) {
                    float[] startP = base.getStartPosition(0);

                    for (RectEdge edge : RectEdge.EDGES) {
                        float[] targetP = edge.getPos(screenRect);
                        float distance = (float) Math
                                .sqrt((startP[0] - targetP[0]) * (startP[0] - targetP[0]) +
                                        (startP[1] - targetP[1]) * (startP[1] - targetP[1]));

                        if (distance < minDistance) {
                            tempEdge = edge;
                            minDistance = distance;
                        }
                    }
                }
                // Stays null when no entry lies within the hit radius.
                activeEdge = tempEdge;

                if (activeEdge != null) {
                    float[] edgePos = activeEdge.getPos(screenRect);

                    touchX = edgePos[0];
                    touchY = edgePos[1];
                    startScale = getShowState().currentScale;
                    transformation.set(worldTransformation);
                    startCropRect.setFrom(cropRect);
                } else {
                    // The pan anchor is taken from the settings crop rect, not the screen rect,
                    // matching the unit of cropRect.setCenter below.
                    touchX = cropRect.centerX();
                    touchY = cropRect.centerY();
                    startCropRect.setFrom(cropRect);
                }
                screenRect.recycle();

            } else {
                // Built from the start snapshot, so each move is measured against the frame the
                // drag began in.
                MultiRect screenRect = getScreenRect(transformation);
                if (activeEdge != null) {
                    TouchEvent.TransformDiff transformDiff = base.obtainTransformDiff();
                    // Target screen position: the corner's start point plus the finger's total
                    // movement.
                    float[] offset = {touchX + transformDiff.xDiff, touchY + transformDiff.yDiff};
                    transformDiff.recycle();

                    // Snap points to bounds

                    boolean snap = false;
                    final Transformation thisTransformation = transformation;

                    tempCropRect.setFrom(screenRect);
                    // With a fixed aspect, a target beyond a side of bounds is resolved by placing
                    // the corner where the line from the corner to its opposite meets that side,
                    // so the corner slides along that line instead of leaving bounds.
                    if (settings.hasFixedAspect()) {

                        Transformation invT = thisTransformation.obtainInverted();
                        float[] tempPos = new float[4];
                        for (SIDE side : SIDE.values()) {
                            tempPos[0] = offset[0];
                            tempPos[1] = offset[1];
                            invT.mapPoints(tempPos);

                            // tempPos holds the target mapped into bounds coordinates; it is reset
                            // from offset for every side.
                            if (side.isOverLimit(tempPos, bounds)) {
                                float[] pos = activeEdge.getPos(tempCropRect);
                                float[] opPos = activeEdge.opposite().getPos(tempCropRect);
                                tempPos[0] = pos[0];
                                tempPos[1] = pos[1];
                                tempPos[2] = opPos[0];
                                tempPos[3] = opPos[1];
                                invT.mapPoints(tempPos);
                                side.setLimit(tempPos, bounds);
                                // The clipped point is only used when finite; otherwise this side
                                // leaves the rect as it was.
                                if (isFinite(tempPos[0]) && isFinite(tempPos[1])) {
                                    thisTransformation.mapPoints(tempPos);
                                    tempCropRect
                                            .setEdgePosition(activeEdge, tempPos[0], tempPos[1]);
                                    snap = true;
                                }
                            }
                        }
                        // No side was crossed, so the corner moves straight to the target.
                        if (!snap) {
                            tempCropRect.moveEdgeTo(activeEdge, offset);
                        }
                        invT.recycle();
                    } else {
                        // Fit the neighbor and opposite edges into the bounds

                        tempCropRect.moveEdgeTo(activeEdge, offset);

                        // Three clipping passes on the moved rect; with |=, snap is true if any
                        // pass clipped.
                        snap |= fitEdgesInBounds(thisTransformation,
                                activeEdge.horizontalNeighborEdge(),
                                activeEdge.horizontalNeighborEdge().verticalNeighborEdge(), tempCropRect);
                        snap |= fitEdgesInBounds(thisTransformation,
                                activeEdge.verticalNeighborEdge(),
                                activeEdge.verticalNeighborEdge().horizontalNeighborEdge(), tempCropRect);
                        snap |= fitEdgesInBounds(thisTransformation, activeEdge,
                                activeEdge.opposite(), tempCropRect);
                    }

                    // Non-finite coordinates leave the screen rect unchanged and clear snap, so no
                    // live scale update follows.
                    float[] pos = activeEdge.getPos(tempCropRect);

                    if (isFinite(pos[0]) && isFinite(pos[1])) {
                        screenRect.moveEdgeTo(activeEdge, pos);
                    } else {
                        snap = false;
                    }
                    // Written back through the start snapshot so settings reverse the same mapping
                    // used to build screenRect.
                    settings.setCropRectFromScreen(thisTransformation, screenRect);

                    // Free aspect drags always update the live scale; fixed aspect drags only do
                    // so when clipped to bounds.
                    if (!settings.hasFixedAspect() || snap) {
                        // Update live scale
                        float[] scalePoint = activeEdge.getPos(screenRect);
                        Transformation m = transformation.obtainInverted();
                        m.mapPoints(scalePoint);
                        m.recycle();
                        m = settings.obtainImageTransformation();
                        m.mapPoints(scalePoint);
                        m.recycle();
                        getShowState().updateLiveScale(startScale, scalePoint, offset);
                    }
                } else {
                    // Pan and zoom: size is divided by the gesture scale and the center moves
                    // against the finger. A pinch with scale 2 halves the rect, and a 50 unit drag
                    // right moves the center 50 units left.
                    TouchEvent.TransformDiff transformDiff = event.obtainTransformDiff();
                    cropRect.setFrom(startCropRect);
                    cropRect.scaleSize(1f / transformDiff.scale);
                    cropRect.setCenter(touchX - transformDiff.xDiff, touchY - transformDiff.yDiff);
                    transformDiff.recycle();

                    // The stored rect is read back before applying, with the now flag false, so
                    // the applied rect is whatever settings hold after setCropRect.
                    settings.setCropRect(cropRect);
                    MultiRect editorRect = settings.obtainCropRect();
                    applyScreenRect(editorRect, false);
                    editorRect.recycle();
                }
                screenRect.recycle();
            }
            cropRect.recycle();
            // Runs after every phase so the overlay follows the new crop rect.
            invalidateUi();
        }
    }

    /**
     * For each SIDE in turn, maps activeEdge and otherEdge through the inverse transformation. If
     * the active point lies past that side, setLimit puts it on the side, using LineMath with both
     * points, and the result is mapped back onto activeEdge in cropRect. Positions are re-read on
     * each pass, so a later side sees the earlier clipping. Returns true if any side moved the
     * edge.
     */
    public boolean fitEdgesInBounds(Transformation thisTransformation,
                                    RectEdge activeEdge,
                                    RectEdge otherEdge,
                                    MultiRect cropRect) {
        Transformation invT = thisTransformation.obtainInverted();

        boolean snap;
        snap = false;
        float[] tempPos = new float[4];

        // Order is TOP, BOTTOM, LEFT, RIGHT as declared in SIDE.
        for (SIDE side : SIDE.values()) {
            float[] pos = activeEdge.getPos(cropRect);
            float[] otherPos = otherEdge.getPos(cropRect);
            tempPos[0] = pos[0];
            tempPos[1] = pos[1];
            tempPos[2] = otherPos[0];
            tempPos[3] = otherPos[1];
            invT.mapPoints(tempPos);
            if (side.isOverLimit(tempPos, bounds)) {
                side.setLimit(tempPos, bounds);
                if (isFinite(tempPos[0]) && isFinite(tempPos[1])) {
                    thisTransformation.mapPoints(tempPos);
                    cropRect.setEdgePosition(activeEdge, tempPos[0], tempPos[1]);
                    snap = true;
                }
            }
        }

        invT.recycle();
        return snap;
    }

    /**
     * abs(value) > MAX_VALUE only holds for infinities, so NaN, +Inf and -Inf give false and any
     * ordinary float gives true.
     */
    public static boolean isFinite(float value) {
        return !(Float.isNaN(value) || Math.abs(value) > Float.MAX_VALUE);
    }


    /**
     * Announces the crop rect and applies it with the now flag set to true, so the view matches as
     * soon as the layer is active.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        settings.dispatchEvent("TransformSettings.CROP_RECT");
        updateCropRect(false, true);
        invalidateUi();
    }

    /**
     * A changed view mapping moves the screen crop rect, so the crop rect is reapplied and
     * redrawn.
     */
    @Override
    public void onWorldTransformationChanged() {
        super.onWorldTransformationChanged();
        updateCropRect(true, true);
        invalidateUi();
    }

    @Override
    public void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
    }

    @Override
    public void onDetachedFromUI(StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
    }

    @Override
    public void onEditorShowStateChanged(EditorShowState event) {
        super.onEditorShowStateChanged(event);
    }

    /**
     * Builds an L of two 14 density unit arms at the origin, pointing into the rect from the given
     * corner, then shifts it to that corner. At density 2 with the top left corner at (100, 50)
     * the path runs (100, 78) to (100, 50) to (128, 50).
     */
    public final void drawEdgeCorner(Canvas canvas, MultiRect cropRect, RectEdge edge) {

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(uiDensity * 2f);

        cornerPath.reset();

        // Only the four corner constants are drawable; any other RectEdge throws.
        switch (edge) {
            case TOP_LEFT:
                cornerPath.moveTo(0, uiDensity * 14);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(uiDensity * 14, 0);
                break;
            case TOP_RIGHT:
                cornerPath.moveTo(0, uiDensity * 14);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(uiDensity * -14, 0);
                break;
            case BOTTOM_RIGHT:
                cornerPath.moveTo(0, -14 * uiDensity);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(-14 * uiDensity, 0);
                break;
            case BOTTOM_LEFT:
                cornerPath.moveTo(0, -14 * uiDensity);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(14 * uiDensity, 0);
                break;
            default:
                throw new RuntimeException("EDGE unknown");
        }

        float[] pos = edge.getPos(cropRect);
        cornerPath.offset(pos[0], pos[1]);
        canvas.drawPath(cornerPath, paint);
    }

    /**
     * The now flag is passed through to applyCropRect together with the stage bounds.
     */
    public final void applyScreenRect(MultiRect size, boolean now) {
        getShowState().applyCropRect(size, getShowState().getStageBounds(), now);
    }

    /**
     * Fills a pooled rect from settings through the given matrix, locks it to the aspect ratio
     * when one is fixed, and enforces a 40 density unit minimum size. The caller must recycle the
     * result.
     */
    public final MultiRect getScreenRect(Transformation matrix) {
        TransformSettings settings = this.settings;
        MultiRect targetRect = MultiRect.obtain();
        settings.fillScreenRect(targetRect, matrix);

        // Limits are applied once to fit the fixed ratio and again below for the minimum size.
        if (settings.hasFixedAspect()) {
            targetRect.setFixedAspectRatio(settings.getAspectRatio());
            double scale = settings.getAspectRatio();
            targetRect.setFixedAspectRatio(scale);
            targetRect.aspectRatio = scale;
            targetRect.applyLimits(null);
        }
        targetRect.minSize = uiDensity * 40;
        targetRect.limitToMinSize = true;
        targetRect.applyLimits(null);
        return targetRect;
    }

    /**
     * First call passes false as the now flag, every later call true.
     */
    public void refreshCropRect() {
        if (firstFrame) {
            firstFrame = false;
            updateCropRect(isEnabled, false);
        } else {
            updateCropRect(isEnabled, true);
        }
        invalidateUi();
    }

    /**
     * Each constant checks one coordinate of the point in tempPos[0..1] against one side of
     * bounds, and setLimit moves that point onto the side.
     */
    public enum SIDE {
        TOP {
            @Override
            public boolean isOverLimit(float[] tempPos, Rect bounds) {
                return tempPos[1] < bounds.top;
            }

            @Override
            public void setLimit(float[] tempPos, Rect bounds) {
                // x is derived before y is overwritten, since LineMath reads the point as it was
                // before the clip.
                tempPos[0] = LineMath.xAtY(tempPos, bounds.top);
                tempPos[1] = bounds.top;
            }
        },

        BOTTOM {
            @Override
            public boolean isOverLimit(float[] tempPos, Rect bounds) {
                return tempPos[1] > bounds.bottom;
            }

            @Override
            public void setLimit(float[] tempPos, Rect bounds) {
                tempPos[0] = LineMath.xAtY(tempPos, bounds.bottom);
                tempPos[1] = bounds.bottom;
            }
        },

        LEFT {
            @Override
            public boolean isOverLimit(float[] tempPos, Rect bounds) {
                return tempPos[0] < bounds.left;
            }

            @Override
            public void setLimit(float[] tempPos, Rect bounds) {
                // y is derived before x is overwritten; swapping the two lines would feed the
                // clipped x into LineMath.
                tempPos[1] = LineMath
                        .yAtX(tempPos, bounds.left);
                tempPos[0] = bounds.left;
            }
        },

        RIGHT {
            @Override
            public boolean isOverLimit(float[] tempPos, Rect bounds) {
                return tempPos[0] > bounds.right;
            }

            @Override
            public void setLimit(float[] tempPos, Rect bounds) {
                tempPos[1] = LineMath
                        .yAtX(tempPos, bounds.right);
                tempPos[0] = bounds.right;
            }
        };

        public abstract boolean isOverLimit(float[] tempPos, Rect bounds);

        public abstract void setLimit(float[] tempPos, Rect bounds);
    }

    public final void updateCropRect(boolean enabled, boolean editorSizeChanged) {
        // Skipped until both bounds and stageRect have a positive width and height, so no crop
        // rect is applied to an empty layout.
        if (this.bounds == null || this.bounds.width() <= 0 || this.bounds.height() <= 0
                || stageRect
                .width() <= 0 || stageRect.height() <= 0) {
            return;
        }

        lastOffset[0] = 0;
        lastOffset[1] = 0;

        // Pooled rect from settings, recycled right after it is applied.
        MultiRect temp = settings.obtainCropRect();
        applyScreenRect(temp, editorSizeChanged);
        temp.recycle();

        settings.dispatchEvent("TransformSettings.CROP_RECT");
    }
}
