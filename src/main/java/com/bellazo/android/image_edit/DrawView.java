/*
 * Records each touch gesture as a path with its own paint and redraws every recorded stroke on
 * each invalidate. Colour and width are copied into a paint when a stroke starts, so ChangeColor
 * and SETSTOKESIZE affect only later strokes. Undo and redo move whole strokes between two lists
 * used as stacks, and starting a new stroke empties the redo list.
 */
package com.bellazo.android.image_edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The paint tool's canvas: finger strokes in the chosen colour and width, with undo and redo.
 */
public class DrawView extends View {
    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private int color = Color.BLACK;
    private float strokeWidth = 6f;
    /**
     * The stroke being drawn; it is null between gestures, so a move or up with no preceding down
     * is ignored.
     */
    private Path current;

    public DrawView(Context context) {
        super(context);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke s : strokes) canvas.drawPath(s.path, s.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // The stroke is added at touch-down, so it shows and can be undone while still
                // being drawn.
                strokes.add(new Stroke(current, newPaint()));
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) current.lineTo(x, y);
                current = null;
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public void onClickUndo() {
        // With no strokes this does nothing. For strokes A and B, undo, undo, redo leaves only A
        // drawn and B still available to redo.
        if (!strokes.isEmpty()) undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
    }

    public void onClickRedo() {
        if (!undone.isEmpty()) strokes.add(undone.remove(undone.size() - 1));
        invalidate();
    }

    public void ChangeColor(int color) {
        this.color = color;
    }

    public void SETSTOKESIZE(int size) {
        strokeWidth = size;
    }
}
