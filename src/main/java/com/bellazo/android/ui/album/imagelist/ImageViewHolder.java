/*
 * Holds an image row's views plus the mutable per-row state that ItemClickListener and
 * ThumbnailObserver read: the last bound position, the selection flag and the current thumbnail
 * download. The two listeners are passed in once and serve every bind of the row.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.ui.image.AlbumImagesNavigationListener;
import com.bellazo.android.ui.selectphotos.PhotoSelectionChangedListener;

/**
 * An image row of the album's image list (list_item_image_large): the thumbnail, the selection
 * checkbox, the adapter position it was last bound at, whether it is selected, and the thumbnail
 * download it waits for. A tap opens the image or, in selectable mode, toggles the selection
 * (ItemClickListener).
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final View checkbox;
    public final AlbumImagesNavigationListener navigationListener;
    public final PhotoSelectionChangedListener photoSelectionChangedListener;
    /**
     * Public and mutable. ItemClickListener passes this value to navigateToSelectedImage, so it
     * must be rewritten on every bind.
     */
    public int position;
    /**
     * Flipped by ItemClickListener on each selectable tap; it decides which checkbox drawable is
     * shown.
     */
    public boolean selected;
    /**
     * ThumbnailObserver draws only while this field still refers to the download it checked.
     * Reassigning the field on rebind therefore makes stale results skip drawing.
     */
    public ImageInfo thumbnailDownload;

    public ImageViewHolder(View itemView, AlbumImagesNavigationListener navigationListener,
                           PhotoSelectionChangedListener photoSelectionChangedListener) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image);
        this.checkbox = itemView.findViewById(R.id.checkbox);
        this.navigationListener = navigationListener;
        this.photoSelectionChangedListener = photoSelectionChangedListener;
    }
}
