/*
 * Forwards a tap on a sub-album row to the selection listener of the adapter that owns the row.
 * The adapter is not kept as a field; it is looked up at click time through the row's parent
 * RecyclerView.
 */
package com.bellazo.android.ui.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.model.SubAlbumInfo;

/**
 * A tap on a row of SubAlbumInfoListAdapter (the move screens' album choices): the row's album
 * goes to the adapter's selection listener. The adapter is the one of the list the row sits in.
 */
public final class ItemClickListener implements View.OnClickListener {
    private final SubAlbumInfoListAdapter.SubAlbumInfoViewHolder holder;
    private final SubAlbumInfo item;

    public ItemClickListener(SubAlbumInfoListAdapter.SubAlbumInfoViewHolder holder, SubAlbumInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // When the row is not attached to a RecyclerView, the tap is dropped instead of failing
        // the cast below.
        if (!(holder.itemView.getParent() instanceof RecyclerView)) return;
        final RecyclerView.Adapter<?> adapter = ((RecyclerView) holder.itemView.getParent()).getAdapter();
        // Nothing happens when the list holds another adapter type or no selection listener was
        // set.
        if (adapter instanceof SubAlbumInfoListAdapter && ((SubAlbumInfoListAdapter) adapter).selectionListener != null) {
            ((SubAlbumInfoListAdapter) adapter).selectionListener.onSelected(item);
        }
    }
}
