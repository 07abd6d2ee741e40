/*
 * Builds a MediaDetailFragment from the launching intent's extras and displays it, then reports
 * the screen to analytics and clears the GIF viewer cache. The INTENT_ constants are the keys
 * callers must use. The three DISPLAYING flags, together with the user, album or search term, tell
 * the fragment which list it pages through.
 */
package com.bellazo.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.PbApplication;
import com.bellazo.android.fragment.MediaDetailFragment;
import com.bellazo.android.util.GifUtils;

public class MediaDetailActivity extends PbFragmentActivityWithAd {

    // Intent Extras 
    public static final String INTENT_STARTING_PAGE = "MediaDetailActivity.currentPage";
    public static final String INTENT_LIST_SIZE = "MediaDetailActivity.listSize";
    public static final String INTENT_DISPLAYING_ALBUM = "MediaDetailActivity.displayingAlbum";
    public static final String INTENT_DISPLAYING_RECENTS = "MediaDetailActivity.displayingRecents";
    public static final String INTENT_DISPLAYING_SEARCH = "MediaDetailActivity.displayingSearch";
    public static final String INTENT_USER_ID = "MediaDetailActivity.userId";
    public static final String INTENT_ALBUM_ID = "MediaDetailActivity.albumId";
    public static final String INTENT_SEARCH_TERM = "MediaDetailActivity.searchTerm";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void displayFragmentFromBundle(Bundle extras, boolean addToBackStack) {
        // With null extras nothing is displayed, no analytics hit is sent and the cache is left
        // alone.
        if (extras != null) {
            boolean displayingAlbum = extras.getBoolean(INTENT_DISPLAYING_ALBUM, false);
            boolean displayingRecents = extras.getBoolean(INTENT_DISPLAYING_RECENTS, false);
            boolean displayingSearch = extras.getBoolean(INTENT_DISPLAYING_SEARCH, false);
            // getInt returns 0 when a key is absent, so a missing starting page or list size
            // becomes 0 rather than null.
            Integer startPage = extras.getInt(INTENT_STARTING_PAGE);
            Integer listSize = extras.getInt(INTENT_LIST_SIZE);
            String userId = extras.getString(INTENT_USER_ID);
            // -1 stands in when no album id was passed.
            Long albumId = extras.getLong(INTENT_ALBUM_ID, -1);
            String searchTerm = extras.getString(INTENT_SEARCH_TERM);

            MediaDetailFragment fragment = new MediaDetailFragment(userId, albumId, searchTerm, startPage, listSize, displayingAlbum,
                    displayingRecents, displayingSearch);
            displayContent(fragment, addToBackStack, MediaDetailFragment.class.getName());
            prepareFragment(fragment);

            Tracker gaTracker = ((PbApplication)getApplication()).getGaTracker();
            gaTracker.setScreenName(MediaDetailFragment.class.getName());
            gaTracker.send(new HitBuilders.AppViewBuilder().build());

            GifUtils.cleanGifViewerCache(this);
        }
    }
}
