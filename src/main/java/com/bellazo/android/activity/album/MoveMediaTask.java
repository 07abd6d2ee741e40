/*
 * Moves one media item to another album, renames it, or both, off the UI thread. The item is fixed
 * at construction, a new name comes from setNewName before execute, and the destination is the
 * optional first execute argument; with neither, doInBackground returns null. After the move
 * request the caches at the old and new locations and the album list are cleared, and
 * onPostExecute reports a non-null resulting item as success and null as failure.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.MoveMediaStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

public class MoveMediaTask extends AsyncTask<Album, Void, Media>{
    private static final String TAG = "MoveMediaTask";
    public interface OnSuccessListener {
        void onSuccess(Media media);
    }
    
    public interface OnFailureListener {
        void onFailure();
    }
    
    private User mUser;
    private Context mContext;
    private Media mMedia;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    private String mNewName = null;
    
    
    public MoveMediaTask(final Context context, final User user, final Media media) {
        mContext = context;
        mUser = user;
        mMedia = media;
    }
    
    @Override
    protected Media doInBackground(Album... src) {
        Album dest = null;
        Media result = null;

        if (src.length > 0) {
            dest = src[0];
        }

        if (dest == null && mNewName == null) {
            return null;
        }

        ApiService svc = PbApp.getApiService();

        try {
            // Read before the request so the source location's cache can be cleared alongside the
            // one holding the returned item.
            String sourcePath = mMedia.getLocation();
            MoveMediaStrategy strategy = new MoveMediaStrategy(mUser, mMedia);
            if (mNewName != null) {
                strategy.setNewName(mNewName);
            }
            if (dest != null) {
                strategy.setDestinationAlbum(dest);
            }
            svc.execute(strategy);
            // The result is assigned before the cache calls, so an exception while clearing caches
            // is logged and the move still reports success; an exception from execute leaves it
            // null.
            result = strategy.getMedia();
            CacheManager.clearAlbumCaches(result.getLocation());
            CacheManager.clearAlbumCaches(sourcePath);
            CacheManager.clearAlbumListCache();
        } catch (Exception e) {
            Log.e(TAG, "error moving media", e);
        }
    
        return result;
    }

    @Override
    protected void onPostExecute(final Media result) {
        if (result != null && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(result);
        } else if (result == null && mOnFailureListener != null) {
            mOnFailureListener.onFailure();
        }
    }

    public OnSuccessListener getOnSuccessListener() {
        return mOnSuccessListener;
    }

    public MoveMediaTask setOnSuccessListener(final OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }

    public OnFailureListener getOnFailureListener() {
        return mOnFailureListener;
    }

    public MoveMediaTask setOnFailureListener(final OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    /**
     * Null, the default, keeps the current name.
     */
    public MoveMediaTask setNewName(final String newName) {
        mNewName = newName;
        return this;
    }

}
