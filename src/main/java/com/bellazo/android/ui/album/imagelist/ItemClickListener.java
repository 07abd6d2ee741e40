/*
 * Handles a tap on an image row in one of two modes fixed at construction. When selectable, it
 * flips the holder's selection flag and checkbox drawable and reports the change; otherwise it
 * navigates to the image.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.View;

import com.bellazo.android.R;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;

/**
 * A tap on an image row. In selectable mode it toggles the row's selection, redraws its checkbox
 * and tells the selection listener; otherwise it opens the image at the row's position.
 */
public final class ItemClickListener implements View.OnClickListener {
    private final ImageViewHolder holder;
    private final boolean selectable;
    private final HeaderItemWrapper<AlbumImageInfo> item;

    public ItemClickListener(ImageViewHolder holder, boolean selectable, HeaderItemWrapper<AlbumImageInfo> item) {
        this.holder = holder;
        this.selectable = selectable;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (selectable) {
            // The state lives on the holder, so taps alternate. For example, a first tap from
            // false reports true, and the next tap reports false.
            holder.selected = !holder.selected;
            holder.checkbox.setBackgroundResource(
                    holder.selected ? R.drawable.ic_checkbox_checked_group : R.drawable.ic_checkbox_outline_group);
            holder.photoSelectionChangedListener.onPhotoSelectionChanged(item.getData(), holder.selected);
        } else {
            // Uses the holder's stored position, so it opens whatever index was last written
            // there.
            holder.navigationListener.navigateToSelectedImage(holder.position);
        }
    }
}
