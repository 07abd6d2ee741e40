/*
 * Guards a row's late thumbnail against recycling with two checks: one when the download reports
 * success, and one when the posted draw actually runs.
 */
package com.bellazo.android.ui.album.imagelist;

import com.bumptech.glide.Glide;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for an image row's thumbnail download: once the file is on disk it is drawn into the row,
 * unless the row has since been bound to another download. Notifications may come on a
 * background thread, so the drawing is posted to the row's view.
 */
public final class ThumbnailObserver implements Observer<Resource<ImageInfo>> {
    private final ImageViewHolder holder;
    private final AlbumImageInfo image;

    public ThumbnailObserver(ImageViewHolder holder, AlbumImageInfo image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void update(Observable<Resource<ImageInfo>> observable, Resource<ImageInfo> resource) {
        if (resource == null || !resource.isSuccess()) return;
        final ImageInfo download = holder.thumbnailDownload;
        // First check: the holder must still wait for a download of this observer's image. For
        // example, if the row was rebound from image A to image B, A's success stops here.
        if (download == null || !image.getId().equals(download.getImageId())) return;
        holder.imageView.post(() -> {
            // Second check, by identity: the holder may be rebound between posting and running, so
            // only the exact download object captured above gets drawn.
            if (holder.thumbnailDownload == download) {
                Glide.with(holder.imageView).load(download.getUri()).centerCrop().into(holder.imageView);
            }
        });
    }
}
