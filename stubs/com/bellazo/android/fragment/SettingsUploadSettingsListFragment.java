package com.bellazo.android.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.ListFragment;
import com.bellazo.android.R;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/SettingsUploadSettingsListFragment.java (part B, issue 9),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 9 brings it in; delete this file then.
 */
public class SettingsUploadSettingsListFragment extends ListFragment implements PbRootLevelFragment, PbFragment {
    @Override
    public Integer getTitleResId() {
		return R.string.settings_upload_settings_title;
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx) {
		return true;
	}

    @Override
    public boolean allowLoggedOut() {
		return false;
	}

    @Override
    public boolean displayUpNavigation(Activity act) {
		return true;
	}

    @Override
    public List<Integer> getHideMenuResIds() {
		return null;
	}

}
