/*
 * Holds the editable state of the album info screen and runs the repository calls for one album.
 * setAlbumId stores the id and starts the detail load; when that succeeds, it posts the details
 * event and then starts the thumbnail download. The setters for bound properties notify data
 * binding through notifyPropertyChanged. Update, delete, album-list and image-download results are
 * handled by observer objects that are given this view model. Edit mode is plain LiveData that
 * starts as false.
 */
package com.bellazo.android.ui.album.info;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.LinksCollection;
import com.bellazo.android.model.NewAlbumInfo;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.util.LiveEvent;

import java.util.Arrays;

public class AlbumInfoViewModel extends BaseViewModel {
    private static final String LOGTAG = ConfigManager.buildTag(AlbumInfoViewModel.class);

    /**
     * Placeholder the fragment shows as the parent name each time album details load.
     */
    public static final String DEFAULT_PARENT_ALBUM_NAME = "-";

    /**
     * Must be set through setAlbumId before isDeletable or a detail load, since both read it.
     */
    private String albumId;
    private String name;
    private String description;
    private String privacyMode;
    private String parentAlbumId;
    private String parentAlbumName;
    /**
     * Kept as LiveData so the fragment can observe it and relabel the edit button.
     */
    private final MutableLiveData<Boolean> editEnabled;

    public final LiveEvent<Boolean> updateSuccessEvent;
    public final LiveEvent<Void> deleteSuccessEvent;
    public final LiveEvent<ImageInfo> imageInfoSuccessEvent;
    public final LiveEvent<AlbumCollection> allAlbumsSuccessEvent;
    public final LiveEvent<LinksCollection> linksSuccessEvent;
    public final LiveEvent<AlbumDetailsInfo> albumDetailsInfoSuccessEvent;

    public AlbumInfoViewModel() {
        updateSuccessEvent = new LiveEvent<>();
        deleteSuccessEvent = new LiveEvent<>();
        imageInfoSuccessEvent = new LiveEvent<>();
        allAlbumsSuccessEvent = new LiveEvent<>();
        linksSuccessEvent = new LiveEvent<>();
        albumDetailsInfoSuccessEvent = new LiveEvent<>();
        editEnabled = new MutableLiveData<>();

        // Starting at false makes the button first show the "Edit" label.
        setEditEnabled(false);
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrivacyMode() {
        return privacyMode;
    }

    public String getParentAlbumId() {
        return parentAlbumId;
    }

    public String getParentAlbumName() {
        // Concatenating "" always yields a String; if no parent name has been set, the result is
        // the text "null".
        return parentAlbumName + "";
    }

    public void setName(String name) {
        this.name = name;
        // Tells data binding this property changed, so views bound to the name refresh; the other
        // bound setters do the same with their own ids.
        super.notifyPropertyChanged(11);
    }

    public void setDescription(String description) {
        this.description = description;
        super.notifyPropertyChanged(7);
    }

    public void setPrivacyMode(String privacyMode) {
        this.privacyMode = privacyMode;
        super.notifyPropertyChanged(14);
    }

    public void setParentAlbumId(String parentAlbumId) {
        // Sends no change notification, unlike the name, description, privacy and parent-name
        // setters.
        this.parentAlbumId = parentAlbumId;
    }

    public void setParentAlbumName(String parentAlbumName) {
        this.parentAlbumName = parentAlbumName;
        super.notifyPropertyChanged(13);
    }

    /**
     * When the album info page show, load the information from the selected album object.
     *
     * @param albumId The id of selected album
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;

        // Starting the load here means the fragment only has to hand over the id to populate the
        // screen.
        getAlbumDetailsInfo();
    }

    /**
     * To update albums using the modification input by the user.
     *
     * @param newAlbumInfo The album object waiting for update
     */
    public void updateAlbumDetails(NewAlbumInfo newAlbumInfo) {

        // updateAlbum returns a SuccessInfo whose status arrives later; its observer gets both
        // this view model and that object so it can read the outcome.
        SuccessInfo successInfo = serviceLocator.getAlbumRepository().updateAlbum(newAlbumInfo);
        successInfo.addObserver(new UpdateAlbumObserver(this, successInfo));
    }

    public void getAllAlbums() {
        // The collection is filled later; AllAlbumsObserver gets it together with this view model.
        AlbumCollection albumCollection = serviceLocator.getAlbumRepository().getAllAlbums();
        albumCollection.addObserver(new AllAlbumsObserver(this, albumCollection));
    }

    public boolean isDeletable() {
        return App.serviceLocator.getAlbumRepository().isDeletable(albumId);
    }

    public LiveData<Boolean> isEditEnabled() {
        return editEnabled;
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled.setValue(editEnabled);
    }

    public void deleteAlbum(String albumId) {
        // The repository deletes a list of albums, so the single id is wrapped in a one-element
        // list.
        App.serviceLocator.getAlbumRepository().deleteAlbums(Arrays.asList(albumId))
                .addObserver(new DeleteAlbumsObserver(this));
    }

    private void getAlbumDetailsInfo() {
        AlbumDetailsInfo albumDetailsInfo = serviceLocator.getAlbumRepository()
                .getAlbumDetails(albumId);
        albumDetailsInfo.addObserver((observable, resource) -> {
            // LOADING turns loading on; ERROR records the message and turns it off; SUCCESS and
            // CANCEL also turn it off. Only SUCCESS posts the details.
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case ERROR:
                    setErrorMessage(resource.getError());
                    setLoading(false);
                    break;
                case SUCCESS:
                    setLoading(false);
                    albumDetailsInfoSuccessEvent.postValue(albumDetailsInfo);
                    // The thumbnail is derived from the loaded details, so its download can only
                    // start after a successful load.
                    getAlbumImage(albumDetailsInfo);
                    break;
                case CANCEL:
                    setLoading(false);
                    break;
                default:
                    break;
                }
            });
    }

    /**
     * To download the thumbnail image of the album.
     *
     * @param albumDetailsInfo The details of the album
     */
    private void getAlbumImage(AlbumDetailsInfo albumDetailsInfo) {
        ImageInfo imageInfo = ImageInfoHelper.thumbnail(albumDetailsInfo);
        // When the album has no thumbnail, nothing is downloaded and imageInfoSuccessEvent never
        // fires, so the image view keeps its current content.
        if (imageInfo == null) {
            // Album not have image
            return;
        }
        ImageInfo downloadImageInfo = serviceLocator.getImageRepository().download(imageInfo);
        // The download observer gets this view model and the download handle, so it can report the
        // result.
        downloadImageInfo.addObserver(new ImageDownloadObserver(this, downloadImageInfo));
    }
}
