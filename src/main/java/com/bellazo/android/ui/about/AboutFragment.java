/*
 * Shows the about screen, filling the version name and build number from AboutViewModel into
 * format strings and wiring the toolbar's navigation button to go back.
 */
package com.bellazo.android.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentAboutBinding;

public class AboutFragment extends BaseFragment {
  private AboutViewModel viewModel;

  private FragmentAboutBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned root view to the
    // container itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
    viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
    // These fields are set in onViewCreated because binding and viewModel are assigned in
    // onCreateView, which runs first.
    binding.appVersion.setText(getString(R.string.about_version_format, viewModel.getVersionName()));
    binding.appBuild.setText(getString(R.string.about_build_format, viewModel.getVersionCode()));
  }
}
