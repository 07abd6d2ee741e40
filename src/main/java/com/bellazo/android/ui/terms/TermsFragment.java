/*
 * Shows the terms screen from its data-binding layout. Both the toolbar navigation button and the
 * done button pop the main nav host's back stack, returning to whichever screen opened it.
 * getWebIntent separately builds an ACTION_VIEW intent for a fixed terms web address, for callers
 * that open the terms in a browser.
 */
package com.bellazo.android.ui.terms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentTermsBinding;

public class TermsFragment extends BaseFragment {
  private FragmentTermsBinding binding;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms, container, false);
    return binding.getRoot();
  }



  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    binding.toolbar.setNavigationOnClickListener(c ->
        Navigation.findNavController(
            requireActivity(), R.id.nav_host_fragment).popBackStack()
    );

    binding.doneButton.setOnClickListener(c ->
            Navigation.findNavController(
                    requireActivity(), R.id.nav_host_fragment).popBackStack()
    );
  }

  /**
   * Only builds the intent; starting it, and handling the case where no app can view the address,
   * are left to the caller.
   */
  public static Intent getWebIntent() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("https://app.example/terms") );
    return intent;
  }

}
