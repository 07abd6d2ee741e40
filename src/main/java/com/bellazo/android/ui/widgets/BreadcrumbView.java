/*
 * Shows a horizontal, single-row list of breadcrumbs, each an id plus display text, and draws a
 * chevron after each crumb except the last one laid out. The list is built by addBreadcrumb,
 * trimmed by popBreadcrumb or popBreadcrumbsTo, or replaced by setBreadcrumbs. Each of these tells
 * the inner adapter to refresh and passes the new last crumb to the change listener. Tapping a
 * crumb first reports it to the click listener and then removes every crumb after it. The crumbs
 * are stored in a Bundle when view state is saved and are restored through setBreadcrumbs.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BreadcrumbView extends RecyclerView {

    private static final int MIN_HEIGHT_DP = 24;
    private static final String STATE_ITEMS = "BreadcrumbViewItems";
    private static final String STATE_SUPER = "BreadcrumbViewSuper";

    /**
     * Backs the adapter directly. setBreadcrumbs replaces it with the caller's own list object, so
     * edits the caller makes to that list afterwards are shared with the view.
     */
    private List<Breadcrumb> data = new ArrayList<>();
    private BreadcrumbAdapter adapter;
    /**
     * Height in pixels, computed once in init from MIN_HEIGHT_DP and used by onMeasure.
     */
    private int minHeight;
    public OnBreadcrumbClickedListener breadcrumbClickedListener;
    private OnBreadcrumbsChangedListener breadcrumbsChangedListener;

    public BreadcrumbView(Context context) {
        super(context);
        init(context);
    }

    public BreadcrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreadcrumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        adapter = new BreadcrumbAdapter();
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addItemDecoration(new BreadcrumbDecoration());
        // The cast truncates, so 24dp at density 2.0 gives 48px, and at density 1.33 gives 31px.
        minHeight = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_HEIGHT_DP, context.getResources().getDisplayMetrics());
        setSaveEnabled(true);
    }

    private Breadcrumb getLastBreadcrumb() {
        // Last crumb is the one most recently added
        if (!data.isEmpty()) {
            return data.get(data.size() - 1);
        }
        // Listeners receive this null when the list is empty, for example after setBreadcrumbs
        // with an empty list.
        return null;
    }

    /**
     * Uniqueness is by id alone, so a crumb whose id is already present is ignored, even if its
     * display text differs, and no scroll or listener call happens.
     */
    public void addBreadcrumb(String id, String display) {
        // Don't add if already exists
        boolean exists = false;
        for (final Breadcrumb crumb : data) {
            if (crumb.getId().equals(id)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            data.add(new Breadcrumb(id, display));
            adapter.notifyItemInserted(data.size() - 1);
            // Scrolls so the new rightmost crumb is visible.
            scrollToPosition(data.size() - 1);
            if (breadcrumbsChangedListener != null) {
                breadcrumbsChangedListener.onBreadcrumbsChanged(getLastBreadcrumb());
            }
        }
    }

    public int getBreadcrumbCount() {
        return data.size();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Apply minimum height if wrap_content
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Discards the height measured by super. With EXACTLY 120px the height is 120, with
        // AT_MOST 100px and minHeight 48 it is 48, and with UNSPECIFIED it is minHeight.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            // Goes through setBreadcrumbs, so a restore also scrolls to the end and fires the
            // change listener.
            setBreadcrumbs(bundle.getParcelableArrayList(STATE_ITEMS));
        } else {
            // A state that is not a Bundle came from somewhere other than onSaveInstanceState, so
            // the superclass is given an empty state.
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        // putParcelableArrayList needs an ArrayList, and this copy also fixes the saved crumbs at
        // their current contents.
        bundle.putParcelableArrayList(STATE_ITEMS, new ArrayList<>(data));
        return bundle;
    }

    /**
     * Removes the last breadcrumb, as long as there is at least one more breadcrumb
     */
    public void popBreadcrumb() {
        // Always keep one breadcrumb
        final int lastIndex = data.size() - 1;
        // lastIndex is 0 when only one crumb exists, so [A] stays [A], while [A,B] becomes [A].
        if (lastIndex > 0) {
            data.remove(lastIndex);
            adapter.notifyItemRemoved(lastIndex);
            if (breadcrumbsChangedListener != null) {
                breadcrumbsChangedListener.onBreadcrumbsChanged(getLastBreadcrumb());
            }
       }
    }

    /**
     * Removes any breadcrumbs after the crumb with the specified ID
     */
    public void popBreadcrumbsTo(String id) {
        boolean found = false;
        boolean changed = false;
        Iterator<Breadcrumb> iterator = data.iterator();
        while (iterator.hasNext()) {
            final Breadcrumb crumb = iterator.next();
            if (found) {
                iterator.remove();
                changed = true;
            }

            // This test runs after the removal step, so the matching crumb itself stays. With
            // [A,B,C] and id B, only C is removed. Only the first match counts, and an id that is
            // absent removes nothing.
            if (crumb.getId().equals(id)) {
                found = true;
            }
        }
        // The adapter is refreshed even when nothing was removed, but the listener only hears
        // about real removals.
        adapter.notifyDataSetChanged();
        if (changed && breadcrumbsChangedListener != null) {
            breadcrumbsChangedListener.onBreadcrumbsChanged(getLastBreadcrumb());
        }
    }


    /**
     * Every call fires the change listener, even when the new list has the same crumbs.
     */
    public void setBreadcrumbs(List<Breadcrumb> breadcrumbs) {
        data = breadcrumbs;
        adapter.notifyDataSetChanged();
        scrollToPosition(data.size() - 1);
        if (breadcrumbsChangedListener != null) {
            breadcrumbsChangedListener.onBreadcrumbsChanged(getLastBreadcrumb());
        }
    }

    public void setOnBreadcrumbClickedListener(OnBreadcrumbClickedListener listener) {
        breadcrumbClickedListener = listener;
    }

    public void setOnBreadcrumbsChangedListener(OnBreadcrumbsChangedListener listener) {
        breadcrumbsChangedListener = listener;
    }

    public interface OnBreadcrumbClickedListener {
        void onBreadcrumbClicked(Breadcrumb breadcrumb);
    }

    public interface OnBreadcrumbsChangedListener {
        void onBreadcrumbsChanged(Breadcrumb last);
    }

    public static final class Breadcrumb implements Parcelable {

        public final String id;
        private final String display;

        public Breadcrumb(String id, String display) {
            this.id = id;
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }

        public String getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields must be read back in this same order by the Parcel constructor below.
            dest.writeString(id);
            dest.writeString(display);
        }

        public static final Creator<Breadcrumb> CREATOR = new Creator<Breadcrumb>() {

            @Override
            public Breadcrumb createFromParcel(Parcel source) {
                return new Breadcrumb(source);
            }

            @Override
            public Breadcrumb[] newArray(int size) {
                return new Breadcrumb[size];
            }
        };

        public Breadcrumb(Parcel source) {
            id = source.readString();
            display = source.readString();
        }

    }

    public class BreadcrumbViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView label;

        public BreadcrumbViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

    public class BreadcrumbDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

        public final Drawable chevron;
        public final Rect chevronBounds = new Rect();

        public BreadcrumbDecoration() {
            // The chevron is loaded once per decoration, and its bounds are reset before each
            // draw.
            chevron = getResources().getDrawable(R.drawable.ic_chevron);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int height = parent.getHeight();

            int childCount = parent.getChildCount();

            if (childCount < 1) {
                return;
            }

            // Draw the chevron to the right of every item but the last one
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                // These bounds include item margins and decoration insets. The chevron is placed
                // flush with their right edge, at its own intrinsic width, and is stretched to the
                // full height of the parent.
                parent.getDecoratedBoundsWithMargins(child, chevronBounds);
                final int right = chevronBounds.right;
                final int left = right - chevron.getIntrinsicWidth();
                chevron.setBounds(left, 0, right, height);
                chevron.draw(c);
            }
        }
    }

    public class BreadcrumbAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.list_item_breadcrumb, parent, false);
            return new BreadcrumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            BreadcrumbViewHolder viewHolder = (BreadcrumbViewHolder) holder;
            final Breadcrumb breadcrumb = data.get(position);
            viewHolder.label.setText(breadcrumb.getDisplay());
            // Clicking the last crumb still notifies the click listener, but popBreadcrumbsTo then
            // finds nothing to remove, so the change listener is not called.
            viewHolder.label.setOnClickListener(v ->
                    {
                        if (breadcrumbClickedListener != null) {
                            breadcrumbClickedListener.onBreadcrumbClicked(breadcrumb);
                        }
                        popBreadcrumbsTo(breadcrumb.getId());
                    }
            );
        }

        @Override
        public int getItemCount() {
            // Reports 0 rather than failing when data has been set to null.
            return data != null ? data.size() : 0;
        }
        
    }

}
