/*
 * Extends the library's feedback fragment so the e-mail field is pre-filled from a User and
 * finishing feedback leaves the screen. The User must be set through setUser before onCreateView
 * runs; setting it later does not touch a view that is already built. onStart registers this
 * fragment as its own finished listener, and onFeedbackFinished then pops the back stack or, if it
 * is empty, finishes the host activity. The root-level methods give a fixed title, an ad, up
 * navigation and no logged-out use.
 */
package com.bellazo.android.fragment.appboy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.appboy.ui.AppboyFeedbackFragment;
import com.bellazo.android.R;
import com.bellazo.android.fragment.PbRootLevelFragment;
import com.bellazo.api.client.model.user.User;

import java.util.List;

/**
 * Fragment that lets the user send feedback, with the user's e-mail filled in.
 */
public class PbAppboyFeedbackFragment extends AppboyFeedbackFragment implements PbRootLevelFragment,
		AppboyFeedbackFragment.FeedbackFinishedListener {

	/**
	 * Null until setUser is called; while null, setDefaultEmail leaves the e-mail field as the
	 * library's layout has it.
	 */
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		setDefaultEmail(v);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Makes onFeedbackFinished below the callback the library invokes once feedback is done.
		this.setFeedbackFinishedListener(this);
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public List<Integer> getHideMenuResIds() {
		return null;
	}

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
	public void onFeedbackFinished(AppboyFeedbackFragment.FeedbackResult feedbackResult) {
		// get number of fragments in the backstack
		int count = getFragmentManager().getBackStackEntryCount();

		// if the backstack is empty then finish the activity
		if (count == 0) {
			// With no back stack entry to return to, leaving the screen means finishing the
			// activity that hosts it.
			getActivity().finish();
		} else {
			// otherwise return to the last fragment
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public String beforeFeedbackSubmitted(String message) {
		return message;
	}

	private void setDefaultEmail(View rootView) {
		// Skipped when setUser was not called before the view was created.
		if (user != null) {
			View emailView = rootView.findViewById(R.id.com_appboy_feedback_email);
			EditText emailEditText = (EditText) emailView;
			emailEditText.setText(user.getEmailAddress());
		}
	}

}
