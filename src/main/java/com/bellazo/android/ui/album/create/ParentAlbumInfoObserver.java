/*
 * Reacts to the loading of the default parent album's details. On SUCCESS the view model gets the
 * album's title; on ERROR it gets the error message.
 */
package com.bellazo.android.ui.album.create;

import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the details of the album the form was opened from, the new album's default parent:
 * its title shows as the parent.
 */
public final class ParentAlbumInfoObserver implements Observer<Resource<AlbumDetailsInfo>> {
    private final CreateAlbumViewModel viewModel;
    private final AlbumDetailsInfo album;

    public ParentAlbumInfoObserver(CreateAlbumViewModel viewModel, AlbumDetailsInfo album) {
        this.viewModel = viewModel;
        this.album = album;
    }

    @Override
    public void update(Observable<Resource<AlbumDetailsInfo>> observable, Resource<AlbumDetailsInfo> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                // The title is read from the AlbumDetailsInfo held since construction, not from
                // the resource's data.
                viewModel.setParentAlbumName(album.getTitle());
                break;
            case ERROR:
                viewModel.setErrorMessage(resource.getError());
                break;
            // LOADING is ignored here, so this request never touches the loading flag.
            default:
                break;
        }
    }
}
