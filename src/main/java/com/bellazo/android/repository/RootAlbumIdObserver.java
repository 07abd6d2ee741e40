/*
 * Passes the outcome of loading the user's albums on to the SuccessInfo the caller watches, one
 * result status for each incoming status. The incoming resource's payload is never read: the root
 * album id comes from the AlbumCollection given at construction, which must be the one that load
 * fills.
 */
package com.bellazo.android.repository;

import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;

/**
 * Waits for the user's album list and gives the AlbumRepository its root album id: success when
 * the list has a root album, an error when it has none or could not be loaded.
 */
public final class RootAlbumIdObserver implements Observer<Resource<AlbumCollection>> {

    private final AlbumRepository repository;
    private final AlbumCollection albums;
    private final SuccessInfo result;

    public RootAlbumIdObserver(AlbumRepository repository, AlbumCollection albums, SuccessInfo result) {
        this.repository = repository;
        this.albums = albums;
        this.result = result;
    }

    @Override
    public void update(Observable<Resource<AlbumCollection>> observable, Resource<AlbumCollection> resource) {
        // LOADING and ERROR pass straight through, and an error keeps its message; any other
        // status leaves result untouched.
        switch (resource.getStatus()) {
            case LOADING:
                result.setChangedAndNotifyObservers(Resource.loading());
                break;
            case SUCCESS:
                final String rootAlbumId = albums.getRootAlbumId();
                if (rootAlbumId == null) {
                    result.setChangedAndNotifyObservers(Resource.error("No root album."));
                } else {
                    // The id is stored before result is notified, so an observer that reacts to
                    // success already finds it in the repository.
                    repository.setRootAlbumId(rootAlbumId);
                    result.setSuccess(true);
                    result.setChangedAndNotifyObservers(Resource.success(result));
                }
                break;
            case ERROR:
                result.setChangedAndNotifyObservers(Resource.error(resource.getError()));
                break;
            default:
                break;
        }
    }
}
