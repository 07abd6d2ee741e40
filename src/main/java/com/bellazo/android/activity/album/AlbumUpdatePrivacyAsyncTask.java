/*
 * Sends a new privacy setting and password for one album through MonitoredAsyncTask's
 * executeStrategy, then keeps the values the strategy reports back for the getters.
 */
package com.bellazo.android.activity.album;

import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.utils.MonitoredAsyncTask;
import com.bellazo.api.service.UpdatePrivacySettingsStrategy;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;

public class AlbumUpdatePrivacyAsyncTask extends MonitoredAsyncTask<Void, Album> {

    private static final String TAG = AlbumUpdatePrivacyAsyncTask.class.getSimpleName();

    private User user;
    private String albumPath;

    private Album.Privacy privacy;
    private String password;

    public AlbumUpdatePrivacyAsyncTask(final User user, final String albumPath, final Album.Privacy privacy, final String password) {
        this.user = user;
        this.albumPath = albumPath;
        this.privacy = privacy;
        this.password = password;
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
        final UpdatePrivacySettingsStrategy strategy = new UpdatePrivacySettingsStrategy(user, albumPath, privacy, password);

        Boolean result = executeStrategy(strategy);
        // Overwrites the requested values with the strategy's, so after the run the getters show
        // what the strategy holds rather than what was passed in.
        privacy = strategy.getPrivacy();
        password = strategy.getPassword();

        // Both caches are cleared whatever the result, so the next album or list fetch goes back
        // to the API.
        CacheManager.clearAlbumCaches(albumPath);
        CacheManager.clearAlbumListCache();

        return result;
    }
}
