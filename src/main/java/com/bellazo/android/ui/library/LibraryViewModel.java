/*
 * Holds the library screen's state and raises its events, filled mainly from the user profile kept
 * by the account repository. The constructor sets the list layout and observes that profile. Each
 * successful load publishes the ads flag, posts the default album id as an event and observes the
 * repository's root-album setup through a RootAlbumObserver that holds this model and the default
 * album id. Views read the state through the LiveData and LiveEvent getters and change it through
 * the setters. onCleared removes the profile observer, so the constructor and onCleared must stay
 * paired.
 */
package com.bellazo.android.ui.library;

import static com.bellazo.android.ui.album.ListItemType.LARGE;
import static com.bellazo.android.ui.album.ListItemType.SMALL;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.ui.album.ListItemType;
import com.bellazo.android.util.LiveEvent;
import com.bellazo.android.util.Observer;


public class LibraryViewModel extends BaseViewModel {
    /**
     * The layout applied at construction; toggleView switches between SMALL and LARGE after that.
     */
    private static final ListItemType DEFAULT_LIST_VIEW = LARGE;

    private final LiveEvent<String> defaultAlbumLoadedEvent = new LiveEvent<>();
    private final LiveEvent<AlbumChange> currentAlbumSetEvent = new LiveEvent<>();
    private final LiveEvent<Void> uploadCompleteEvent = new LiveEvent<>();
    /**
     * Plain MutableLiveData keeps the last rename, so an observer that attaches later still
     * receives it.
     */
    private final MutableLiveData<AlbumChange> currentAlbumUpdated = new MutableLiveData<>();
    private final MutableLiveData<String> deletedAlbumId = new MutableLiveData<>();
    private final MutableLiveData<ListItemType> listItemType = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRootView = new MutableLiveData<>();
    private final MutableLiveData<Boolean> adsEnabled = new MutableLiveData<>();
    /**
     * A data-binding property, not LiveData; its setter must notify the binding itself.
     */
    private boolean progressVisible;
    /**
     * Written only by setCurrentAlbum and read back through getCurrentAlbumId.
     */
    private String currentAlbumId;
    /**
     * The profile outlives this view model, so its observer is kept to be removed in onCleared.
     */
    private final UserProfileInfo user;
    private final Observer<Resource<UserProfileInfo>> userObserver;

    public LibraryViewModel() {
        // The result is not observed here; the observed call comes later in setupRootAlbum, once
        // the profile has loaded.
        serviceLocator.getAlbumRepository()
                .setupRootAlbumId();
        setListItemType(DEFAULT_LIST_VIEW);

        user = serviceLocator.getAccountRepository().getUserProfile();
        // The assignment inside the argument stores the same lambda instance that is registered,
        // so onCleared can delete exactly that observer.
        user.addObserver(userObserver = (observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case ERROR:
                    setLoading(false);
                    setErrorMessage(resource.getError());
                    // A failed profile load drops the screen back to its root view.
                    setIsRootView(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    // setAdsEnabled uses postValue, so this is delivered to observers on the main
                    // thread even if the profile reports from another thread.
                    setAdsEnabled(user.getSubscription().getPlan().isAds());
                    // The event is posted before the root album is set up, and both use the same
                    // default album id.
                    defaultAlbumLoadedEvent.postValue(user.getDefaultAlbum());
                    setupRootAlbum(user.getDefaultAlbum());
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Without this the longer-lived profile would keep a reference to this view model through
        // the lambda.
        user.deleteObserver(userObserver);
    }

    private void setListItemType(ListItemType listItemType) {
        // setValue rather than postValue, so this must run on the main thread; it does so at
        // construction and through toggleView.
        this.listItemType.setValue(listItemType);
    }

    private void setupRootAlbum(String defaultAlbumId) {
        // Each SUCCESS adds a new RootAlbumObserver to the object the repository returns, so a
        // profile that reloads registers one observer per load.
        serviceLocator.getAlbumRepository()
                .setupRootAlbumId()
                .addObserver(new RootAlbumObserver(this, defaultAlbumId));
    }

    /**
     * The album of that id (the one shown, or a sub-album of its sheet) has the new name.
     */
    public void currentAlbumUpdated(String albumId, String currentAlbumName) {
        final AlbumChange albumChange = new AlbumChange(albumId, currentAlbumName);
        // Uses setValue, so callers must be on the main thread, unlike the postValue setters
        // below.
        currentAlbumUpdated.setValue(albumChange);
    }

    public LiveData<Boolean> getAdsEnabled() {
        return adsEnabled;
    }

    public String getCurrentAlbumId() {
        return currentAlbumId;
    }

    public LiveEvent<AlbumChange> getCurrentAlbumSetEvent() {
        return currentAlbumSetEvent;
    }

    public MutableLiveData<AlbumChange> getCurrentAlbumUpdated() {
        return currentAlbumUpdated;
    }

    public MutableLiveData<String> getDeletedAlbumId() {
        return deletedAlbumId;
    }

    public LiveEvent<String> getDefaultAlbumLoadedEvent() {
        return defaultAlbumLoadedEvent;
    }

    public LiveData<Boolean> getIsRootView() {
        return isRootView;
    }

    public LiveData<ListItemType> getListItemType() {
        return listItemType;
    }

    public LiveEvent<Void> getUploadCompleteEvent() {
        return uploadCompleteEvent;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void onUploadComplete() {
        // The event carries no data, so null is the only value a Void event can hold.
        uploadCompleteEvent.setValue(null);
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled.postValue(adsEnabled);
    }

    public void setCurrentAlbum(String albumId, String albumName) {
        // The id is stored before the event fires, so an observer that calls getCurrentAlbumId
        // inside its callback sees the new album.
        this.currentAlbumId = albumId;
        final AlbumChange albumChange = new AlbumChange(albumId, albumName);
        currentAlbumSetEvent.setValue(albumChange);
    }

    public void setIsRootView(boolean isRootView) {
        // postValue lets this be called from the background profile callback on the error path.
        this.isRootView.postValue(isRootView);
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        // property id from the generated binding class
        notifyPropertyChanged(15);
    }

    /**
     * true selects SMALL and false selects LARGE; both go through setListItemType, so observers of
     * getListItemType see each change.
     */
    public void toggleView(boolean smallSelected) {
        if (smallSelected) {
            setListItemType(SMALL);
        } else {
            setListItemType(LARGE);
        }
    }

    /**
     * An immutable id and name pair, carried both by the set-album event and by the rename
     * LiveData.
     */
    public static final class AlbumChange {
        public final String albumId;
        public final String albumName;

        public AlbumChange(String albumId, String albumName) {
            this.albumId = albumId;
            this.albumName = albumName;
        }
    }
}
