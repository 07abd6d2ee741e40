/*
 * Posts the cover's ImageInfo, held since construction, as the success event once its download
 * succeeds.
 */
package com.bellazo.android.ui.album.info;

import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the album cover's thumbnail download: once the file is on disk it goes out as
 * imageInfoSuccessEvent.
 */
public final class ImageDownloadObserver implements Observer<Resource<ImageInfo>> {
    private final AlbumInfoViewModel viewModel;
    private final ImageInfo imageInfo;

    public ImageDownloadObserver(AlbumInfoViewModel viewModel, ImageInfo imageInfo) {
        this.viewModel = viewModel;
        this.imageInfo = imageInfo;
    }

    @Override
    public void update(Observable<Resource<ImageInfo>> observable, Resource<ImageInfo> resource) {
        // Loading, error and null notifications are dropped, so a failed download never emits the
        // event and shows no error.
        if (resource != null && resource.isSuccess()) {
            viewModel.imageInfoSuccessEvent.postValue(imageInfo);
        }
    }
}
