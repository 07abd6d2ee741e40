/*
 * Binds two kinds of album list item, bucket headers and image thumbnails, from a diffed list the
 * fragment submits. The view type decides the holder. Type 0 inflates a header row with bucket
 * text, a hidden count and a chevron showing the collapse state; any other type inflates an image
 * cell. Image cells start a thumbnail download, show a checkbox in selectable mode and show the
 * current selection as reported by the listener. Header and image taps go to click listener
 * objects that carry the fragment's listeners.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.ui.image.AlbumImagesNavigationListener;
import com.bellazo.android.ui.selectphotos.PhotoSelectionChangedListener;

import java.util.Objects;

import androidx.recyclerview.widget.ListAdapter;

public class ImagePagedListAdapter extends ListAdapter<HeaderItemWrapper<AlbumImageInfo>, RecyclerView.ViewHolder> {
    private static final String LOGTAG = ConfigManager.buildTag(ImagePagedListAdapter.class);

    /**
     * Set right after construction; the fragment builds a new adapter rather than changing this
     * flag on one already in use.
     */
    private boolean itemsAreSelectable = false;
    private final AlbumImagesNavigationListener navigationListener;
    private final HeaderItemSelectedListener headerItemSelectedListener;
    private final PhotoSelectionChangedListener photoSelectionChangedListener;

    public void setItemsAreSelectable(boolean itemsAreSelectable) {
        this.itemsAreSelectable = itemsAreSelectable;
    }

    public ImagePagedListAdapter(AlbumImagesNavigationListener navigationListener, HeaderItemSelectedListener headerItemSelectedListener, PhotoSelectionChangedListener photoSelectionChangedListener) {
        super(AlbumImageInfo.DIFF_CALLBACK);

        this.navigationListener = navigationListener;
        this.headerItemSelectedListener = headerItemSelectedListener;
        this.photoSelectionChangedListener = photoSelectionChangedListener;

        // Stable ids let RecyclerView keep holders and animations for items that only moved.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its id; a null item falls back to its position.
        if (getItem(position) != null) {
            return getItem(position).hashCode();
        } else {
            return position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a header, 1 for an image and -1 for a null slot.
        HeaderItemWrapper headerItemWrapper = getItem(position);
        if (headerItemWrapper != null) {
            boolean isHeader = headerItemWrapper.isHeader();
            return isHeader ? 0 : 1;
        } else {
            return -1;
        }
    }

    /**
     * Used by the fragment's span lookup to give headers the full row.
     */
    public boolean isItemHeader(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null items are skipped, and their holder is left as it was.
        if (getItem(position) != null) {
            if (getItemViewType(position) == 0) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                HeaderItemWrapper<AlbumImageInfo> item = getItem(position);
                Objects.requireNonNull(item);
                HeaderItemWrapper<AlbumImageInfo> album = item;
                HeaderItemSelectedListener headerListener = headerItemSelectedListener;
                headerViewHolder.bucketText.setText(album.getBucket());
                int imageCount = album.getCount();
                boolean isCollapsed = album.getIsCollapsed();
                // The count text is filled in but stays hidden.
                headerViewHolder.countText.setVisibility(View.GONE);
                headerViewHolder.countText.setText(
                        headerViewHolder.itemView.getContext().getString(R.string.subalbum_contents_images, imageCount)
                );

                // Collapsed headers show the up chevron and expanded ones the down chevron.
                if (isCollapsed) {
                    headerViewHolder.chevronImage.setImageResource(R.drawable.ic_chevron_up);
                } else {
                    headerViewHolder.chevronImage.setImageResource(R.drawable.ic_chevron_down);
                }
                // A new listener on each bind ties the click to the header now at this position,
                // because recycled holders move between headers.
                headerViewHolder.itemView.setOnClickListener(new HeaderClickListener(headerListener, album));

                getItem(position).getName();
            } else {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.position = position;
                HeaderItemWrapper<AlbumImageInfo> item = getItem(position);
                Objects.requireNonNull(item);
                HeaderItemWrapper<AlbumImageInfo> albumImageInfoHeaderItemWrapper = item;
                boolean selectable = itemsAreSelectable;
                AlbumImageInfo albumImage = albumImageInfoHeaderItemWrapper.getData();
                // Once the image is known to be non-null, its thumbnail download starts. The
                // download handle is kept on the holder, with an observer aimed at this holder and
                // image.
                Objects.requireNonNull(albumImage);
                albumImage.getId();
                (imageViewHolder.thumbnailDownload =
                        App.serviceLocator.getImageRepository().download(ImageInfoHelper.thumbnail(albumImage)))
                        .addObserver(new ThumbnailObserver(imageViewHolder, albumImage));
                // The checkbox appears only in selectable mode. Its look follows whether this
                // image is selected, not what the recycled holder showed before.
                imageViewHolder.selected = photoSelectionChangedListener.isPhotoSelected(albumImage);
                imageViewHolder.checkbox.setVisibility(selectable ? View.VISIBLE : View.GONE);
                imageViewHolder.checkbox.setBackgroundResource(
                        imageViewHolder.selected ? R.drawable.ic_checkbox_checked_group : R.drawable.ic_checkbox_outline_group
                );
                // The listener captures the selectable flag and the wrapper as they were at bind
                // time.
                imageViewHolder.imageView.setOnClickListener(
                        new ItemClickListener(imageViewHolder, selectable, albumImageInfoHeaderItemWrapper)
                );

                if (getItem(position) != null) {
                    getItem(position).getData().getDateTaken();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets the header layout; every other type, including -1, uses the large image
        // layout whatever the grid's column count.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_large, parent, false);
            return new ImageViewHolder(view, this.navigationListener, photoSelectionChangedListener);
        }
    }
}
