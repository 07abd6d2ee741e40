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
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/WebViewFragment.java (part B, issue 10),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 10 brings it in; delete this file then.
 */
public class WebViewFragment extends Fragment implements PbFragment {
    @Override
    public Integer getTitleResId() {
		return (R.string.sign_up_privacy);
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity parentActivity) {
		return (false);
	}

    @Override
    public boolean allowLoggedOut() {
		return (true);
	}

    @Override
    public boolean displayUpNavigation(Activity parentActivity) {
		return (true);
	}

}
