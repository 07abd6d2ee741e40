package com.bellazo.android.ui.movephotos;

import androidx.annotation.NonNull;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.SubAlbumCollection;
import com.bellazo.android.repository.AlbumRepository;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the source album and the images to move, and exposes one-shot events for the sub-album
 * list and for completion of the move.
 */
public final class MovePhotosViewModel extends BaseViewModel {
    private static final String LOGTAG = ConfigManager.buildTag(MovePhotosViewModel.class);

    private String srcAlbumId;
    private List<String> imageIds;

    @NonNull
    public final LiveEvent<Boolean> moveImagesSuccessEvent = new LiveEvent<>();

    @NonNull
    public final LiveEvent<SubAlbumCollection> downloadSubAlbumsEvent = new LiveEvent<>();

    public void getAllAlbums() {
        AlbumRepository albumRepository = serviceLocator.getAlbumRepository();

        String rootAlbumId = albumRepository.getRootAlbumId();
        // The collection may still be loading; each time it notifies, the same collection object
        // is published again (posted: the answer comes on the network's thread).
        SubAlbumCollection rootCollection = albumRepository.getSubAlbums(rootAlbumId);

        // Each call adds one more observer to the returned collection.
        rootCollection.addObserver((observable, arg) -> downloadSubAlbumsEvent.postValue(rootCollection));
    }

    public int getImageCount() {
        // Returns 0 until setImageIds has been called.
        return imageIds == null ? 0 : imageIds.size();
    }

    public void moveImages(String destAlbumId) {
        // Every notification from the returned object sets the success event to TRUE (posted: the
        // answer comes on the network's thread).
        App.serviceLocator.getImageRepository().moveImages(srcAlbumId, destAlbumId, imageIds)
                .addObserver((observable, arg) -> moveImagesSuccessEvent.postValue(Boolean.TRUE));
    }

    public void setImageIds(String[] imageIds) {
        // Copies into a mutable list, so later changes to the caller's array do not reach
        // imageIds; a null array throws.
        this.imageIds = new ArrayList<>(Arrays.asList(imageIds));
    }

    public void setSrcAlbumId(String albumId) {
        this.srcAlbumId = albumId;
    }
}
