/*
 * Copies one media item into a given album for a given user off the UI thread and reports the
 * outcome through optional listeners. doInBackground builds an UploadStrategy for the target user
 * and album around a new empty Media, hands it the source item's URL and runs it through the
 * shared ApiService. onPostExecute, on the UI thread, then routes a non-null result to the success
 * listener and a null one to the failure listener.
 */
package com.bellazo.android.activity.album;

import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.UploadStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

public class CopyMediaTask extends AsyncTask<Media, Void, Media> {
    private static final String TAG = "CopyMediaTask";
    /**
     * Target album; its path selects which album cache is cleared after the copy.
     */
    private Album mAlbum;
    private User mUser;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;

    public interface OnSuccessListener {
        void onSuccess(Media newMedia);
    }

    public interface OnFailureListener {
        void onFailure();
    }
    public CopyMediaTask(User user, Album album) {
        mUser = user;
        mAlbum = album;
    }

    public OnSuccessListener getOnSuccessListener() {
        return mOnSuccessListener;
    }

    /**
     * Returns this so both listener setters can be chained before execute.
     */
    public CopyMediaTask setOnSuccessListener(final OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }

    public OnFailureListener getOnFailureListener() {
        return mOnFailureListener;
    }

    public CopyMediaTask setOnFailureListener(final OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    @Override
    protected Media doInBackground(Media... params) {
        Media media = params[0];

        // A null item yields a null result, which onPostExecute reports as a failure.
        if (media == null) {
            return null;
        }

        ApiService svc = PbApp.getApiService();
        Media newMedia = new Media();

        Media result = null;
        try {
            UploadStrategy downloader = new UploadStrategy(mUser, mAlbum, newMedia);
            downloader.setUrl(media.getUrl());
            svc.execute(downloader);
            // Caches are cleared only after execute returns without an APIException, so album and
            // album-list views are refetched; on an exception result stays null and nothing is
            // cleared.
            CacheManager.clearAlbumCaches(mAlbum.getPath());
            CacheManager.clearAlbumListCache();
            result = downloader.getMedia();
        } catch (APIException e) {
            Log.e(TAG, "Error updating media", e);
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


}
