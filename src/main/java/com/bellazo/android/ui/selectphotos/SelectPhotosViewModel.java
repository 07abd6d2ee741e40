/*
 * Keeps the ids of the images chosen on the select-photos screen and turns the share, move and
 * delete actions into one-shot events for the fragment. The selection lives in a MutableLiveData
 * list that onPhotoSelectionChanged replaces with a new list on each change, and the count exposed
 * for binding is mapped from it. Share and delete run through the image repository and report
 * progress through the loading flag inherited from BaseViewModel before posting their result
 * event.
 */
package com.bellazo.android.ui.selectphotos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.LinksCollection;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;

public final class SelectPhotosViewModel extends BaseViewModel implements PhotoSelectionChangedListener {

    private final LiveEvent<String> shareEvent = new LiveEvent<>();
    private final LiveEvent<String[]> moveEvent = new LiveEvent<>();
    private final LiveEvent<Void> deleteSuccessEvent = new LiveEvent<>();
    private final LiveEvent<Void> refreshEvent = new LiveEvent<>();
    /**
     * Starts as an empty list and is only ever set to non-null lists, so getValue is never null
     * here.
     */
    private final MutableLiveData<ArrayList<String>> selectedPhotos = new MutableLiveData<>(new ArrayList<>());

    public void clearAllSelected() {
        // Clears the stored list in place and sets it again so observers are notified; lists
        // already handed out by getSelectedPhotos become empty too.
        final ArrayList<String> selected = selectedPhotos.getValue();
        selected.clear();
        selectedPhotos.setValue(selected);
    }

    public void delete(String albumId) {
        // The success event is sent with postValue because postValue can be called from any
        // thread, whichever thread the repository notifies on.
        App.serviceLocator.getImageRepository().deleteImages(albumId, selectedPhotos.getValue()).addObserver((o, resource) -> {
            switch (resource.getStatus()) {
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
                    setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    public LiveEvent<Void> getDeleteSuccessEvent() {
        return deleteSuccessEvent;
    }

    public LiveEvent<String[]> getMoveEvent() {
        return moveEvent;
    }

    public LiveEvent<Void> getRefreshEvent() {
        return refreshEvent;
    }

    /**
     * Returns the stored list itself, not a copy; changing it directly bypasses LiveData
     * notification.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos.getValue();
    }

    public LiveData<Integer> getSelectedPhotosCount() {
        return Transformations.map(selectedPhotos, ArrayList::size);
    }

    public LiveEvent<String> getShareEvent() {
        return shareEvent;
    }

    public void onMoveClicked() {
        // Copies the ids into an array in selection order, e.g. picking a then b gives [a, b]; an
        // empty selection gives an empty array.
        final String[] result = new String[selectedPhotos.getValue().size()];
        selectedPhotos.getValue().toArray(result);
        moveEvent.setValue(result);
    }

    @Override
    public void onPhotoSelectionChanged(AlbumImageInfo image, boolean selected) {
        if (selected && !selectedPhotos.getValue().contains(image.getId())) {
            // A fresh list is set instead of editing the current one, so lists that observers
            // received earlier stay unchanged.
            final ArrayList<String> selectedNew = new ArrayList<>(selectedPhotos.getValue());
            selectedNew.add(image.getId());
            selectedPhotos.setValue(selectedNew);
        } else {
            final ArrayList<String> selectedNew = new ArrayList<>(selectedPhotos.getValue());
            selectedNew.remove(image.getId());
            selectedPhotos.setValue(selectedNew);
        }
    }

    @Override
    public boolean isPhotoSelected(AlbumImageInfo image) {
        return selectedPhotos.getValue().contains(image.getId());
    }

    public void onShareClicked() {
        final LinksCollection directLinks = serviceLocator.getImageRepository().getDirectLinks(selectedPhotos.getValue());
        directLinks.addObserver((o, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    StringBuilder sb = new StringBuilder();
                    // Each link gets a trailing newline, so links x and y become x, newline, y,
                    // newline.
                    for (String link : directLinks.getLinks()) {
                        sb.append(link).append("\n");
                    }
                    shareEvent.postValue(sb.toString());
                    break;
                case INFO:
                case ERROR:
                    setLoading(false);
                    break;
            }
        });
    }
}
