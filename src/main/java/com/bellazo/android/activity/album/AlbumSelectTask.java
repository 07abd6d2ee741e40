/*
 * Shows a cancelable progress dialog, loads the album list in the background, removes excluded
 * paths, then offers the rest in a single-choice dialog whose OK button passes the checked Album
 * to the listener. The Boolean execute parameter forces a reload by clearing the album list cache
 * first. The Refresh button starts a new task with the same user, listener and excluded paths, and
 * the progress dialog created in onPreExecute is dismissed in onPostExecute or onCancelled.
 */
package com.bellazo.android.activity.album;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.dialog.PbProgressDialog;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Task (along with AllAlbumsAdapter) for letting user pick an album. Can specify a collection of
 * album paths that are left out of the list. Upon selection of an album, fires callback on the
 * OnSuccessListener.
 */
class AlbumSelectTask extends AsyncTask<Boolean, Void, List<Album>> {

    private Context mContext;
    private OnSuccessListener mSuccessListener;
    private User mUser;
    /**
     * Index of the checked row in the dialog's adapter; -1 means nothing is checked yet.
     */
    private int mSelectedAlbum = -1;
    /**
     * A set, so duplicate paths collapse; matching is by exact path string.
     */
    private Set<String> mDisabledAlbums = new HashSet<String>();
    private ProgressDialog pd;

    public AlbumSelectTask(Context context, User user) {
        init(context, user, null, null);
    }

    public AlbumSelectTask(Context context, User user, OnSuccessListener successListener) {
        init(context, user, successListener, null);
    }

    public AlbumSelectTask(Context context, User user, OnSuccessListener successListener,
            Collection<String> albumPaths) {
        init(context, user, successListener, albumPaths);
    }

    private void init(Context context, User user, OnSuccessListener successListener,
            Collection<String> albumPaths) {
        mContext = context;
        mUser = user;
        mSuccessListener = successListener;
        if (albumPaths != null) {
            // The paths are copied into the set, so later changes to the caller's collection have
            // no effect here.
            mDisabledAlbums.addAll(albumPaths);
        }
    }

    public AlbumSelectTask disableAlbum(String albumPath) {
        mDisabledAlbums.add(albumPath);
        return this;
    }

    public AlbumSelectTask disableAlbum(Album album) {
        disableAlbum(album.getPath());
        return this;
    }

    public OnSuccessListener getSuccessListener() {
        return mSuccessListener;
    }

    public AlbumSelectTask setSuccessListener(OnSuccessListener successListener) {
        this.mSuccessListener = successListener;
        return this;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        pd.dismiss();
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        // A cancelled task shows no chooser; its progress dialog is dismissed in onCancelled.
        if (isCancelled()) {
            return;
        }

        pd.dismiss();
        // Null comes back when no listener is set, so no chooser opens.
        if (albums == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.select_album_prompt);

        final AllAlbumsAdapter adapter = new AllAlbumsAdapter(mContext,
                android.R.layout.select_dialog_singlechoice, android.R.id.text1, albums);

        // -1 starts with no row checked, so OK does nothing until the user taps one.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                mSelectedAlbum = which;
            }
        });
        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The range check skips the callback when no row is checked or the index does not
                // fit the adapter.
                if (mSelectedAlbum >= 0 && mSelectedAlbum < adapter.getCount()) {
                    mSuccessListener.albumSelected((Album) adapter.getItem(mSelectedAlbum));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel_button_text, null);
        builder.setNeutralButton(R.string.content_refresh, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passing true clears the album list cache before reloading; the disabled paths
                // carry over to the new task.
                new AlbumSelectTask(mContext, mUser, mSuccessListener, mDisabledAlbums)
                        .execute(true);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onPreExecute() {
        // Created here, before the background work starts, so both onPostExecute and onCancelled
        // can dismiss it.
        pd = new PbProgressDialog(mContext);
        pd.setMessage(mContext.getText(R.string.retrieving_albums_text));
        pd.setIndeterminate(true);
        pd.setCancelable(true);
        pd.show();
    }

    @Override
    protected List<Album> doInBackground(Boolean... forceLoad) {
        if (mSuccessListener == null) {
            // We can't do anything yet, so just pass
            // back null.
            return null;
        }

        if (forceLoad.length > 0 && forceLoad[0]) {
            CacheManager.clearAlbumListCache();
        }

        // Albums are fetched for the user from getApiUser, not for mUser. The returned list is
        // filtered in place through its iterator, so it must support remove.
        List<Album> albums = AlbumHelper.fetchAllAlbums(PbApp.getInstance().getApiUser());
        if (!mDisabledAlbums.isEmpty()) {
            // For example, disabled {"/a"} with fetched "/", "/a" and "/b" leaves "/" and "/b".
            Iterator<Album> iter = albums.iterator();
            while (iter.hasNext()) {
                Album album = iter.next();
                if (mDisabledAlbums.contains(album.getPath())) {
                    iter.remove();
                }
            }
        }

        return albums;
    }

    public interface OnSuccessListener {
        public void albumSelected(Album album);
    }
}
