/*
 * Backs the move-album screen by loading the root album's sub-albums as destinations and moving
 * the stored source albums into a chosen one. Both outcomes are reported through public LiveEvent
 * fields that the fragment observes.
 */
package com.bellazo.android.ui.movealbum;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.SubAlbumCollection;
import com.bellazo.android.repository.AlbumRepository;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.util.LiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MoveAlbumViewModel extends BaseViewModel {
  private static final String LOGTAG = ConfigManager.buildTag(MoveAlbumViewModel.class);

  public final LiveEvent<Boolean> moveImagesSuccessEvent = new LiveEvent<>();
  public final LiveEvent<SubAlbumCollection>  downloadSubAlbumsEvent = new LiveEvent<>();

  private List<String> srcAlbumIds = new ArrayList<>();

  public void getAllAlbums() {
    AlbumRepository repo = serviceLocator.getAlbumRepository();
    // Only direct children of the root album are requested. The collection object itself is posted
    // once its observer reports SUCCESS, and other statuses post nothing.
    final SubAlbumCollection subAlbums = repo.getSubAlbums(repo.getRootAlbumId());
    subAlbums.addObserver((observable, resource) -> {
      if (resource.getStatus() == Status.SUCCESS) {
        downloadSubAlbumsEvent.postValue(subAlbums);
      }
    });
  }

  public void moveAlbum(String destAlbumId) {
    // All stored source ids are moved in one repository call. Success posts true with postValue,
    // so it may arrive from any thread; other statuses post nothing, and the screen stays open.
    App.serviceLocator.getAlbumRepository().moveAlbums(destAlbumId, srcAlbumIds)
            .addObserver((observable, resource) -> {
              if (resource.getStatus() == Status.SUCCESS) {
                moveImagesSuccessEvent.postValue(true);
              }
            });
  }

  public void setSrcAlbumIds(String[] albumIds) {
    // Ids are replaced, not appended, so ids from earlier calls do not stay in the list.
    srcAlbumIds.clear();
    srcAlbumIds.addAll(Arrays.asList(albumIds));
  }
}
