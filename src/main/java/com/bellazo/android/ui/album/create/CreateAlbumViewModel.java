/*
 * Holds the create-album form state and runs creation in two steps. createAlbum asks the album
 * repository to create an album under parentAlbumId with the current name. On success, updateAlbum
 * sets the description and privacy and sends an update, and createAlbumSuccessEvent is posted only
 * after that update succeeds. An error at either step sets the error message and clears loading.
 * getAllAlbums and getParentAlbumInfo attach observers that are given this view model and the
 * returned object.
 */
package com.bellazo.android.ui.album.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.NewAlbumInfo;
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.util.LiveEvent;

public final class CreateAlbumViewModel extends BaseViewModel {

    public final LiveEvent<NewAlbumInfo> createAlbumSuccessEvent = new LiveEvent<>();
    public final LiveEvent<AlbumCollection> allAlbumsSuccessEvent = new LiveEvent<>();

    private String name;
    private String description;
    /**
     * Holds the popup title chosen by the user, and stays null until one is picked.
     */
    private String privacyMode;
    private String parentAlbumId;
    private final MutableLiveData<String> parentAlbumName = new MutableLiveData<>();

    public void createAlbum() {
        // Name and parent id are read when the call is made, so they must be set before it; the
        // fragment sets them just before calling.
        NewAlbumInfo info = serviceLocator.getAlbumRepository().createAlbum(parentAlbumId, name);
        info.addObserver((o, resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Description and privacy are not part of the create request; they go in a
                    // second request once creation succeeds.
                    updateAlbum(info);
                    break;
                case ERROR:
                    setErrorMessage(resource.getError());
                    setLoading(false);
                    break;
                case LOADING:
                    setLoading(true);
                    break;
            }
        });
    }

    public void getAllAlbums() {
        AlbumCollection allAlbums = serviceLocator.getAlbumRepository().getAllAlbums();
        allAlbums.addObserver(new AllAlbumsObserver(this, allAlbums));
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getParentAlbumId() {
        return parentAlbumId;
    }

    public void getParentAlbumInfo(String id) {
        AlbumDetailsInfo album = serviceLocator.getAlbumRepository().getAlbumDetails(id);
        album.addObserver(new ParentAlbumInfoObserver(this, album));
    }

    public LiveData<String> getParentAlbumName() {
        return parentAlbumName;
    }

    public String getPrivacyMode() {
        return privacyMode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentAlbumId(String parentAlbumId) {
        this.parentAlbumId = parentAlbumId;
    }

    public void setParentAlbumName(String albumName) {
        // postValue lets the name be set from any thread, including a repository callback.
        parentAlbumName.postValue(albumName);
    }

    public void setPrivacyMode(String albumPrivacyMode) {
        privacyMode = albumPrivacyMode;
        // Tells data-bound views to read the privacy mode again.
        notifyChange();
    }

    private void updateAlbum(NewAlbumInfo info) {

        info.setDescription(description);
        // The stored popup title is converted to the enum only here, at update time.
        info.setPrivacyMode(AlbumPrivacyMode.safeValueOf(privacyMode));
        serviceLocator.getAlbumRepository().updateAlbum(info).addObserver((o, resource) -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    setLoading(false);
                    info.setDescription(description);
                    createAlbumSuccessEvent.postValue(info);
                    break;
                case ERROR:
                    setErrorMessage(resource.getError());
                    setLoading(false);
                    break;
                case LOADING:
                    setLoading(true);
                    break;
            }
        });
    }
}
