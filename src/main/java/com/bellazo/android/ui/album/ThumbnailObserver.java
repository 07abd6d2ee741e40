/*
 * Draws a downloaded thumbnail into a sub-album row once the download reports success, loading the
 * image's URI with Glide and center-cropping it.
 */
package com.bellazo.android.ui.album;

import com.bumptech.glide.Glide;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the thumbnail download of a SubAlbumInfoListAdapter row: once the file is on disk it
 * is drawn into the row's thumbnail (posted to the view, as notifications may come on a
 * background thread).
 */
public final class ThumbnailObserver implements Observer<Resource<ImageInfo>> {
    private final SubAlbumInfoListAdapter.SubAlbumInfoViewHolder holder;
    private final ImageInfo thumbnail;

    public ThumbnailObserver(SubAlbumInfoListAdapter.SubAlbumInfoViewHolder holder, ImageInfo thumbnail) {
        this.holder = holder;
        this.thumbnail = thumbnail;
    }

    @Override
    public void update(Observable<Resource<ImageInfo>> observable, Resource<ImageInfo> resource) {
        // Loading, error and null notifications are ignored, so a failed download leaves the
        // thumbnail as it was.
        if (resource == null || !resource.isSuccess()) return;
        // The URI comes from the ImageInfo captured at construction, not from the resource's data.
        // Posting moves the Glide call onto the view's UI thread.
        holder.binding.thumbnail.post(() ->
                Glide.with(holder.binding.thumbnail).load(thumbnail.getUri()).centerCrop().into(holder.binding.thumbnail));
    }
}
