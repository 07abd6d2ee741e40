/*
 * Deletes the album at the path given as the first execute parameter, then reports a Boolean
 * outcome to one of two optional listeners on the main thread. Once the API call returns without
 * throwing, it drops cached data for the album, its parent and the album list, and resets the
 * stored default album to the root if it pointed at the deleted path. The result is the strategy's
 * own success flag; an empty path or an APIException yields false.
 */
package com.bellazo.android.activity.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.api.service.AlbumDeleteStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

public class AlbumDeleteAsyncTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "AlbumDeleteAsyncTask";

    private Context mContext;
    private String mPath;
    private APIException mException;
    private User mUser;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;

    public AlbumDeleteAsyncTask(Context context, User user) {
        this.mContext = context;
        this.mUser = user;
    }

    public OnSuccessListener getOnSuccessListener() {
        return mOnSuccessListener;
    }

    public AlbumDeleteAsyncTask setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
        return this;
    }

    public OnFailureListener getOnFailureListener() {
        return mOnFailureListener;
    }

    public AlbumDeleteAsyncTask setOnFailureListener(OnFailureListener onFailureListener) {
        this.mOnFailureListener = onFailureListener;
        return this;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Starts false, so an empty path or a thrown APIException both report failure; mException
        // stays null in the empty-path case.
        Boolean isSuccess = false;
        mPath = params[0];
        if (TextUtils.isEmpty(mPath)) {
            return isSuccess;
        }

        final ApiService service = PbApp.getApiService();
        Album album = new Album();
        album.setPath(mPath);
        AlbumDeleteStrategy strategy = new AlbumDeleteStrategy(mUser, album);
        try {
            service.execute(strategy);
            CacheManager.clearAlbumCaches(mPath);

            // The parent is everything before the last '/': "/trips/beach" gives "/trips". A path
            // without '/' makes lastIndexOf return -1 and substring throw.
            String parentPath = mPath.substring(0, mPath.lastIndexOf('/'));
            CacheManager.clearAlbumCaches(parentPath);

            CacheManager.clearAlbumListCache();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Keeps the saved default from naming an album that no longer exists; "/" is both the
            // fallback read here and the value written back.
            String defaultAlbum = pref.getString("default_album", "/");
            if (defaultAlbum.equals(mPath)) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("default_album", "/");
                editor.commit();
            }

            // Read after the cache and preference steps, so those run whenever execute returns,
            // even if this flag turns out false.
            isSuccess = strategy.isSuccessful();
        } catch (APIException e) {
            Log.e(TAG, "Error deleting album", e);
            mException = e;
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean deleteSuccessful) {
        if (deleteSuccessful && mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess();
        } else if (!deleteSuccessful && mOnFailureListener != null) {
            mOnFailureListener.onFailure(mException);
        }
    }

    public interface OnSuccessListener {
        public void onSuccess();
    }

    public interface OnFailureListener {
        public void onFailure(APIException exception);
    }
}
