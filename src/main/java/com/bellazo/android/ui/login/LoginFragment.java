/*
 * Hosts the login tabs in a ViewPager. onCreateView inflates the binding and gets a LoginViewModel
 * scoped to this fragment, which child tab fragments reach through their parent. onActivityCreated
 * links that model's tab-change event to the pager position, selects the first tab from the
 * navigation argument, then attaches the adapter and the tab strip.
 */
package com.bellazo.android.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentLogInBinding;

public class LoginFragment extends BaseFragment {

    private FragmentLogInBinding binding;
    private LoginViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is registered before setCurrentTab runs below, so the first tab event already has
        // an observer.
        viewModel.getTabChangeEvent().observe(getViewLifecycleOwner(),
                integer -> binding.pager.setCurrentItem(integer));

        // set the initial tab from the destination arg
        if (getArguments() != null) {
            // fromBundle throws if the destination key is missing or null, so a bundle without it
            // crashes here.
            final LoginFragmentArgs args =
                    LoginFragmentArgs.fromBundle(getArguments());
            viewModel.setCurrentTab(args.getDestination());
        }

        final LoginPagerAdapter adapter = new LoginPagerAdapter(
                requireContext(),
                getChildFragmentManager(),
                viewModel.getTabs());
        binding.pager.setAdapter(adapter);
        // The tab strip follows the pager, so changing the pager position from the event also
        // moves the selected tab.
        binding.tabs.setupWithViewPager(binding.pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_log_in, container, false);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        return binding.getRoot();
    }

}
