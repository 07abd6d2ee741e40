package com.bellazo.android.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.bellazo.android.R;
import com.bellazo.android.util.ActionBarListener;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/AlbumMediaViewFragment.java (part B, issue 8),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 8 brings it in; delete this file then.
 */
public class AlbumMediaViewFragment extends Fragment implements PbFragment, PbSearchableFragment, PbRefreshableFragment, ActionBarListener {
    public static final String INTENT_KEY_PREVIOUS_SCREEN = "media_previous_screen";
    public static final String PREVIOUS_SCREEN_ALBUM = AlbumMediaViewFragment.class.getName();
    public static final String PREVIOUS_SCREEN_BROWSE = BrowseFragment.class.getName();
    public static int FETCH_RETRY_WAIT_IN_MILLIS = 4000;

    @Override
    public Integer getTitleResId() {
		return R.string.browse_title;
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity currentActivity) {
		return true;
	}

    @Override
    public boolean allowLoggedOut() {
		return true;
	}

    @Override
    public boolean displayUpNavigation(Activity activity) {		
		return true;
	}

    @Override
    public void startSearchMedia(String filterText) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

}
