/*
 * Adds spacing between items in a RecyclerView grid. A gap of one divider width goes above every
 * row but the first, and half a width goes on each inner side of an item, so there are no gaps at
 * the outer edges. The span count comes from a GridLayoutManager, and any other layout manager
 * counts as one column.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;

import androidx.core.content.ContextCompat;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_SIZE_DP = 1;

    private final Context context;
    private final int dividerSize;

    public GridDividerItemDecoration(Context context) {
        this.context = context;
        final Drawable divider = new ColorDrawable();
        ((ColorDrawable) divider).setColor(ContextCompat.getColor(context, R.color.error));
        // Integer pixels, truncated. At density 3 this is 3px, so the half-gaps are 1px each by
        // integer division.
        dividerSize = (int) dpToPx(DIVIDER_SIZE_DP);
    }

    private float dpToPx(final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private boolean isFirstInRow(int position, int spanCount) {
        // With 3 spans, positions 0, 3 and 6 start a row. The check for the last item in a row
        // shifts the position by one, so positions 2, 5 and 8 end a row.
        return position % spanCount == 0;
    }

    private boolean isInTheFirstRow(int position, int spanCount) {
        return position < spanCount;
    }

    private boolean isLastInRow(int position, int spanCount) {
        return isFirstInRow(position + 1, spanCount);
    }

    private int getTotalSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        }
        // One column makes every item both first and last in its row, which leaves only the top
        // gaps.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        final int spanCount = getTotalSpanCount(parent);

        // Example with 3 spans and position 4: it is not in the first row, so top gets the divider
        // size. 4 % 3 is 1, so left gets half. 5 % 3 is 2, so right gets half as well.
        outRect.top = isInTheFirstRow(position, spanCount) ? 0 : dividerSize;
        outRect.left = isFirstInRow(position, spanCount) ? 0 : dividerSize / 2;
        outRect.right = isLastInRow(position, spanCount) ? 0 : dividerSize / 2;
        outRect.bottom = 0;
    }

}
