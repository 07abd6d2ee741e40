/*
 * Holds the sub-album list, an empty flag and a refreshing flag for the sub-album fragment. Both
 * loadData and refreshData fetch the album's sub-albums from the repository and, on success, post
 * the list and whether it is empty. On error they post the error message. loadData shows progress
 * through the base class loading state and refreshData through isRefreshing. setAlbumId must be
 * called first, or the repository is queried with a null id.
 */
package com.bellazo.android.ui.album.subalbumlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SubAlbumCollection;
import com.bellazo.android.model.SubAlbumInfo;

import java.util.List;

public class AlbumSubAlbumsViewModel extends BaseViewModel {
  private final MutableLiveData<List<SubAlbumInfo>> subAlbums = new MutableLiveData<>();
  private final MutableLiveData<Boolean> hasNoItems = new MutableLiveData<>();
  private final MutableLiveData<Boolean> isRefreshing = new MutableLiveData<>();

  public LiveData<List<SubAlbumInfo>> getSubAlbums() {
    return subAlbums;
  }
  public LiveData<Boolean> getHasNoItems() {
    return hasNoItems;
  }
  public LiveData<Boolean> getIsRefreshing() {
    return isRefreshing;
  }

  // === Members ===
  private String albumId;

  // === Public Methods
  public void loadData() {
    SubAlbumCollection subAlbumInfo = serviceLocator.getAlbumRepository().getSubAlbums(albumId);
    // Each call adds a new observer to the returned collection. Values are posted, so the callback
    // may run off the main thread.
    subAlbumInfo.addObserver((obs, resource) -> {
      switch (resource.getStatus()) {
        case LOADING:
          setLoading(true);
          break;
        case SUCCESS:
          setLoading(false);
          subAlbums.postValue(subAlbumInfo.getAlbums());
          // For example, a collection of size 0 posts true and the fragment shows the no-items
          // label.
          hasNoItems.postValue(subAlbumInfo.size() == 0);
          break;
        case ERROR:
          setLoading(false);
          setErrorMessage(resource.getError());
          break;
        // Nothing to do here: SUCCESS or ERROR has already cleared the progress state.
        case COMPLETE:
          break;
      }
    });
  }

  public void refreshData() {
    SubAlbumCollection subAlbumInfo = serviceLocator.getAlbumRepository().getSubAlbums(albumId);
    subAlbumInfo.addObserver((obs, resource) -> {
      switch (resource.getStatus()) {
        case LOADING:
          // Drives the pull-to-refresh spinner instead of the base loading state that loadData
          // uses.
          isRefreshing.postValue(true);
          break;
        case SUCCESS:
          isRefreshing.postValue(false);
          subAlbums.postValue(subAlbumInfo.getAlbums());
          hasNoItems.postValue(subAlbumInfo.size() == 0);
          break;
        case ERROR:
          isRefreshing.postValue(false);
          setErrorMessage(resource.getError());
          break;
        case COMPLETE:
          break;
      }
    });
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }
}
