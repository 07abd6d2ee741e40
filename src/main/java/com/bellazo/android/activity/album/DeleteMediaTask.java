/*
 * Deletes one media item on the server off the UI thread, then clears the cached album at the
 * item's location and the album list. doInBackground returns a three-way Boolean that
 * onPostExecute maps onto the optional listeners: true for a completed request, false for an
 * APIException, and null when no item was given, in which case neither listener is called.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.DeleteMediaStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.net.MalformedURLException;

public class DeleteMediaTask extends AsyncTask<Media, Void, Boolean>{
    private static final String TAG = "DeleteMediaTask";

    public interface OnSuccessListener {
        void onSuccess();
    }
    
    public interface OnFailureListener {
        void onFailure();
    }
    
    private User mUser;
    private Context mContext;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    
    public DeleteMediaTask(Context context, User user) {
        mContext = context;
        mUser = user;
    }
    
    public OnSuccessListener getOnSuccessListener() {
        return mOnSuccessListener;
    }
    
    /**
     * Returns this so listener setters can be chained before execute.
     */
    public DeleteMediaTask setOnSuccessListener(final OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }
    
    public OnFailureListener getOnFailureListener() {
        return mOnFailureListener;
    }
    
    public DeleteMediaTask setOnFailureListener(final OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }
    
    @Override
    protected Boolean doInBackground(Media... params) {
        // Stays null only on the early return for a null item.
        Boolean result = null;
        Media media = params[0];

        if (media == null) {
            return null;
        }

        ApiService svc = PbApp.getApiService();

        try {

            DeleteMediaStrategy deleteRequest = new DeleteMediaStrategy(mUser, media);
            svc.execute(deleteRequest);
            // Success is set before cache clearing, so a MalformedURLException from the item's
            // location is only logged and the deletion is still reported as a success.
            result = true;
            try {
                CacheManager.clearAlbumCaches(media.getLocation());
                CacheManager.clearAlbumListCache();
            } catch (MalformedURLException e) {
                Log.e(TAG, "Failed to clear album cache for media deletion: " + media.getBrowseUrl());
            }
        } catch (APIException e) {
            Log.e(TAG, "Error updating media", e);
            result = false;
        }

        return result;
    }
    
    @Override
    protected void onPostExecute(final Boolean result) {
        // Boolean.equals keeps a null result from unboxing and makes it match neither branch.
        if (Boolean.TRUE.equals(result) && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess();
        } else if (Boolean.FALSE.equals(result) && mOnFailureListener != null) {
            mOnFailureListener.onFailure();
        }
    }

}
