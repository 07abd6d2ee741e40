/*
 * Maps each status of the album-collection request onto AlbumInfoViewModel. LOADING raises the
 * loading flag; SUCCESS and ERROR lower it before posting the albums or setting the error message.
 */
package com.bellazo.android.ui.album.info;

import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the user's albums (the parent-album menu's choices): they go out as
 * allAlbumsSuccessEvent, a failure's message as the error.
 */
public final class AllAlbumsObserver implements Observer<Resource<AlbumCollection>> {
    private final AlbumInfoViewModel viewModel;
    private final AlbumCollection albums;

    public AllAlbumsObserver(AlbumInfoViewModel viewModel, AlbumCollection albums) {
        this.viewModel = viewModel;
        this.albums = albums;
    }

    @Override
    public void update(Observable<Resource<AlbumCollection>> observable, Resource<AlbumCollection> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                viewModel.setLoading(false);
                // postValue allows the call to come off the main thread. The collection posted is
                // the one given to the constructor, not the resource's data.
                viewModel.allAlbumsSuccessEvent.postValue(albums);
                break;
            case ERROR:
                viewModel.setLoading(false);
                viewModel.setErrorMessage(resource.getError());
                break;
            // Any other status leaves the view model unchanged.
            default:
                break;
        }
    }
}
