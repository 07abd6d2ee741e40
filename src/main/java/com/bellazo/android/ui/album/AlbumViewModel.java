/*
 * Holds the album screen's shared state: the fixed tab order, the chosen tab index, the current
 * album id, and the image and sub-album counts. getAlbumDetails asks the album repository for
 * details. On success it posts both counts to LiveData that the fragment observes, and on error it
 * hands the message to the base class. onUploadComplete repeats that fetch for the current album
 * and then fires its own upload event.
 */
package com.bellazo.android.ui.album;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewModel extends BaseViewModel {
  public enum Page {
    IMAGES,
    ALBUMS
  }

  private int selectedTabIndex;
  /**
   * Filled once in the constructor as IMAGES then ALBUMS; that order sets the tab positions, so
   * index 0 is the images tab.
   */
  private final List<Page> pages = new ArrayList<>();
  private final LiveEvent<Void> uploadCompleteEvent = new LiveEvent<>();
  private final MutableLiveData<String> albumId = new MutableLiveData<>();
  private final MutableLiveData<Integer> imageCount = new MutableLiveData<>();
  private final MutableLiveData<Integer> albumCount = new MutableLiveData<>();
  private final MutableLiveData<ListItemType> listItemType = new MutableLiveData<>();
  
  public AlbumViewModel() {
    super();

    // List of ViewPager fragments
    pages.add(Page.IMAGES);
    pages.add(Page.ALBUMS);
  }
  
  public void getAlbumDetails(String albumId) {
    final AlbumDetailsInfo albumDetails = serviceLocator.getAlbumRepository().getAlbumDetails(albumId);

    // postValue lets the counts arrive from whatever thread the repository notifies on; statuses
    // other than SUCCESS and ERROR change nothing.
    albumDetails.addObserver((observable, event) -> {
      switch (event.getStatus()) {
        case SUCCESS:
          imageCount.postValue(albumDetails.getImageCount());
          albumCount.postValue(albumDetails.getNestedAlbumsCount());
          break;

        case ERROR:
          String message = event.getError();
          setErrorMessage(message);
          break;
      }
    });
  }

  public LiveData<String> getAlbumId() {
    return albumId;
  }

  public LiveData<Integer> getImageCount() {
    return imageCount;
  }

  public LiveData<Integer> getAlbumCount() {
    return albumCount;
  }

  public LiveData<ListItemType> getListItemType() {
    return listItemType;
  }

  public List<Page> getPages() {
    return pages;
  }

  public int getSelectedTabIndex() {
    return selectedTabIndex;
  }

  public LiveEvent<Void> getUploadCompleteEvent() {
    return uploadCompleteEvent;
  }

  public void onUploadComplete() {
    // With no album set there is nothing to refresh, but the event still fires.
    if (albumId.getValue() != null) {
      getAlbumDetails(albumId.getValue());
    }

    uploadCompleteEvent.setValue(null);
  }

  public void setAlbumId(String albumId) {
    this.albumId.setValue(albumId);
  }

  public void setSelectedTabIndex(int selectedTabIndex) {
    this.selectedTabIndex = selectedTabIndex;
  }

  public void setListItemType(ListItemType listItemType) {
    this.listItemType.setValue(listItemType);
  }

}
