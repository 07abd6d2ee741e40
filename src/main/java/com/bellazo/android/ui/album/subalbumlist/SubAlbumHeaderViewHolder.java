/*
 * Binds a date header in the sub-album list. Every selection argument is ignored, so headers never
 * show selection state.
 */
package com.bellazo.android.ui.album.subalbumlist;

import android.view.View;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.widgets.SelectableItemsAdapter;
import com.bellazo.android.ui.widgets.SelectableViewHolder;

/**
 * A date header row of the sub-album list (list_item_album_header): it shows the header's date.
 */
public final class SubAlbumHeaderViewHolder extends SelectableViewHolder<SubAlbumInfo> {
    private final TextView date;

    public SubAlbumHeaderViewHolder(View itemView) {
        // Headers always pass ListItemType.LARGE to the base class, whatever type the list's rows
        // use.
        super(itemView, ListItemType.LARGE);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(SelectableItemsAdapter.ItemWrapper<SubAlbumInfo> wrapper, boolean areItemsSelectable,
                     boolean isItemSelected, SelectableItemsAdapter.ItemSelectedListener<SubAlbumInfo> itemSelectedListener) {
        // Only the wrapper's date is read; its data is not used.
        date.setText(wrapper.getDate());
    }

    /**
     * Nothing needs releasing, because the header holds no downloads or listeners between binds.
     */
    @Override
    public void recycle() {
    }
}
