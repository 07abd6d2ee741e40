/*
 * Hosts the onboarding pages in a ViewPager with linked tabs and a toolbar Skip item. The page
 * list flows from OnboardingViewModel through LiveData into OnboardingPagerAdapter. Skip is passed
 * to the view model, which fires either the migration or the home navigation event, and this
 * fragment turns each event into a NavController navigation.
 */
package com.bellazo.android.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentOnboardingBinding;

public class OnboardingFragment extends BaseFragment {
    private static final String LOGTAG = ConfigManager.buildTag(OnboardingFragment.class);

    private OnboardingViewModel viewModel;

    private FragmentOnboardingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, container, false);
        viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.toolbar.setOnMenuItemClickListener(item -> {
            // Only the skip item is handled. Returning false for any other item leaves it
            // unconsumed.
            boolean consumed = false;

            if (item.getItemId() == R.id.skip) {
                viewModel.onSkip();
                consumed = true;
            }

            return consumed;
        });

        // The adapter uses the child fragment manager because its pages are fragments nested
        // inside this one.
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getChildFragmentManager());
        binding.pager.setAdapter(adapter);

        binding.tabs.setupWithViewPager(binding.pager);

        // The adapter exists before observation starts, so it receives the list that the view
        // model set in its constructor once the view lifecycle is active.
        viewModel.getItems().observe(getViewLifecycleOwner(), adapter::setItems);

        viewModel.getNavHomeEvent().observe(getViewLifecycleOwner(), v -> navigateToHome());
        viewModel.getNavMigrationEvent().observe(getViewLifecycleOwner(), v -> navigateToMigration());
    }

    private void navigateToHome() {
        // Home uses this screen's own action, while migration uses a global action.
        getNavController().navigate(
                OnboardingFragmentDirections.actionOnboardingFragmentToMainFragment());

    }

    private void navigateToMigration() {
        getNavController().navigate(
                OnboardingFragmentDirections.actionGlobalMigrationFragment());
    }
}
