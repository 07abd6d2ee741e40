/*
 * Loads one album's title, image count and thumbnail for the edit sheet, and can delete the album.
 * setAlbumId stores the id and starts the details request at once. On success it posts the title
 * and count and then starts the thumbnail download, whose URI is posted when that succeeds. Both
 * requests report through the shared base loading and error state, so one can clear loading while
 * the other is still running. Deletion results come back through deleteAlbumSuccessEvent, which
 * the sheet observes.
 */
package com.bellazo.android.ui.albumbottomsheet;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.repository.ImageInfoHelper;
import com.bellazo.android.util.LiveEvent;

import java.util.Arrays;


public class EditAlbumSheetViewModel extends BaseViewModel {
  private static final String LOGTAG = ConfigManager.buildTag(EditAlbumSheetViewModel.class);

  private final MutableLiveData<String> title = new MutableLiveData<>();
  private final MutableLiveData<Integer> imageCount = new MutableLiveData<>();
  private final MutableLiveData<Uri> thumbnailUri = new MutableLiveData<>();

  /**
   * Public so the sheet can remove and re-add its observer on each delete confirmation.
   */
  public final LiveEvent<Boolean> deleteAlbumSuccessEvent = new LiveEvent<>();

  public LiveData<String> getTitle() {
    return title;
  }
  public LiveData<Integer> getImageCount() {
    return imageCount;
  }
  public LiveData<Uri> getThumbnailUri() {
    return thumbnailUri;
  }

  private AlbumDetailsInfo albumDetailsInfo;
  private String albumId;

  // === Public Methods ===
  public void setAlbumId(String id) {
    // Starts a details request right away; each call adds another request and observer.
    albumId = id;
    getAlbumDetailsInfo();
  }

  /**
   * The parameter hides the field, so the id passed in is deleted, not the stored one; it goes to
   * the repository as a one-element list.
   */
  public void deleteAlbum(String albumId) {
    App.serviceLocator
        .getAlbumRepository()
        .deleteAlbums(Arrays.asList(albumId))
        .addObserver(new DeleteAlbumsObserver(this));
  }

  public boolean isDeletable()
  {
    // Checks the stored id, which is null if setAlbumId has not run.
    return App.serviceLocator.getAlbumRepository().isDeletable(albumId);
  }

  private void getAlbumDetailsInfo() {
    albumDetailsInfo = serviceLocator
        .getAlbumRepository()
        .getAlbumDetails(albumId);

    albumDetailsInfo
        .addObserver(
            (obs, resource) -> {
              switch (resource.getStatus()) {
                case SUCCESS:
                  setLoading(false);
                  title.postValue(albumDetailsInfo.getTitle());
                  imageCount.postValue(albumDetailsInfo.getImageCount());
                  // The thumbnail is requested only after the details succeed, because it is
                  // chosen from those details.
                  getAlbumImage(albumDetailsInfo);
                  break;
                case ERROR:
                  setErrorMessage(resource.getError());
                  setLoading(false);
                  break;
                case LOADING:
                  setLoading(true);
                  break;
                case COMPLETE:
                  setLoading(false);
                  break;
              }
            });
  }

  private void getAlbumImage(AlbumDetailsInfo albumDetailsInfo) {
    ImageInfo imageInfo = ImageInfoHelper.thumbnail(albumDetailsInfo);
    // With no thumbnail image the URI is never posted, so the sheet's image-loading observer never
    // runs.
    if (imageInfo == null) {
      return;
    }

    final ImageInfo thumbnailInfo = serviceLocator
        .getImageRepository()
        .download(imageInfo);

    thumbnailInfo
        .addObserver(
            (obs, resource) -> {
              switch (resource.getStatus()) {
                case SUCCESS:
                  setLoading(false);
                  // The URI is read from the downloaded ImageInfo only once the download reports
                  // SUCCESS.
                  thumbnailUri.postValue(thumbnailInfo.getUri());
                  break;
                case ERROR:
                  setErrorMessage(resource.getError());
                  setLoading(false);
                  break;
                case LOADING:
                  setLoading(true);
                  break;
                case COMPLETE:
                  setLoading(false);
                  break;
              }
            });
  }
}
