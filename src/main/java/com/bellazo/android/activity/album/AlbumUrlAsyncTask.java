/*
 * Fetches the AlbumUrl for the Album given as the first execute parameter and reports it, or a
 * failure, to optional listeners on the main thread. The requested user is the signed-in API user
 * unless a username was passed to the constructor. The request runs through the cache-backed
 * service chosen by getService, and any APIException or null AlbumUrl selects the failure path.
 */
package com.bellazo.android.activity.album;

import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.AlbumUrlStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.AlbumUrl;
import com.bellazo.api.service.model.User;

public class AlbumUrlAsyncTask extends AsyncTask<Album, Void, AlbumUrl> {

    private static final String TAG = AlbumUrlAsyncTask.class.getSimpleName();

    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    private String mUsername;

    public AlbumUrlAsyncTask() {
    }

    /**
     * A username targets that user's album. With the no-argument constructor, the user from
     * getApiUser is requested.
     */
    public AlbumUrlAsyncTask(final String username) {
        this.mUsername = username;
    }

    /**
     * Keyed by the private cache context, the API user's name and the album path, as in
     * AlbumMediaAsyncTask; protected so subclasses can supply another service.
     */
    protected ApiService getService(AlbumUrlStrategy albumUrlStrategy) {
        final User owner = PbApp.getInstance().getApiUser();
        String username = "";
        if (owner != null) {
            username = owner.getUsername();
        }
        return CacheManager
                .getAlbumApiService(CacheManager.CacheContext.PRIVATE, username, albumUrlStrategy.getAlbum().getPath());
    }

    @Override
    protected void onPostExecute(AlbumUrl albumUrl) {
        // A null AlbumUrl, whether from an exception or from the strategy itself, goes to the
        // failure listener.
        if (albumUrl != null && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(albumUrl);
        } else if (albumUrl == null && mOnFailureListener != null) {
            mOnFailureListener.onFailure();
        }
    }

    @Override
    protected AlbumUrl doInBackground(Album... params) {
        final Album album = params[0];
        final PbApp app = PbApp.getInstance();
        final User requestedUser;
        if (mUsername == null) {
            requestedUser = app.getApiUser();
        } else {
            // A named user is placed on the app's API host as its subdomain.
            requestedUser = new User();
            requestedUser.setSubdomain(app.getApiHost());
            requestedUser.setUsername(mUsername);
        }
        final AlbumUrlStrategy strategy = new AlbumUrlStrategy(requestedUser, album);
        final ApiService service = getService(strategy);
        try {
            AlbumUrlStrategy completed = (AlbumUrlStrategy)service.execute(strategy);
            return completed.getAlbumUrl();
        } catch (APIException e) {
            Log.e(TAG, "APIException", e);
        }
        // Reached only after an APIException, which is logged; the failure listener receives no
        // details.
        return null;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
    }

    public void setOnFailureListener(OnFailureListener onFailureListener) {
        this.mOnFailureListener = onFailureListener;
    }

    public static interface OnSuccessListener {
        public void onSuccess(AlbumUrl albumUrl);
    }

    public static interface OnFailureListener {
        public void onFailure();
    }
}
