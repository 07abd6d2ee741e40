package com.bellazo.android.ui.library;

import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the repository to settle the user's root album (AlbumRepository.setupRootAlbumId,
 * from all of the user's albums). The library opens at the profile's default album through
 * LibraryViewModel's default-album event, so the id given here is only kept; when the root can't
 * be settled the library says so through its error message. The view is the root view either
 * way, as the library starts at its first album.
 */
public final class RootAlbumObserver implements Observer<Resource<SuccessInfo>> {
    private final LibraryViewModel viewModel;
    private final String defaultAlbumId;

    public RootAlbumObserver(LibraryViewModel viewModel, String defaultAlbumId) {
        this.viewModel = viewModel;
        this.defaultAlbumId = defaultAlbumId;
    }

    @Override
    public void update(Observable<Resource<SuccessInfo>> observable, Resource<SuccessInfo> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                viewModel.setLoading(true);
                break;
            case SUCCESS:
                viewModel.setLoading(false);
                viewModel.setIsRootView(true);
                break;
            case ERROR:
                viewModel.setLoading(false);
                viewModel.setErrorMessage(resource.getError());
                viewModel.setIsRootView(true);
                break;
            default:
                break;
        }
    }
}
