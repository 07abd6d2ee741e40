/*
 * Binds one sub-album to one of two layouts chosen at construction; both expose the same six
 * views. Each bind fills the thumbnail area with fresh image views. Each slot starts a download
 * through the ImageRepository and draws its image on success, but only while that download is
 * still listed in downloads. recycle, which bind also runs first, empties that list and removes
 * the thumbnail views, so results for an earlier bind are skipped. The two listener fields are
 * public and may be null; taps check them before use.
 */
package com.bellazo.android.ui.album.subalbumlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.databinding.ListItemAlbumLargeBinding;
import com.bellazo.android.databinding.ListItemAlbumSmallBinding;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.ui.album.AlbumSelectedListener;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.ui.widgets.SelectableItemsAdapter;
import com.bellazo.android.ui.widgets.SelectableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-album row (list_item_album_large as a strip of thumbnails, list_item_album_small as a
 * card with a grid of them): title, image count, the thumbnails of its first images (each
 * downloaded through the ImageRepository), the more button that opens the album's action sheet,
 * and the selection checkbox. A tap opens the album or, in selectable mode, toggles its selection.
 */
public final class SubAlbumViewHolder extends SelectableViewHolder<SubAlbumInfo> {
    /** Thumbnails shown: a strip of four in a row, a grid of four on a card. */
    private static final int THUMBNAIL_COUNT = 4;

    /**
     * Public and may be null. An unselectable tap on the container then does nothing.
     */
    public AlbumSelectedListener albumSelectedListener;
    public AlbumSubAlbumsAdapter.ItemDetailsClickListener itemDetailsClickListener;

    private final View checkbox;
    private final View container;
    private final TextView imageCount;
    private final ImageButton moreButton;
    private final ViewGroup thumbnails;
    private final TextView title;
    /**
     * Downloads started by the current bind. A thumbnail is drawn only while its download is still
     * in this list.
     */
    private final List<ImageInfo> downloads = new ArrayList<>();

    public SubAlbumViewHolder(View itemView, ListItemType itemType) {
        super(itemView, itemType);
        // Only the inflated layout differs between the branches. Any type other than SMALL is
        // bound as the large layout.
        if (itemType == ListItemType.SMALL) {
            ListItemAlbumSmallBinding binding = ListItemAlbumSmallBinding.bind(itemView);
            checkbox = binding.checkbox;
            container = binding.container;
            imageCount = binding.imageCount;
            moreButton = binding.moreButton;
            thumbnails = binding.thumbnails;
            title = binding.title;
        } else {
            ListItemAlbumLargeBinding binding = ListItemAlbumLargeBinding.bind(itemView);
            checkbox = binding.checkbox;
            container = binding.container;
            imageCount = binding.imageCount;
            moreButton = binding.moreButton;
            thumbnails = binding.thumbnails;
            title = binding.title;
        }
    }

    @Override
    public void bind(SelectableItemsAdapter.ItemWrapper<SubAlbumInfo> wrapper, boolean areItemsSelectable,
                     boolean isItemSelected, SelectableItemsAdapter.ItemSelectedListener<SubAlbumInfo> itemSelectedListener) {
        final SubAlbumInfo album = wrapper.getData();
        title.setText(album.getTitle());
        imageCount.setText(itemView.getContext().getString(R.string.subalbum_contents_images, album.getImageCount()));
        // Thumbnails are rebuilt before the listeners are set, and this discards the previous
        // bind's downloads.
        bindThumbnails(album);

        // Selectable mode shows the checkbox and hides the more button; normal mode does the
        // opposite, so the two never show together.
        checkbox.setVisibility(areItemsSelectable ? View.VISIBLE : View.GONE);
        checkbox.setBackgroundResource(isItemSelected ? R.drawable.ic_checkbox_checked_group : R.drawable.ic_checkbox_outline_group);
        moreButton.setVisibility(areItemsSelectable ? View.GONE : View.VISIBLE);
        moreButton.setOnClickListener(v -> {
            // The album is captured per bind, so the click reports the album the row was last
            // bound to.
            if (itemDetailsClickListener != null) itemDetailsClickListener.onItemDetailsClicked(album.getId());
        });

        // A one-element array lets the click lambda flip a value captured from this bind. It
        // starts at isItemSelected and lasts until the next bind replaces the listener.
        final boolean[] selected = {isItemSelected};
        container.setOnClickListener(v -> {
            if (areItemsSelectable) {
                selected[0] = !selected[0];
                checkbox.setBackgroundResource(selected[0] ? R.drawable.ic_checkbox_checked_group : R.drawable.ic_checkbox_outline_group);
                // For example, bound with isItemSelected false, the first tap reports true and the
                // second reports false, without a rebind in between.
                itemSelectedListener.onItemSelected(album, selected[0]);
            } else if (albumSelectedListener != null) {
                albumSelectedListener.onAlbumSelected(album.getId(), album.getTitle());
            }
        });
    }

    private void bindThumbnails(SubAlbumInfo album) {
        // Clearing first stops a rebind from adding four more slots next to the old ones. It also
        // empties downloads so that late results are skipped.
        recycle();
        final LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < THUMBNAIL_COUNT; i++) {
            // Inflated with attachToRoot false and then added explicitly, so the layout params
            // come from the thumbnails group.
            final ImageView thumbnail = (ImageView) inflater.inflate(R.layout.list_item_album_thumbnail, thumbnails, false);
            thumbnails.addView(thumbnail);
            final ImageInfo info = ImageInfoHelper.thumbnail(album, i);
            // When no image is given for slot i, the empty view still keeps its place. The area
            // then always holds four cells; for example, two images leave two cells unloaded.
            if (info == null) continue;
            final ImageInfo download = App.serviceLocator.getImageRepository().download(info);
            // Recorded so that recycle can invalidate it by clearing the list.
            downloads.add(download);
            download.addObserver((observable, resource) -> {
                if (resource == null || !resource.isSuccess()) return;
                thumbnail.post(() -> {
                    // Runs on the UI thread after the post. The check fails once recycle has
                    // cleared the list, and the late image is then dropped.
                    if (downloads.contains(download)) {
                        Glide.with(thumbnail).load(download.getUri()).centerCrop().into(thumbnail);
                    }
                });
            });
        }
    }

    @Override
    public void recycle() {
        // Emptying the list is what makes the observers of earlier downloads skip drawing; the
        // views are removed so the next bind starts empty.
        downloads.clear();
        thumbnails.removeAllViews();
    }
}
