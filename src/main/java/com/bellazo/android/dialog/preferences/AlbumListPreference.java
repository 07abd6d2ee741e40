/*
 * Lets the user pick a default album from a list fetched from the server, storing the album's path
 * as the preference value and showing the last path segment as the title. A click does not open
 * the dialog directly: it clears the album cache and starts AlbumFetchAsyncTask, whose result
 * fills mEntries and mEntryValues, sets mEntriesChanged and only then calls showDialog.
 * onPrepareDialogBuilder copies those lists into the ListPreference entries when they changed or
 * are empty. The shared-preference listener clears the entries whenever the stored path no longer
 * matches the in-memory value, so the next dialog rebuilds from the persisted path.
 */
package com.bellazo.android.dialog.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.dialog.PbProgressDialog;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

import java.util.ArrayList;
import java.util.List;

public class AlbumListPreference extends ListPreference implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = AlbumListPreference.class.getSimpleName();

    /**
     * Row checked in the dialog; -1 means none, and onDialogClosed then ignores a positive result.
     */
    private int mClickedDialogEntryIndex = -1;
    private ArrayList<String> mEntries = new ArrayList<String>(0);
    private ArrayList<String> mEntryValues = new ArrayList<String>(0);
    /**
     * Set after a successful fetch so the next dialog rebuild copies the new lists into the
     * entries.
     */
    private boolean mEntriesChanged = false;

    public AlbumListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle();
    }

    public AlbumListPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // Registered here so that writes to this key from elsewhere reach
        // onSharedPreferenceChanged.
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onClick() {
        User user = PbApp.getInstance().getApiUser();
        if (user != null) {
            // Clearing first makes the fetch load fresh albums instead of a cached list.
            CacheManager.clearAlbumListCache();
            new AlbumFetchAsyncTask().execute(user);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Rebuilds the entries after a fetch or after clearValues emptied them, checking the row
        // whose value equals the persisted path; otherwise it checks the row for the in-memory
        // value. findIndexOfValue gives -1 when no row matches, so no row is checked.
        if (mEntriesChanged || super.getEntries() == null || super.getEntryValues() == null
                || super.getEntries().length == 0 || super.getEntryValues().length == 0) {
            super.setEntries(mEntries.toArray(new String[mEntries.size()]));
            super.setEntryValues(mEntryValues.toArray(new String[mEntryValues.size()]));
            mClickedDialogEntryIndex = findIndexOfValue(getCurrentPath());
            mEntriesChanged = false;
        } else {
            mClickedDialogEntryIndex = findIndexOfValue(getValue());
        }

        builder.setSingleChoiceItems(getEntries(), mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClickedDialogEntryIndex = which;
                    }
                });

        // The neutral button serves as a refresh button that reloads the album list
        builder.setNeutralButton(R.string.content_refresh, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before fetching, because a successful fetch calls showDialog again
                // with the new list.
                dialog.dismiss();
                User user = PbApp.getInstance().getApiUser();
                if (user != null) {
                    CacheManager.clearAlbumListCache();
                    new AlbumFetchAsyncTask().execute(user);
                }
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only a row the user checked is stored, via setValue, which also persists it; the title
        // is then refreshed from the new path.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[mClickedDialogEntryIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
                this.initTitle();
                notifyChanged();
            }
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        initTitle();
    }

    /**
     * @return True if the preference values are valid
     */
    public boolean validateValues() {
        boolean valid = true;
        // A mismatch means the stored path changed outside this preference, for example to "/", so
        // the entries are emptied to force a rebuild on the next open.
        if (!getCurrentPath().equals(getValue())) {
            this.clearValues();
            valid = false;
        }

        return valid;
    }

    public void initTitle() {
        String currentName = getCurrentName();
        // An empty name falls back to the default album title; for the path "/" the name is empty.
        if (currentName != null && !currentName.equalsIgnoreCase("")) {
            setTitle(currentName);
        } else {
            setTitle(R.string.preferences_default_album);
        }
    }

    public void clearValues() {
        super.setEntries(new String[0]);
        super.setEntryValues(new String[0]);
        this.initTitle();
    }

    /**
     * The persisted string, or an empty string when nothing is stored yet.
     */
    protected String getCurrentPath() {
        return this.getPersistedString("");
    }

    protected String getCurrentName() {
        String curPath = getCurrentPath();
        int index = curPath.lastIndexOf('/');
        // Returns the text after the last slash, for example "/Trips/Beach" gives "Beach", and a
        // path without a slash gives an empty string.
        return (index < 0 || index == curPath.length()) ? "" : curPath.substring(index + 1);
    }

    public boolean isEntriesChanged() {
        return mEntriesChanged;
    }

    public void setEntriesChanged(boolean entriesChanged) {
        this.mEntriesChanged = entriesChanged;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only changes to this preference's own key matter; when validation cleared the entries,
        // notifyChanged refreshes the shown title.
        if (null != key && key.equals(this.getKey())) {
            if (!this.validateValues()) {
                this.notifyChanged();
            }
        }
    }

    private class AlbumFetchAsyncTask extends AsyncTask<User, Void, List<Album>> {
        private ProgressDialog pd;
        /**
         * Set on cancel so that a result arriving later neither changes the lists nor opens a
         * dialog.
         */
        private boolean mCancelled = false;

        @Override
        protected void onCancelled() {
            pd.dismiss();
            this.mCancelled = true;
        }

        @Override
        protected void onPostExecute(List<Album> albumList) {
            // A null list leaves the old entries untouched and only closes the progress dialog; an
            // empty list shows an alert instead of an empty picker.
            if (!mCancelled) {
                if (albumList != null) {
                    mEntries.clear();
                    mEntryValues.clear();

                    if (albumList.size() > 0) {
                        for (int i = 0; i < albumList.size(); i++) {
                            Album album = albumList.get(i);
                            mEntries.add(album.getName());
                            mEntryValues.add(album.getPath());
                        }
                        AlbumListPreference.this.mEntriesChanged = true;
                        // Opens the list dialog now that the entries are loaded;
                        // onPrepareDialogBuilder picks them up through mEntriesChanged.
                        AlbumListPreference.this.showDialog(null);
                    } else {
                        // We tried to fetch albums from the server but didn't receive any, show an alert
                        // indicating that we cannot set this until we have our albums
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.preferences_album_load_failed)
                                .setCancelable(false)
                                .setPositiveButton(getContext().getString(R.string.ok_button_text),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                pd.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            pd = new PbProgressDialog(getContext());
            pd.setTitle(getContext().getText(R.string.default_album_title));
            pd.setMessage(getContext().getText(R.string.retrieving_albums_text));
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the progress dialog cancels the fetch, which leads to onCancelled
                    // instead of onPostExecute.
                    cancel(true);
                }
            });
            pd.show();
        }

        /**
         * @param user the user whose albums are fetched; only the first one is used
         * @return the user's albums
         */
        @Override
        protected List<Album> doInBackground(User... user) {
            // execute is always given one user, so only the first element is read.
            return AlbumHelper.fetchAllAlbums(user[0]);
        }
    }
}
