package com.bellazo.android.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.ListFragment;
import com.bellazo.android.R;
import com.bellazo.android.util.ActionBarListener;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/UploadRetryListFragment.java (part B, issue 9),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 9 brings it in; delete this file then.
 */
public class UploadRetryListFragment extends ListFragment implements PbFragment, PbFragmentHandleBackPressed, ActionBarListener {
    @Override
    public Integer getTitleResId() {
    	return(R.string.upload_retry_title_unselected);
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity parentActivity) {
    	return(false);
    }

    @Override
    public boolean allowLoggedOut() {
    	return(false);
    }

    @Override
    public boolean displayUpNavigation(Activity parentActivity) {
    	return(true);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onActionBarMenuItemSelected(MenuItem item) {
        return false;
    }

}
