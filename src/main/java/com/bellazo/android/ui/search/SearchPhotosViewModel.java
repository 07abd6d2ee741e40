/*
 * Runs photo searches for the search screen. downloadData records the term with the analytics
 * provider and asks the image repository for results; when the returned SearchInfo notifies, it
 * posts the result list to downloadDataEvent for the fragment to observe. setAlbumId only stores
 * the id.
 */
package com.bellazo.android.ui.search;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.ResultInfo;
import com.bellazo.android.model.SearchInfo;
import com.bellazo.android.util.LiveEvent;

import java.util.List;

public final class SearchPhotosViewModel extends BaseViewModel {

    private static final String LOGTAG = ConfigManager.buildTag(SearchPhotosViewModel.class);

    private String albumId;

    public final LiveEvent<List<ResultInfo>> downloadDataEvent = new LiveEvent<>();

    public void downloadData(String searchTerm) {

        // log event
        this.getAnalyticsProvider().textSearch(searchTerm);

        // download search results
        SearchInfo searchInfo = serviceLocator.getImageRepository().search(searchTerm, Boolean.FALSE);
        searchInfo.addObserver((observable, arg) -> downloadDataEvent.postValue(searchInfo.getResult()));
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
