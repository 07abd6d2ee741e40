package com.bellazo.android.fragment.appboy;

import com.bellazo.api.client.model.user.User;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import com.appboy.ui.AppboyFeedbackFragment;
import com.bellazo.android.R;
import com.bellazo.android.fragment.PbRootLevelFragment;
import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY smallest compiling form of src/main/java/com/bellazo/android/fragment/appboy/PbAppboyFeedbackFragment.java (part B, issue 10),
 * brought in by issue 15 because the previous version's start screens name it. The real file stays
 * in pom.xml's compiler excludes until issue 10 brings it in; delete this file then.
 */
public class PbAppboyFeedbackFragment extends AppboyFeedbackFragment implements PbRootLevelFragment {
    @Override
    public Integer getTitleResId() {
		return R.string.feedback_title;
	}

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) {
		return true;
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

    private User user;

    public void setUser(User user) {
        this.user = user;
    }
}
