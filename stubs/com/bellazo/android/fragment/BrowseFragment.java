package com.bellazo.android.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.bellazo.android.R;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/BrowseFragment.java (part B, issue 8),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 8 brings it in; delete this file then.
 */
public class BrowseFragment extends Fragment implements PbRootLevelFragment, PbSearchableFragment {
    @Override
    public Integer getTitleResId() {
		return R.string.browse_title;
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) { return true; }

    @Override
    public boolean allowLoggedOut() { return true; }

    @Override
    public boolean displayUpNavigation(Activity activity) { return true; }

    @Override
    public List<Integer> getHideMenuResIds() {
        return new ArrayList<Integer>() {{
        	add(R.id.browse_menu_search);
          }};
	}

    @Override
    public void startSearchMedia(String filterText) {
    }

    protected String startWithSearchTerm;

    public void setStartWithSearchTerm(final String searchTermToStartWith) {
        this.startWithSearchTerm = searchTermToStartWith;
    }
}
