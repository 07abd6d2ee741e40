/*
 * Base for the holders used by SelectableItemsAdapter: it keeps the list item type it was created
 * for, and subclasses draw a wrapper in bind and free their resources in recycle.
 */
package com.bellazo.android.ui.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.ui.album.ListItemType;

public abstract class SelectableViewHolder<T> extends RecyclerView.ViewHolder {

    private final ListItemType listItemType;

    public SelectableViewHolder(View itemView, ListItemType listItemType) {
        super(itemView);
        this.listItemType = listItemType;
    }

    /**
     * Header rows arrive here with a wrapper whose data is null.
     */
    public abstract void bind(SelectableItemsAdapter.ItemWrapper<T> wrapper,
                              boolean areItemsSelectable,
                              boolean isItemSelected,
                              SelectableItemsAdapter.ItemSelectedListener<T> itemSelectedListener);

    public ListItemType getListItemType() {
        return listItemType;
    }

    public abstract void recycle();
}
