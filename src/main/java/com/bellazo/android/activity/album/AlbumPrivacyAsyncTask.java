/*
 * Reads an album's privacy setting and password for a given user and path through
 * MonitoredAsyncTask's executeStrategy, storing both for the getters.
 */
package com.bellazo.android.activity.album;

import com.bellazo.android.utils.MonitoredAsyncTask;
import com.bellazo.api.service.PrivacySettingsStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

public class AlbumPrivacyAsyncTask extends MonitoredAsyncTask<Void, Album> {

    private static final String TAG = AlbumPrivacyAsyncTask.class.getSimpleName();

    private User user;
    private String albumPath;

    private Album.Privacy privacy;
    private String password;

    public AlbumPrivacyAsyncTask(final User user, final String albumPath) {
        this.user = user;
        this.albumPath = albumPath;

    }

    public Album.Privacy getPrivacy() {
        return privacy;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        final PrivacySettingsStrategy strategy = new PrivacySettingsStrategy(user, albumPath);

        Boolean result = executeStrategy(strategy);
        // Copied whatever the Boolean result is, so callers should check that result before
        // relying on the getters; both stay null until the task has run.
        privacy = strategy.getPrivacy();
        password = strategy.getPassword();

        return result;
    }
}
