/*
 * Adapts album media loading to the paging MediaFetcher: each page request starts an
 * AlbumMediaAsyncTask for the stored album path and forwards its outcome to the inherited
 * fetchSuccess or fetchFail. setAlbum must run before fetching, since it supplies both the path
 * and the title.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.os.AsyncTask;

import com.bellazo.android.api.MediaFetcher;
import com.bellazo.api.service.model.Album;

import java.io.Serializable;

public class AlbumFetchAdapter extends MediaFetcher implements Serializable {

    private static final String TAG = "AlbumFetchAdapter";

    private static final long serialVersionUID = 4436077632354368233L;

    private String mAlbumPath;

    public AlbumFetchAdapter(Context context) {
        super(context);
    }

    public void setAlbum(Album album) {
        mAlbumPath = album.getPath();
        setTitle(album.getName());
    }

    @Override
    protected AsyncTask doFetch(final int pageNum) {
        final AlbumMediaAsyncTask task = new AlbumMediaAsyncTask(mContext);

        task.setPage(pageNum);

        task.setOnSuccessListener(new AlbumMediaAsyncTask.OnSuccessListener() {
            public void onSuccess(Album album) {
                // The total spans photos and videos, so 12 photos and 3 videos give 15, which is
                // passed along with this page's media.
                int mediaCount = album.getPhotoCount() + album.getVideoCount();
                fetchSuccess(task, album.getMedia(), pageNum, mediaCount);
            }
        });

        task.setOnFailureListener(new AlbumMediaAsyncTask.OnFailureListener() {
            public void onFailure() {
                fetchFail(task);
            }
        });

        task.execute(mAlbumPath);

        return task;
    }
}
