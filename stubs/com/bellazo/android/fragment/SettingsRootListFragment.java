package com.bellazo.android.fragment;

import android.net.Uri;
import android.content.Intent;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.ListFragment;
import com.bellazo.android.R;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/SettingsRootListFragment.java (part B, issue 10),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 10 brings it in; delete this file then.
 */
public class SettingsRootListFragment extends ListFragment implements PbRootLevelFragment {
    @Override
    public Integer getTitleResId() {
        return R.string.settings_title;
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

    public static Intent getMoreStorageIntent() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://storage-plans.example/pricing"));
        return i;
    }
}
