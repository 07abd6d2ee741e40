/*
 * Applies a new title, a new description or both to one media item off the UI thread. The caller
 * sets the new values through the chained setters before execute; doInBackground sends a separate
 * request for each value that is non-null and differs from the item's current one, clears the
 * item's album cache if anything was sent, and returns the item itself. onPostExecute passes a
 * non-null item to the success listener and a null one to the failure listener.
 */
package com.bellazo.android.activity.album;

import android.os.AsyncTask;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.tracking.Track;
import com.bellazo.api.service.MediaSetDescriptionStrategy;
import com.bellazo.api.service.MediaSetTitleStrategy;
import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

import java.net.MalformedURLException;

public class MediaInfoUpdateTask extends AsyncTask<Media, Void, Media>{
    private static final String TAG = "MediaInfoUpdateTask";
    public interface OnSuccessListener {
        void onSuccess(Media newMedia);
    }
    
    public interface OnFailureListener {
        void onFailure();
    }
    
    private User mUser;
    /**
     * Null means leave the title unchanged; mNewDescription follows the same rule.
     */
    private String mNewTitle;
    private String mNewDescription;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;
    
    public MediaInfoUpdateTask(User user) {
        mUser = user;
    }
    
    /**
     * Protected, so only this package or subclasses can attach listeners or set new values.
     */
    protected MediaInfoUpdateTask setOnSuccessListener(final OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }
    
    protected MediaInfoUpdateTask setOnFailureListener(final OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    protected String getNewTitle() {
        return mNewTitle;
    }

    protected MediaInfoUpdateTask setNewTitle(String newTitle) {
        this.mNewTitle = newTitle;
        return this;
    }
    
    protected String getNewDescription() {
        return mNewDescription;
    }
    
    protected MediaInfoUpdateTask setNewDescription(String newDescription) {
        this.mNewDescription = newDescription;
        return this;
    }
    
    @Override
    protected void onPostExecute(final Media result) {
        if (result != null && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(result);
        } else if (result == null && mOnFailureListener != null) {
            mOnFailureListener.onFailure();
        }
    }
    
    @Override
    protected Media doInBackground(Media... params) {
        Media media = params[0];

        if (media == null) {
            return null;
        }

        ApiService svc = PbApp.getApiService();

        Media result = null;
        try {
            Strategy titleStrategy = null;
            Strategy captionStrategy = null;
            boolean wasChange = false;
            // The item is updated in place before its request is built, and a title request that
            // throws skips the description request, leaving the local title changed while the
            // result stays null.
            if (mNewTitle != null && !mNewTitle.equals(media.getTitle())) {
                media.setTitle(mNewTitle);
                titleStrategy = new MediaSetTitleStrategy(mUser, media);
                Track.event("android_title_edit");
                svc.execute(titleStrategy);
                wasChange = true;
            }
            
            if (mNewDescription != null && !mNewDescription.equals(media.getDescription())) {
                media.setDescription(mNewDescription);
                captionStrategy = new MediaSetDescriptionStrategy(mUser, media);
                Track.event("android_description_edit");
                svc.execute(captionStrategy);
                wasChange = true;
            }
            
            // Also reached when no request was sent, so an item with nothing to change is still
            // passed to the success listener.
            result = media;
            if (wasChange) {
                try {
                    // Cache clearing happens only after a change; a MalformedURLException from the
                    // location is logged without turning the result into a failure.
                    CacheManager.clearAlbumCaches(media.getLocation(), false);
                } catch (MalformedURLException e) {
                    Log.e(TAG, "Failed to invalidate album cache on media info change: " + media.getBrowseUrl());
                }
            }
        } catch (APIException e) {
            Log.e(TAG, "Error updating media", e);
        }

        return result;
    }

}
