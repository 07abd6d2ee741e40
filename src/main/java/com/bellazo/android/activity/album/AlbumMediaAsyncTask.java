/*
 * Loads one page of an album's contents in the background and hands the resulting Album, or a
 * failure signal, to optional listeners on the main thread. doInBackground takes the album path
 * and an optional username, builds an AlbumStrategy with fixed view, media, sort and paging
 * options, and runs it through the service from getService. The page number comes from setPage, so
 * it must be set before execute.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.AlbumStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

public class AlbumMediaAsyncTask extends AsyncTask<String, Void, Album> {

    private static final String TAG = "AlbumMediaAsyncTask";

    private Context mContext;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    /**
     * Pages default to 1 when setPage is never called.
     */
    private int mPage = 1;

    public AlbumMediaAsyncTask(Context context) {
        this.mContext = context;
    }

    /**
     * Returns a cache-backed service keyed by the private cache context, the API user's name and
     * the album path; it is protected so subclasses can supply another service.
     */
    protected ApiService getService(AlbumStrategy albumStrategy) {
        final User owner = PbApp.getInstance().getApiUser();
        String username = "";
        if (owner != null) {
            username = owner.getUsername();
        }
        return CacheManager.getAlbumApiService(CacheManager.CacheContext.PRIVATE, username,
                albumStrategy.getAlbum().getPath());
    }

    @Override
    protected void onPostExecute(Album album) {
        if (album != null && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(album);
        } else if (album == null && mOnFailureListener != null) {
            mOnFailureListener.onFailure();
        }
    }

    @Override
    protected Album doInBackground(String... params) {

        String albumPath = params[0];
        String username = null;
        // A second parameter names another user, who is built on the app's API host; without it
        // the signed-in API user is requested.
        if (params.length >= 2) {
            username = params[1];
        }

        Album album = new Album();
        album.setPath(albumPath);
        final PbApp app = PbApp.getInstance();
        final User requestedUser;
        if (username == null) {
            requestedUser = app.getApiUser();
        } else {
            requestedUser = new User();
            requestedUser.setSubdomain(app.getApiHost());
            requestedUser.setUsername(username);
        }
        AlbumStrategy albumStrategy = new AlbumStrategy(requestedUser, album);
        albumStrategy.setViewType(AlbumStrategy.ViewType.NESTED);
        albumStrategy.setRecursive(false);
        albumStrategy.setMediaType(AlbumStrategy.MediaType.ALL);
        // Page size comes from PbApp for this context, so page 2 covers the next block of that
        // many items.
        albumStrategy.setPaging(mPage, PbApp.getPerPage(mContext));
        albumStrategy.setSortOrder(AlbumStrategy.SortOrder.USER);
        final ApiService service = getService(albumStrategy);
        try {
            albumStrategy = (AlbumStrategy) service.execute(albumStrategy);
            album = albumStrategy.getAlbum();
        } catch (APIException e) {
            // Null makes onPostExecute call the failure listener, which gets no exception details.
            album = null;
            Log.e(TAG, "APIException", e);
        }

        return album;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
    }

    public void setOnFailureListener(OnFailureListener onFailureListener) {
        this.mOnFailureListener = onFailureListener;
    }

    public int getPage() {
        return mPage;
    }

    public AlbumMediaAsyncTask setPage(int page) {
        mPage = page;
        return this;
    }

    public static interface OnSuccessListener {
        public void onSuccess(Album album);
    }

    public static interface OnFailureListener {
        public void onFailure();
    }
}
