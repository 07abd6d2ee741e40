/*
 * Fills a user info panel anchored to the bottom of its parent with the signed-in user's name,
 * avatar and storage usage. onCreateView inflates the panel and keeps its child views in fields.
 * onActivityCreated loads the usage format string and then calls both public update methods, which
 * can be called again later to refresh the panel. The storage text and bar are hidden when the
 * account's max storage is 0; otherwise the usage percentage sets the text, the bar's progress and
 * the bar's color drawable.
 */
package com.bellazo.android.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.api.client.model.user.User;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UserAvatarStorageFragment extends Fragment {

	/**
	 * Divisor used to turn max storage into the GB figure shown in the usage text.
	 */
	public static final int GB_VALUE_BASE_TEN = 1000000000;
	public static final int GB_VALUE_BYTES = 1073741824;
	/**
	 * Shows the GB figure with grouping and at most one decimal, so 2.5 shows as "2.5" and 15.0 as
	 * "15".
	 */
	public static final NumberFormat STORAGE_NUM_FORMAT = new DecimalFormat("###,###.#");

	private String storageUsageString;

	private TextView usernameTextView;
	private ImageView userAvatarImageView;
	private TextView storageUsageTextView;
	private ProgressBar storageProgressBar;

	/**
	 * Kept in a field so the runnable posted to the handler reads the computed value.
	 */
	private int userStoragePercent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View userInfoSubsection = inflater.inflate(R.layout.user_info_subsection, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		userInfoSubsection.setLayoutParams(lp);
		usernameTextView = (TextView)userInfoSubsection.findViewById(R.id.user_info_username);
		userAvatarImageView = (ImageView)userInfoSubsection.findViewById(R.id.user_info_avatar_image);
		storageUsageTextView = (TextView)userInfoSubsection.findViewById(R.id.user_info_storage_text);
		storageProgressBar = (ProgressBar)userInfoSubsection.findViewById(R.id.user_info_storage_progressbar);

		return(userInfoSubsection);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		storageUsageString = getActivity().getString(R.string.user_info_storage_usage);

		updateUserInfoDisplay();
		updateUserAvatarDisplay();
	}

	/**
	 * Does nothing when the fragment is detached or no user is signed in. When both names are null
	 * or empty the user id is shown instead. With first name "Ana" and an empty last name, the
	 * text becomes "Ana " with a trailing space.
	 */
	public void updateUserInfoDisplay() {
		if (getActivity() != null) {
			final User user = ((PbApplication)getActivity().getApplication()).getSignedInUser();
			if (user != null) {
				StringBuilder userDisplayName = new StringBuilder();
				if ((user.getFirstName() == null || user.getFirstName().equals("")) && 
						(user.getLastName() == null || user.getLastName().equals(""))) {
					// Neither the first nor the last name is set use the user name
					userDisplayName.append(user.getId());
				} else {
					if (user.getFirstName() != null && !user.getFirstName().equals("")) {
						userDisplayName.append(user.getFirstName() + " ");
					}
					if ((user.getLastName() != null) && (!user.getLastName().equals(""))) {
						userDisplayName.append(user.getLastName());
					}
				}

				usernameTextView.setText(userDisplayName.toString());

				// A max storage of 0 is the guard against dividing by zero below.
				long maxStorage = user.getAccount().getMaxStorage();
				
				if (maxStorage == 0) {
					storageUsageTextView.setVisibility(View.GONE);
					storageProgressBar.setVisibility(View.GONE);
				} else {
					// Multiplying before dividing keeps integer precision: 750,000,000 used of
					// 1,000,000,000 gives 75, and any fraction is truncated.
					userStoragePercent = (int) ((100 * user.getAccount().getCurStorage()) / maxStorage);
					float maxStorageGB = (float) maxStorage / GB_VALUE_BASE_TEN;
					// The percent sign is passed as an argument, so the format string does not
					// need to escape it.
					storageUsageTextView.setText(String.format(storageUsageString, 
							userStoragePercent, "%", STORAGE_NUM_FORMAT.format(maxStorageGB)));
					// Posting runs the progress update after the current work, so it uses the
					// drawable chosen below.
					Handler handler = new Handler();
					// Reset the progress first, then animate to the current usage
					handler.post(new Runnable() {
					 public void run() {
						 storageProgressBar.setProgress(0);
						 storageProgressBar.setProgress(userStoragePercent);
					 }
					});

					// A newly created drawable has empty bounds, so the old bounds are copied onto
					// the replacement to keep the bar drawn.
					Rect bounds = storageProgressBar.getProgressDrawable().getBounds();
					// Up to 80 uses the normal drawable, 81 to 95 the warning one, and above 95
					// the alert one.
					if (userStoragePercent <= 80) {
						storageProgressBar.setProgressDrawable(
								getResources().getDrawable(R.drawable.progress_bar_custom_normal));
					} else if (userStoragePercent <= 95) {
						storageProgressBar.setProgressDrawable(
								getResources().getDrawable(R.drawable.progress_bar_custom_warning));
					} else {
						storageProgressBar.setProgressDrawable(
								getResources().getDrawable(R.drawable.progress_bar_custom_alert));
					}
					storageProgressBar.getProgressDrawable().setBounds(bounds);
				}
			}
		}
	}

	public void updateUserAvatarDisplay() {
		// Needs an attached activity, because there is no null check here.
		userAvatarImageView.setImageBitmap(((PbApplication)getActivity().getApplication()).getCroppedAvatarBitmap());
	}
}
