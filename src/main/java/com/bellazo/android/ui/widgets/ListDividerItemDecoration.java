/*
 * Draws a thin divider line over the bottom edge of each visible RecyclerView child except the
 * last, inset from the left and right by offsets converted from dp to pixels. The line is painted
 * inside the child's decorated bounds rather than in added space, because no item offsets are set.
 * The offset setters change values that are read on the next draw, but they do not request one.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;

public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_SIZE_DP = 1;
    private static final int LEFT_OFFSET_DP = 16;
    private static final int RIGHT_OFFSET_DP = 0;

    private final Rect bounds = new Rect();
    private final Context context;
    private final ColorDrawable divider;

    private int leftOffset;
    private int rightOffset;
    private int dividerSize;

    public ListDividerItemDecoration(Context context) {
        this.context = context;

        divider = new ColorDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.divider));

        // The int cast truncates to whole pixels; e.g. at density 2.625, 16dp becomes 42 and 1dp
        // becomes 2.
        leftOffset = (int) dpToPx(LEFT_OFFSET_DP);
        rightOffset = (int) dpToPx(RIGHT_OFFSET_DP);
        dividerSize = (int) dpToPx(DIVIDER_SIZE_DP);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // make sure not to overlap the padding region
        int left = parent.getClipToPadding() ? parent.getPaddingLeft() + leftOffset : leftOffset;
        int right = parent.getClipToPadding() ?
            parent.getWidth() - parent.getPaddingRight() - rightOffset :
            parent.getWidth() - rightOffset;
        // Minus one so the last attached child gets no divider; with fewer than two children
        // nothing is drawn.
        int childCount = parent.getChildCount() - 1;

        if (childCount < 1) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the line attached to items while they are animating.
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - dividerSize;

            // The line fills the bottom dividerSize pixels of the child's bounds.
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void setLeftOffsetDp(int leftOffset) {
        this.leftOffset = (int) dpToPx(leftOffset);
    }

    public void setLeftOffsetPx(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffsetDp(int rightOffset) {
        this.rightOffset = (int) dpToPx(rightOffset);
    }

    public void setRightOffsetPx(int rightOffset) {
        this.rightOffset = rightOffset;
    }

}
