/*
 * Runs an album-creation request off the main thread and reports the outcome on the main thread
 * through one of two optional listeners. The caller sets listeners through the chaining setters,
 * then executes with the new name as the first parameter. doInBackground builds a strategy from
 * the user and parent, runs it through the shared ApiService, and on success drops cached data for
 * the parent and the album list. A null Album selects the failure path, which receives the caught
 * APIException, if any.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.AlbumCreateStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

/**
 * Creates a new album as a child of the parent album given on construction.
 */
public class AlbumCreateAsyncTask extends AsyncTask<String, Void, Album> {

    private static final String TAG = "AlbumCreateAsyncTask";

    private Context mContext;
    private Album mParent;
    /**
     * Set only when the request throws; it stays null when the name is empty, so the failure
     * listener can receive null.
     */
    private APIException mException;
    private User mUser;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;

    public AlbumCreateAsyncTask(Context context, User user, Album parent) {
        this.mContext = context;
        this.mUser = user;
        this.mParent = parent;
    }

    public OnSuccessListener getOnSuccessListener() {
        return mOnSuccessListener;
    }

    public AlbumCreateAsyncTask setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
        return this;
    }

    public OnFailureListener getOnFailureListener() {
        return mOnFailureListener;
    }

    public AlbumCreateAsyncTask setOnFailureListener(OnFailureListener onFailureListener) {
        this.mOnFailureListener = onFailureListener;
        return this;
    }

    @Override
    protected Album doInBackground(String... params) {
        Album newAlbum = null;
        // At least one parameter is required; an empty or null name returns null without calling
        // the API, which onPostExecute treats as failure.
        String newAlbumName = params[0];
        if (TextUtils.isEmpty(newAlbumName)) {
            return newAlbum;
        }

        final ApiService service = PbApp.getApiService();
        AlbumCreateStrategy strategy = new AlbumCreateStrategy(mUser, mParent);
        strategy.setNewAlbumName(newAlbumName);
        try {
            service.execute(strategy);
            newAlbum = strategy.getAlbum();

            // Runs only after execute returns, so the parent's listing and the album list are
            // fetched again and show the new child.
            CacheManager.clearAlbumCaches(mParent.getPath());
            CacheManager.clearAlbumListCache();
        } catch (APIException e) {
            mException = e;
            Log.e(TAG, "Error creating album", e);
        }

        return newAlbum;
    }

    @Override
    protected void onPostExecute(Album newAlbum) {
        if (newAlbum != null && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(newAlbum);
        } else if (newAlbum == null && mOnFailureListener != null) {
            mOnFailureListener.onFailure(mException);
        }
    }

    public interface OnSuccessListener {
        public void onSuccess(Album newAlbum);
    }

    public interface OnFailureListener {
        public void onFailure(APIException exception);
    }
}
