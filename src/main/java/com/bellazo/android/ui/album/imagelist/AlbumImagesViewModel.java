/*
 * Loads an album's images page by page through the album repository and passes the repository's
 * LiveData to the fragment. Before each load it picks how images are grouped under headers from
 * the current sort preference: by title's first letter, by upload date or by taken date. It also
 * turns the repository's full image list into parallel id arrays for the image viewer.
 */
package com.bellazo.android.ui.album.imagelist;

import androidx.lifecycle.LiveData;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;
import com.bellazo.android.model.ImageInfoCollection;
import com.bellazo.android.model.SortSelection;
import com.bellazo.android.repository.AlbumRepository;
import com.bellazo.android.repository.data.Resource;

import java.util.function.Function;

import java.util.List;
import java.util.Locale;

public class AlbumImagesViewModel extends BaseViewModel {
    private static final String LOGTAG = ConfigManager.buildTag(AlbumImagesViewModel.class);

    private final AlbumRepository repository = App.serviceLocator.getAlbumRepository();

    private String albumId;
    /**
     * Every page request and collapse toggle asks for 100 items.
     */
    private final int pageSize = 100;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Keeps only the text before the first "T", so a value like "xTy" gives the bucket "x". An
     * image with no taken date goes in its own labelled bucket.
     */
    public static String dateTakenBucketFunction(AlbumImageInfo albumImageInfo) {
        if (albumImageInfo.getDateTaken() == null) {
            return "No taken date";
        } else {
            return albumImageInfo.getDateTaken().split("T")[0];
        }
    }

    public static String dateUploadedBucketFunction(AlbumImageInfo albumImageInfo) {
        return albumImageInfo.getDateUploaded().split("T")[0];
    }

    /**
     * Groups by the first character, upper-cased in the root locale, so "kite" and "Kite" both
     * land in "K". An empty title returns an empty string.
     */
    public static String azBucketFunction(AlbumImageInfo albumImageInfo) {
        String title = albumImageInfo.getTitle();
        if (title.isEmpty()) {
            return "";
        }
        return String.valueOf(title.toUpperCase(Locale.ROOT).charAt(0));
    }

    /**
     * Alphabetical sorts group by letter and upload sorts group by upload date; every other sort
     * choice falls back to taken date.
     */
    private Function<AlbumImageInfo, String> getCurrentBucketFunction() {
        if (SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.ALPHA_ASCENDING ||
            SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.ALPHA_DESCENDING) {
            return AlbumImagesViewModel::azBucketFunction;
        } else if (SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.UPLOADED_ASCENDING ||
                   SortSelection.getCurrentSortPreferenceSelection(App.getContext()) == SortSelection.UPLOADED_DESCENDING) {
            return AlbumImagesViewModel::dateUploadedBucketFunction;
        } else {
            return AlbumImagesViewModel::dateTakenBucketFunction;
        }
    }

    /**
     * The bucket function is set before each page request, so grouping follows any sort change
     * made since the last load.
     */
    public void loadData() {
        repository.setBucketFunction(getCurrentBucketFunction());
        repository.getAlbumImagesV2(albumId, pageSize, null);
    }

    public void onHeaderCollapseChange(HeaderItemWrapper<AlbumImageInfo> album) {
        repository.toggleHeaderCollapsed(album, albumId, pageSize);
    }

    public LiveData<Resource<List<HeaderItemWrapper<AlbumImageInfo>>>> getImages() {
        return repository.getAllItemWrappersResponse();
    }

    public LiveData<Boolean> isAtEndOfAlbum() {
        return repository.getIsAtEndOfAlbum();
    }

    /**
     * Builds index-aligned image and album id arrays from the repository's full list, and returns
     * null when that list is null.
     */
    public ImageInfoCollection getImageInfoCollection() {
        if (repository.getAllImages() != null) {
            String[] imageIds = new String[repository.getAllImages().size()];
            String[] albumIds = new String[repository.getAllImages().size()];
            for (int x = 0; x < repository.getAllImages().size(); x++) {
                imageIds[x] = repository.getAllImages().get(x).getId();
                albumIds[x] = repository.getAllImages().get(x).getAlbumId();
            }
            return new ImageInfoCollection(imageIds, albumIds);
        }
        return null;
    }

    /**
     * Resets the repository held by the service locator before loading, so loadData starts from a
     * reset state.
     */
    public void reload() {
        App.serviceLocator.getAlbumRepository().reset();
        loadData();
    }

}
