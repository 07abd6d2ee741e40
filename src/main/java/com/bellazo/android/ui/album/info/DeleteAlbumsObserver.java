/*
 * Maps each status of the delete request onto AlbumInfoViewModel. LOADING raises the loading flag,
 * and SUCCESS or ERROR lowers it.
 */
package com.bellazo.android.ui.album.info;

import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the album's deletion: a deletion the server confirms goes out as deleteSuccessEvent,
 * a failure's message as the error.
 */
public final class DeleteAlbumsObserver implements Observer<Resource<SuccessInfo>> {
    private final AlbumInfoViewModel viewModel;

    public DeleteAlbumsObserver(AlbumInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update(Observable<Resource<SuccessInfo>> observable, Resource<SuccessInfo> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                viewModel.setLoading(false);
                // A SUCCESS whose data is null or does not report success only clears the loading
                // flag. No event is posted and no error message is set.
                if (resource.getData() != null && resource.getData().wasSuccessful()) {
                    // The event carries no value; observers react to its arrival. postValue allows
                    // this call from a background thread.
                    viewModel.deleteSuccessEvent.postValue(null);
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
