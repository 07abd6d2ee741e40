/*
 * Keeps the state of a single-image screen: the current AlbumImageInfo, its editable title and
 * description, the downloaded image Uri, share links and feature flags. These are exposed as
 * LiveData and data-binding properties. loadDisplayImage fetches the image record and then
 * downloads its full-size version into imageUri. setCurrentImageInfo, also reached through
 * displayImageInfo, stores a record, copies its title and description and starts loadLinks.
 * loadOriginalImage acts only after loadLinks has posted the original link and a record is
 * current. Repository calls return observable objects whose statuses drive setLoading,
 * setErrorMessage and the posted events.
 */
package com.bellazo.android.ui.image;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.ImageInfoCollection;
import com.bellazo.android.model.LinksCollection;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.model.UserProfileInfo;
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.util.LiveEvent;
import com.bellazo.android.util.ShareLinkBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageInfoViewModel extends BaseViewModel implements UpdateImageDataListener  {
    @SuppressWarnings("unused")
    private static final String LOGTAG = ConfigManager.buildTag(ImageInfoViewModel.class);

    /**
     * Index the screen is showing; setCurrentImageInfo with changeIndex true ignores records whose
     * album index differs from it.
     */
    private int currentIndex = 0;

    /**
     * Record that updateImageDetails and loadOriginalImage build on. It is set by
     * loadDisplayImage, setCurrentImageInfo and setCurrentImageInfoValue, and reset to null after
     * a failed single-image load or a successful upload.
     */
    private AlbumImageInfo currentImageInfo;

    public final LiveEvent<SuccessInfo> updateSuccessEvent = new LiveEvent<>();

    public final LiveEvent<SuccessInfo> imageDeleteCompleteEvent = new LiveEvent<>();

    public final LiveEvent<Uri> originalImageUri = new LiveEvent<>();

    public final LiveEvent<Boolean> hostingEnabled = new LiveEvent<>();

    public final LiveEvent<Boolean> editingEnabled = new LiveEvent<>();

    /**
     * Share links posted by loadLinks once the direct-links request succeeds and cleared by
     * clearCurrentImageInfo; originalImageLink also gates loadOriginalImage.
     */
    private final MutableLiveData<String> originalImageLink = new MutableLiveData<>();
    private final MutableLiveData<String> directLink = new MutableLiveData<>();
    private final MutableLiveData<String> htmlLink = new MutableLiveData<>();
    private final MutableLiveData<String> imgLink = new MutableLiveData<>();
    private final MutableLiveData<String> emailLink = new MutableLiveData<>();

    private final MutableLiveData<Boolean> editEnabled = new MutableLiveData<>();

    private String title;

    private String description;
    /**
     * Local Uri of the downloaded full-size image, posted by loadImage.
     */
    private final MutableLiveData<Uri> imageUri = new MutableLiveData<>();

    private final MutableLiveData<ImageInfoCollection> imageInfoCollection = new MutableLiveData<>();

    private int albumImageCount;

    private int originalIndex = 0;

    private final MutableLiveData<Uri> editedImageUri = new MutableLiveData<>();

    /**
     * Read by the binding after setIsDisplayingEditedImage calls notifyChange; assigning it
     * directly sends no notification.
     */
    public boolean isDisplayingEditedImage = false;

    private ImageInfoLoadedListener imageInfoLoadedListener;

    /**
     * setValue runs on the constructing thread, which LiveData requires to be the main thread.
     */
    public ImageInfoViewModel() {
        setEditEnabled(false);
    }

    /**
     * The links are cleared with postValue, so they change later on the main thread, while the
     * record, title and description change at once.
     */
    public void clearCurrentImageInfo() {
        setCurrentImageInfoValue(null);
        setTitle("");
        setDescription("");
        this.originalImageLink.postValue(null);
        this.directLink.postValue(null);
        this.htmlLink.postValue(null);
        this.imgLink.postValue(null);
        this.emailLink.postValue(null);
    }

    @Override
    public void displayImageInfo(AlbumImageInfo info) {
        setCurrentImageInfo(info, true);
    }

    public int getAlbumImageCount() {
        return albumImageCount;
    }

    /**
     * Counts the album ids in the collection, or 0 before any collection is set; a collection
     * holding 5 album ids gives 5.
     */
    public int getCount() {
        if (imageInfoCollection.getValue() != null) {
            return imageInfoCollection.getValue().getAlbumIds().length;
        }
        return 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getDescription() {
        return description;
    }

    public LiveData<String> getDirectLink() {
        return directLink;
    }

    public LiveData<Uri> getEditedImagesUri() {
        return editedImageUri;
    }

    public LiveData<String> getEmailLink() {
        return emailLink;
    }

    public LiveData<String> getHtmlLink() {
        return htmlLink;
    }

    public LiveData<ImageInfoCollection> getImageInfoCollection() {
        return imageInfoCollection;
    }

    public ImageInfoLoadedListener getImageInfoLoadedListener() {
        return imageInfoLoadedListener;
    }

    public LiveData<Uri> getImageUri() {
        return imageUri;
    }

    public LiveData<String> getImgLink() {
        return imgLink;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public String getTitle() {
        return title;
    }

    public LiveData<Boolean> isEditEnabled() {
        return editEnabled;
    }

    /**
     * The download's observer keeps loading on until the file is ready, then posts its local Uri
     * to imageUri. An ERROR clears loading and reports the error; other statuses are ignored.
     */
    private void loadImage(ImageInfo imageInfo) {
        //download the image and publish its local uri
        final ImageInfo downloadedInfo = serviceLocator.getImageRepository().download(imageInfo);
        downloadedInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    imageUri.postValue(downloadedInfo.getUri());
                    break;
                case ERROR:
                    setLoading(false);
                    setErrorMessage(resource.getError());
                    break;
                default:
                    break;
            }
        });
    }

    private void loadLinks(AlbumImageInfo imageInfo) {
        ArrayList<String> ids = new ArrayList<>();
        // A record without an id requests nothing, so the links keep their previous values.
        if (imageInfo.getId() != null ) {
            ids.add(imageInfo.getId());
            final LinksCollection directLinks = serviceLocator.getImageRepository().getDirectLinks(ids);
            directLinks.addObserver((observable, resource) -> {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        // An empty result posts nothing. Otherwise the first returned link becomes
                        // the original link and the direct link is the record's original image
                        // URL. The HTML and IMG links combine that URL with a share link built
                        // from username, album id and image id, and the email link uses username
                        // and image id.
                        if (directLinks.size() > 0) {
                            originalImageLink.postValue(directLinks.get(0));

                            String directImageLink = imageInfo.getOriginalImage().getUrl();
                            String shareLink = ShareLinkBuilder.createAlbumPhotoLink(imageInfo.getUsername(), imageInfo.getAlbumId(), imageInfo.getId());

                            directLink.postValue(directImageLink);
                            htmlLink.postValue(ShareLinkBuilder.createPhotoHtmlLink(shareLink, directImageLink));
                            imgLink.postValue(ShareLinkBuilder.createPhotoImageLink(shareLink, directImageLink));
                            emailLink.postValue(ShareLinkBuilder.createPhotoEmailLink(imageInfo.getUsername(), imageInfo.getId()));
                        }
                        break;
                    case ERROR:
                        setErrorMessage(resource.getError());
                        break;
                }
            });
        }
    }

    private void reloadDisplayData(ImageInfo imageInfo) {
        serviceLocator.getImageRepository().download(imageInfo).addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    setLoading(false);
                    break;
                case ERROR:
                    setLoading(false);
                    setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    public void loadDisplayImage(String albumId, String imageId) {
        // On SUCCESS the loading state stays on, because loadImage's download observer switches it
        // off. An ERROR clears the record, so loadOriginalImage and similar calls then do nothing.
        currentImageInfo = serviceLocator.getImageRepository().getSingleImage(albumId, imageId);

        currentImageInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    loadImage(ImageInfoHelper.fullsize(currentImageInfo));
                    break;
                case ERROR:
                    setLoading(false);
                    currentImageInfo = null;
                    setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    public void loadOriginalImage() {
        // Does nothing until loadLinks has posted an original link and a record is current;
        // getValue sees only a value already applied, not one still pending from postValue.
        String originalImageUrl = originalImageLink.getValue();
        if (originalImageUrl != null && currentImageInfo != null) {
            final ImageInfo originalSizeInfo = ImageInfoHelper.original(currentImageInfo, originalImageUrl);
            String imageUrl = originalSizeInfo.getUrl();
            // URLs ending in ".HEIC" or "heic" take this branch: an error message is shown and a
            // null Uri posted instead of downloading.
            if (imageUrl.endsWith(".HEIC") || imageUrl.endsWith("heic")) {
                setErrorMessage(App.getContext().getString(R.string.image_info_unsupported_edit_heic));
                this.originalImageUri.postValue(null);
            } else {
                final ImageInfo downloadedInfo = serviceLocator.getImageRepository().download(originalSizeInfo);
                downloadedInfo.addObserver((observable, resource) -> {
                    switch (resource.getStatus()) {
                        case LOADING:
                            setLoading(true);
                            break;
                        case SUCCESS:
                            setLoading(false);
                            originalImageUri.postValue(downloadedInfo.getUri());
                            break;
                        case ERROR:
                            setLoading(false);
                            setErrorMessage(resource.getError());
                            break;
                        // TOKEN_ERROR leaves the loading state as it is.
                        case TOKEN_ERROR:
                            //do nothing
                            break;
                    }
                });
            }
        }
    }

    public void loadUserProfile() {
        // Flags are posted only on success, and each is true only when both the app configuration
        // switch and the profile permission allow it; hosting enabled in config but disallowed in
        // the profile posts false.
        final UserProfileInfo userProfileInfo = serviceLocator.getAccountRepository().getUserProfile();
        userProfileInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    break;
                case SUCCESS:
                    hostingEnabled.postValue(ConfigManager.isEnableHostingEnabled() && userProfileInfo.isAllowHosting());
                    editingEnabled.postValue(ConfigManager.isEnableEditingEnabled() && userProfileInfo.isAllowEdit());
                    break;
                case ERROR:
                case TOKEN_ERROR:
                    break;
            }
        });
    }

    /**
     * Wraps the single id in a list for the batch delete call; success posts the result object as
     * imageDeleteCompleteEvent, and failures report the error.
     */
    public void onDeleteImageApproved(String albumId, String currentImageId) {
        final SuccessInfo deleteSuccessInfo = serviceLocator.getImageRepository().deleteImages(
                albumId,
                Arrays.asList(currentImageId));
        deleteSuccessInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    break;
                case SUCCESS:
                    imageDeleteCompleteEvent.postValue(deleteSuccessInfo);
                    break;
                case ERROR:
                case TOKEN_ERROR:
                    setLoading(false);
                    setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    public void setAlbumImageCount(int albumImageCount) {
        this.albumImageCount = albumImageCount;
        // data binding property id
        super.notifyPropertyChanged(2);
    }

    /**
     * imageInfo must be non-null, since the message reads its album index first. With changeIndex
     * false the record is always applied. With changeIndex true, a record at album index 3 is
     * applied only while currentIndex is 3, and one with a null index is dropped, so results for
     * other indexes are discarded.
     */
    public void setCurrentImageInfo(AlbumImageInfo imageInfo, boolean changeIndex) {
        final String message = "setCurrentImageInfo(): Album Index: " +
                imageInfo.getIndexInAlbum() +
                " Current Index: " +
                currentIndex;

        // only update the image if its album index matches the current index
        if (!changeIndex
                ||
                (imageInfo.getIndexInAlbum() != null
                 &&
                (imageInfo.getIndexInAlbum().intValue() == currentIndex))) {
            final String sanity = imageInfo.getTitle();
            setCurrentImageInfoValue(imageInfo);
            setTitle(imageInfo.getTitle());
            // String.valueOf turns a null description into "null", which setDescription maps back
            // to an empty string.
            setDescription(String.valueOf(imageInfo.getDescription()));
            loadLinks(imageInfo);
        }
    }

    @Override
    public void setCurrentImageInfoValue(AlbumImageInfo infoValue) {
       this.currentImageInfo = infoValue;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setDescription(String description) {
        // Both null and the literal text "null" become "", so a record with a null description
        // ends up as "" after setCurrentImageInfo.
        this.description = (description == null || description.equals("null")) ? "" : description;
        // data binding property id
        super.notifyPropertyChanged(7);
    }

    public void setEditEnabled(boolean enableEdit) {
        this.editEnabled.setValue(enableEdit);
    }

    /**
     * setValue requires the main thread, unlike the postValue calls used elsewhere here.
     */
    public void setEditedImageUri(Uri editedUri) {
        editedImageUri.setValue(editedUri);
    }

    public void setImageInfoCollection(ImageInfoCollection imageInfoCollection) {
        this.imageInfoCollection.setValue(imageInfoCollection);
    }

    public void setIsDisplayingEditedImage(boolean isEdited) {
        this.isDisplayingEditedImage = isEdited;
        // the binding shows the edited image instead of the pager (it reads this field on a change
        // of the whole model)
        notifyChange();
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public void setTitle(String title) {
        this.title = title;
        // data binding property id
        super.notifyPropertyChanged(17);
    }

    public void updateImageDetails() {

        // Requires a current record. The fresh record sent carries only the current record's id,
        // album id and user tags plus the title and description held here. Edits made through
        // setTitle and setDescription are therefore what get saved.
        final AlbumImageInfo imageInfo = new AlbumImageInfo();
        imageInfo.setId(this.currentImageInfo.getId());
        imageInfo.setAlbumId(this.currentImageInfo.getAlbumId());
        imageInfo.setTitle(this.title);
        imageInfo.setDescription(this.description);
        imageInfo.setUserTags(this.currentImageInfo.getUserTags());

        final SuccessInfo updateSuccessInfo = serviceLocator.getImageRepository().updateImage(imageInfo);
        updateSuccessInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    break;
                case SUCCESS:
                    updateSuccessEvent.postValue(updateSuccessInfo);
                    break;
                case ERROR:
                case TOKEN_ERROR:
                    setLoading(false);
                    setErrorMessage(resource.getError());
                    break;
            }
        });
    }

    public void uploadImage(String albumId, String selectedImagePath) {
        final AlbumImageUploadInfo uploadInfo = serviceLocator.getImageRepository().upload(
                0,
                albumId,
                selectedImagePath,
                null,
                System.currentTimeMillis(),
                1,
                1);
        // On success the record is cleared and the uploaded image is loaded by its new id through
        // loadDisplayImage, which takes over the loading state. Failures only clear loading, with
        // no error message.
        uploadInfo.addObserver((observable, resource) -> {
            switch (resource.getStatus()) {
                case LOADING:
                    setLoading(true);
                    break;
                case SUCCESS:
                    currentImageInfo = null;
                    loadDisplayImage(albumId, uploadInfo.getId());
                    break;
                case ERROR:
                case TOKEN_ERROR:
                    setLoading(false);
                    break;
            }
        });
    }
}
