package com.bellazo.android.fragment;

import android.view.Menu;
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
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/GifMakerMediaSelectionFragment.java (part B, issue 10),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 10 brings it in; delete this file then.
 */
public class GifMakerMediaSelectionFragment extends Fragment implements PbRootLevelFragment, ActionBarListener {
    @Override
    public Integer getTitleResId() {
		return R.string.gif_maker_selection_title;
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) {
		return false;
	}

    @Override
    public boolean allowLoggedOut() {
		return false;
	}

    @Override
    public boolean displayUpNavigation(Activity activity) {
		return true;
	}

    @Override
    public List<Integer> getHideMenuResIds() {
		return null;
	}

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

    public void refreshActionBar(Menu mainMenuResource) {
    }
}
