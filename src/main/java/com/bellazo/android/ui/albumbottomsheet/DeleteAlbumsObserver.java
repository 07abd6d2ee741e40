/*
 * Turns a deletion resource's status changes into view-model state: the loading flag, an error
 * message and a boolean success event. Every finished outcome clears the loading flag.
 */
package com.bellazo.android.ui.albumbottomsheet;

import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the sheet's album deletion: while it runs the sheet shows loading; the outcome goes
 * out as deleteAlbumSuccessEvent (the server's answer), and a failure's message as the error.
 */
public final class DeleteAlbumsObserver implements Observer<Resource<SuccessInfo>> {
    private final EditAlbumSheetViewModel viewModel;

    public DeleteAlbumsObserver(EditAlbumSheetViewModel viewModel) {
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
                // True only when the server answered and reported success; a SUCCESS status with
                // no data still posts false.
                viewModel.deleteAlbumSuccessEvent.postValue(resource.getData() != null && resource.getData().wasSuccessful());
                break;
            case ERROR:
                viewModel.setLoading(false);
                viewModel.setErrorMessage(resource.getError());
                // A failure also posts false after setting the message, so whatever waits on the
                // event learns that the deletion has ended.
                viewModel.deleteAlbumSuccessEvent.postValue(false);
                break;
            // Any other status leaves the view model untouched.
            default:
                break;
        }
    }
}
