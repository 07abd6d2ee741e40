/*
 * Plugs the library's news feed fragment into the app's root-level navigation. It supplies a fixed
 * title, shows an ad, enables up navigation, disallows logged-out use, and returns null for both
 * the menu id and the list of menu ids to hide.
 */
package com.bellazo.android.fragment.appboy;

import android.app.Activity;

import com.appboy.ui.AppboyFeedFragment;
import com.bellazo.android.R;
import com.bellazo.android.fragment.PbRootLevelFragment;

import java.util.List;

/**
 * Fragment that shows a list of recent updates.
 */
public class PbAppboyFeedFragment extends AppboyFeedFragment implements PbRootLevelFragment {

	@Override
	public List<Integer> getHideMenuResIds() {
		return null;
	}

	@Override
	public Integer getTitleResId() {
		return R.string.newsfeed_name;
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

}
