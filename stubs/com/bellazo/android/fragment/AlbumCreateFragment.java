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
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/AlbumCreateFragment.java (part B, issue 8),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 8 brings it in; delete this file then.
 */
public class AlbumCreateFragment extends Fragment implements PbFragmentCustomActionBar, ActionBarListener {
    @Override
    public Integer getTitleResId() {
        return R.string.album_create_actionbar_title;
    }

    @Override
    public Integer getMenuResId(final Activity ctx) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(final Activity ctx) {
        return false;
    }

    @Override
    public boolean allowLoggedOut() {
        return false;
    }

    @Override
    public boolean displayUpNavigation(final Activity act) {
        return false;
    }

    @Override
    public View getCustomActionBarView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

}
