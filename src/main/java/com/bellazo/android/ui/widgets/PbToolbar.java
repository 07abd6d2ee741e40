/*
 * Toolbar that paints a 1dp divider across its full width along the bottom edge, after the normal
 * drawing, in the shared divider color. showDivider switches the line on or off and forces a
 * redraw; the line is on by default. PbCenteredToolbar extends this class, so centered toolbars
 * draw the same line.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.bellazo.android.R;

public class PbToolbar extends MaterialToolbar {

    private final static float DIVIDER_HEIGHT_DP = 1;

    private ColorDrawable divider;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Rect dividerRect = new Rect();
    private int dividerHeight;
    private boolean showDivider = true;

    public PbToolbar(Context context) {
        super(context);
        init(context);
    }

    public PbToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PbToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Truncates to whole pixels; e.g. 1dp at density 2.625 gives 2.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        divider = new ColorDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.divider));
        dividerHeight = dpToPx(context, DIVIDER_HEIGHT_DP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showDivider) {
            dividerRect.left = 0;
            dividerRect.right = getWidth();
            dividerRect.bottom = getHeight();
            // The divider covers the toolbar's bottom dividerHeight pixels rather than sitting
            // below the toolbar.
            dividerRect.top = dividerRect.bottom - dividerHeight;

            divider.setBounds(dividerRect);
            divider.draw(canvas);
        }
    }

    public void showDivider(boolean showDivider) {
        this.showDivider = showDivider;
        this.invalidate();
    }

}
