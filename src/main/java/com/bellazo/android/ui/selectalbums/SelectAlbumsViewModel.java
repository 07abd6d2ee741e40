/*
 * Holds the album ids picked on the select-albums screen and performs the bulk actions on them.
 * updateSelectedItem keeps an ordered, duplicate-free id list and republishes its size. Share,
 * move and delete each read that list and report back through one-shot events the fragment
 * observes. Share and delete run through repository results whose LOADING, SUCCESS, INFO and ERROR
 * statuses drive the loading flag.
 */
package com.bellazo.android.ui.selectalbums;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.util.LiveEvent;
import com.bellazo.android.util.ShareLinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumsViewModel extends BaseViewModel {
    private final List<String> selectedAlbums = new ArrayList<>();
    private final MutableLiveData<Integer> selectedAlbumsCount = new MutableLiveData<>();
    private final LiveEvent<String> shareEvent = new LiveEvent<>();
    private final LiveEvent<String[]> moveEvent = new LiveEvent<>();
    private final LiveEvent<Void> deleteSuccessEvent = new LiveEvent<>();

    /**
     * Publishes 0 at once so the count binding has a value before any selection arrives.
     */
    public SelectAlbumsViewModel() {
        selectedAlbumsCount.setValue(selectedAlbums.size());
    }

    /**
     * Adding an id already present is ignored and removing an absent one does nothing: add A, add
     * A, then remove B leaves [A] with count 1. The count is republished on every call regardless.
     */
    public void updateSelectedItem(SubAlbumInfo subAlbumInfo, boolean added) {
        if (added) {
            if (!selectedAlbums.contains(subAlbumInfo.getId())) {
                selectedAlbums.add(subAlbumInfo.getId());
            }
        } else {
            selectedAlbums.remove(subAlbumInfo.getId());
        }

        selectedAlbumsCount.setValue(selectedAlbums.size());
    }

    public LiveData<Integer> getSelectedAlbumsCount() {
        return selectedAlbumsCount;
    }

    public LiveEvent<String> getShareEvent() {
        return shareEvent;
    }

    public LiveEvent<String[]> getMoveEvent() {
        return moveEvent;
    }

    public LiveEvent<Void> getDeleteSuccessEvent() {
        return deleteSuccessEvent;
    }

    /**
     * Links are built only when the profile reports SUCCESS, from the selection as it stands then;
     * an empty selection posts an empty string.
     */
    public void onShareClicked() {
        final UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        userProfileInfo.addObserver((observable, data) -> {
            switch (data.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case INFO:
                case ERROR:
                    setLoading(false);
                    break;
                case SUCCESS:
                    setLoading(false);
                    final StringBuilder builder = new StringBuilder();
                    for(String albumId : selectedAlbums) {
                        // Each line is one direct link made from the album id and the current
                        // user's name, ending in a newline.
                        builder.append(ShareLinkBuilder.createAlbumDirectLink(albumId, userProfileInfo.getUsername()));
                        builder.append("\n");
                    }
                    // postValue may be called from any thread, which suits a repository callback.
                    shareEvent.postValue(builder.toString());
                    break;
            }
        });
    }

    public void onMoveClicked() {
        // toArray copies the ids into a new array, so later selection changes do not alter what
        // the move screen received.
        String[] albumIds = new String[selectedAlbums.size()];
        selectedAlbums.toArray(albumIds);
        moveEvent.setValue(albumIds);
    }

    public void delete() {
        // Unlike share, INFO and ERROR here also pass data.getError() to setErrorMessage, while
        // SUCCESS posts the event that makes the fragment leave the screen.
        App.serviceLocator.getAlbumRepository().deleteAlbums(selectedAlbums).addObserver((observable, data) -> {
            switch (data.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    deleteSuccessEvent.postValue(null);
                    break;
                case INFO:
                case ERROR:
                    setLoading(false);
                    setErrorMessage(data.getError());
                    break;
            }
        });
    }
}
