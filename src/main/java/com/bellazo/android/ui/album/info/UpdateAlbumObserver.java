/*
 * Chains up to two requests with one observer class. When a parent was chosen, the update's
 * SUCCESS starts moveAlbums and attaches a fresh observer to its result. That observer's SUCCESS
 * then posts the outcome and ends the chain.
 */
package com.bellazo.android.ui.album.info;

import com.bellazo.android.app.App;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

import java.util.Collections;

/**
 * Waits for the album's update (title, description, privacy). Where a new parent album was chosen
 * in the form, the album then moves under it (updateAlbum takes no parent). The outcome goes out
 * as updateSuccessEvent, a failure's message as the error.
 */
public final class UpdateAlbumObserver implements Observer<Resource<SuccessInfo>> {
    private final AlbumInfoViewModel viewModel;
    private final SuccessInfo successInfo;

    public UpdateAlbumObserver(AlbumInfoViewModel viewModel, SuccessInfo successInfo) {
        this.viewModel = viewModel;
        this.successInfo = successInfo;
    }

    @Override
    public void update(Observable<Resource<SuccessInfo>> observable, Resource<SuccessInfo> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                final String parentAlbumId = viewModel.getParentAlbumId();
                // The check uses the SuccessInfo given to the constructor. For the move, that is
                // the moveAlbums result itself.
                if (successInfo.wasSuccessful() && parentAlbumId != null) {
                    // Clearing the parent id before moving makes the second observer take the else
                    // branch, so the chain stops after one move instead of moving again.
                    viewModel.setParentAlbumId(null);
                    final SuccessInfo moved = App.serviceLocator.getAlbumRepository()
                            .moveAlbums(parentAlbumId, Collections.singletonList(viewModel.getAlbumId()));
                    moved.addObserver(new UpdateAlbumObserver(viewModel, moved));
                } else {
                    viewModel.setLoading(false);
                    // The loading flag stays raised across the move and is lowered only here or on
                    // ERROR. The event is true only when the resource's data reports success.
                    viewModel.updateSuccessEvent.postValue(resource.getData() != null && resource.getData().wasSuccessful());
                }
                break;
            case ERROR:
                viewModel.setLoading(false);
                viewModel.setErrorMessage(resource.getError());
                break;
            default:
                break;
        }
    }
}
