// Stand-in for AndroidDeveloperLB's RecyclerViewFastScroller (served only from JitPack): a view that
// inflates the given bubble and handle layout and moves the handle with the list's scroll position.
package com.lb.recyclerview_fast_scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFastScroller extends LinearLayout {
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int position);
    }

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;

    public RecyclerViewFastScroller(Context context) {
        super(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        bubble = (TextView) findViewById(bubbleResId);
        // The bubble stays hidden here and no BubbleTextGetter is asked for text, while the
        // library shows the bubble with that text while the handle is dragged.
        if (bubble != null) bubble.setVisibility(INVISIBLE);
        handle = findViewById(handleResId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (handle == null) return;
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                float share = range <= 0 ? 0 : rv.computeVerticalScrollOffset() / (float) range;
                handle.setY(share * Math.max(0, getHeight() - handle.getHeight()));
            }
        });
    }
}
