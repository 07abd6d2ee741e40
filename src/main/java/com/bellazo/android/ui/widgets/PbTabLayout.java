/*
 * Tab layout that shows a divider between tabs and sets the selected tab's label to bold and the
 * others to normal. The divider comes from the android:divider attribute when it is set, otherwise
 * from a bundled drawable, and it is applied to the LinearLayout that holds the tab views. Both
 * features reach into TabLayout's child views by index rather than through its API.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.bellazo.android.R;

public class PbTabLayout extends TabLayout {

    public PbTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PbTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PbTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Relies on child 0 being the tab strip and on each tab view keeping its label at child index
     * 1.
     */
    private TextView getTabTextView(int index) {
        ViewGroup tabLayout = (ViewGroup)this.getChildAt(0);
        ViewGroup tab = (ViewGroup)tabLayout.getChildAt(index);
        return (TextView)tab.getChildAt(1);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 of the returned array is the single requested attribute; the array is recycled
        // once the drawable has been read.
        TypedArray dividerAttrs = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.divider });
        Drawable dividerDrawable = dividerAttrs.getDrawable(0);
        dividerAttrs.recycle();

        if (dividerDrawable == null) {
            dividerDrawable = this.getResources().getDrawable(R.drawable.tab_divider, null);
        }

        LinearLayout tabLayout = (LinearLayout)this.getChildAt(0);
        // SHOW_DIVIDER_MIDDLE puts the drawable only between tabs, not before the first or after
        // the last.
        tabLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabLayout.setDividerDrawable(dividerDrawable);

        this.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {
                // don't do anything here
            }

            @Override
            public void onTabSelected(Tab tab) {
                // Finds the label by tab position, so the position must match the child order of
                // the strip.
                getTabTextView(tab.getPosition()).setTypeface(null, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                getTabTextView(tab.getPosition()).setTypeface(null, Typeface.NORMAL);
            }
        });
    }

}
