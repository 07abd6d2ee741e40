package org.lucasr.twowayview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Plain stand-in for TwoWayView (org.lucasr.twowayview): Maven Central serves it, but its classes
 * need the old android.support library, which stays out of this build. A
 * horizontal strip that shows one view per adapter item, with the item margin between them, and
 * rebuilds itself when the adapter's data change. Called members only.
 */
public class TwoWayView extends HorizontalScrollView {

    private final LinearLayout strip;
    private ListAdapter adapter;
    private int itemMargin;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        fill();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    /**
     * Builds a view for every adapter item on each change and passes no convertView, unlike
     * TwoWayView, which creates only the visible items and hands recycled views back to getView.
     */
    private void fill() {
        strip.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, strip);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) params.leftMargin = itemMargin;
            strip.addView(item, params);
        }
    }
}
