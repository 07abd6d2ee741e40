/*
 * Shows the backup prompt during sign-up; its get-started button saves the checkbox state as the
 * auto-backup setting and returns to the root-level activity. The click listener is built in
 * onCreate and attached in onCreateView, so onCreate must run first. A pending deep link held by
 * the application is copied into that intent and then cleared.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.PbRootLevelFragmentActivity;
import com.bellazo.android.util.DeepLink;
import com.bellazo.android.util.SettingsPrefs;

public class BackupPromptFragment extends Fragment implements PbFragment{

  public static final String INTENT_KEY_CAME_FROM = "INTENT_KEY_CAME_FROM";

  OnClickListener getStartedListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getStartedListener =
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            SettingsPrefs settings =
                SettingsPrefs.getInstance(BackupPromptFragment.this.getActivity());

            // Found through the activity rather than the fragment's view, so the checkbox must be
            // in the activity's view hierarchy when the button is clicked.
            CheckBox button = (CheckBox) getActivity().findViewById(R.id.backup_prompt_checkbox);
            settings.setAutoBackup(button.isChecked(), getActivity());

            Intent i = new Intent(getActivity(), PbRootLevelFragmentActivity.class);
            i.putExtra("KEY_INTENT_CAME_FROM", BackupPromptFragment.class.getName());
            // With CLEAR_TOP and SINGLE_TOP, an existing root-level activity in the task is reused
            // and receives this intent, and activities above it are finished.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            final PbApplication app = (PbApplication) getActivity().getApplication();
            final DeepLink deepLink = app.getDeepLink();
            // Forwarded only when the link has a destination; clearing it on the application stops
            // later launches from forwarding it again.
            if (deepLink != null && deepLink.getDestination() != null) {
              i.putExtra("deep_link", deepLink.getUri().toString());
              app.setDeepLink(null);
            }

            startActivity(i);
          }
        };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.backup_prompt_layout, null);

    view.findViewById(R.id.sign_up_get_started_button).setOnClickListener(getStartedListener);

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public Integer getTitleResId() {
    return R.string.sign_up_title;
  }

  @Override
  public Integer getMenuResId(Activity act) {
    return null;
  }

  @Override
  public boolean shouldDisplayAd(Activity ctx) {
    // The prompt never shows an ad, and allowLoggedOut lets logged-out users reach it.
    return false;
  }

  @Override
  public boolean allowLoggedOut() {
    return true;
  }

  @Override
  public boolean displayUpNavigation(Activity act) {
   return true;
  }
}
