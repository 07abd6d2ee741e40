/*
 * Looks up the header row's three views once, at construction, so binding code can set them
 * without repeated findViewById calls.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;

/**
 * A section header row of the album's image list (list_item_image_header): the section's name
 * (a day or a letter), its image count, and the chevron that shows whether it is collapsed.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView bucketText;
    public final TextView countText;
    public final ImageView chevronImage;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is missing from the inflated layout, and the
        // field then stays null.
        bucketText = itemView.findViewById(R.id.bucket);
        countText = itemView.findViewById(R.id.count);
        chevronImage = itemView.findViewById(R.id.chevron);
    }
}
