/*
 * Toolbar that, after the normal layout pass, moves each laid-out AppCompatTextView child so it is
 * centered across the full toolbar width, keeping its top and bottom. The centering ignores the
 * space taken by navigation or menu views.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class PbCenteredToolbar extends PbToolbar {

    public PbCenteredToolbar(Context context) {
        super(context);
    }

    public PbCenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbCenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skips null children, views that are not direct children of this toolbar, and GONE views.
     */
    private boolean shouldLayout(View view) {
        return view != null
            && view.getParent() == this
            && view.getVisibility() != GONE;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (!shouldLayout(child)) {
                continue;
            }
            if (child instanceof AppCompatTextView) {
                // Uses the toolbar-relative width; e.g. a width of 1080 and a 300px title give
                // left 390 and right 690.
                final int leftOffset = ((r - l) - child.getMeasuredWidth()) / 2;
                child.layout(leftOffset, child.getTop(), (r - l) - leftOffset, child.getBottom());
            }
        }
    }
}
