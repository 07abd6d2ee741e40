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
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/AlbumEditFragment.java (part B, issue 8),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 8 brings it in; delete this file then.
 */
public class AlbumEditFragment extends Fragment implements PbFragment, ActionBarListener {
    @Override
    public Integer getTitleResId()
    {
        return R.string.album_edit_actionbar_title;
    }

    @Override
    public Integer getMenuResId(Activity act)
    {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity ctx)
    {
        return false;
    }

    @Override
    public boolean allowLoggedOut()
    {
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity act)
    {
        return false;
    }

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

    public View getCustomActionBarView(LayoutInflater inflater) {
        return null;
    }
}
