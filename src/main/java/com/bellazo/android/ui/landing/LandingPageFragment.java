/*
 * Shows a single page with one drawable image, whose resource id is passed through newInstance in
 * the fragment arguments and applied once the view exists.
 */
package com.bellazo.android.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bellazo.android.R;
import com.bellazo.android.databinding.FragmentLandingPageBinding;

public class LandingPageFragment extends Fragment {
  private static final String ARG_IMAGE_RES = "argImageRes";
  private FragmentLandingPageBinding binding;

  public static LandingPageFragment newInstance(int imageRes) {
    LandingPageFragment fragment = new LandingPageFragment();
    Bundle args = new Bundle();
    // Kept in the arguments rather than a field so the id survives the system recreating the
    // fragment.
    args.putInt(ARG_IMAGE_RES, imageRes);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching to the container, because the fragment manager adds the returned
    // root itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_landing_page, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Add the image
    if (getArguments() != null) {
      // A fragment built without newInstance has no arguments and keeps whatever image the layout
      // supplies.
      int imageRes = getArguments().getInt(ARG_IMAGE_RES);
      binding.image.setImageResource(imageRes);
    }
  }
}
