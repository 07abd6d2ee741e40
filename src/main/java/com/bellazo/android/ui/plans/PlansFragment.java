/*
 * Builds the upgrade screen: a toolbar, a legal button, the user's current plan at the top and a
 * two-tab pager with one PlanPageFragment per billing period. onCreateView creates the binding and
 * PlansViewModel and logs a screen view. onActivityCreated then builds the pager from the view
 * model's page list, starts loading the profile and observes the current plan and error events.
 * That second step relies on the binding and view model created in the first.
 */
package com.bellazo.android.ui.plans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentPlansBinding;

import java.util.List;

import lambdas.handlers.app.ui.plans.NavigationClickListener;
import lambdas.handlers.app.ui.plans.PlansErrorObserver;

/**
 * PlansFragment display available plans that an existing account could choose to upgrade too.
 * Includes monthly and annually supported plans.
 */
public class PlansFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    private FragmentPlansBinding binding;
    private PlansViewModel viewModel;

    private void navigateToLegal() {
        getNavController().navigate(PlansFragmentDirections.actionPlansFragmentToLegalFragment());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager is used because the pages are nested inside this fragment;
        // with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state.
        PlanPagerAdapter pagerAdapter = new PlanPagerAdapter(
                getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                viewModel.getPages(),
                requireContext());
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        binding.legalButton.setOnClickListener(v -> navigateToLegal());
        // The tabs follow the pager's adapter, so their titles come from
        // PlanPagerAdapter.getPageTitle once the adapter is set on the next line.
        binding.tabs.setupWithViewPager(binding.pager);
        binding.pager.setAdapter(pagerAdapter);
        // Starts the profile load whose result fills currentPlan, which is observed just below to
        // show the current plan.
        viewModel.getUserProfile();
        viewModel.getCurrentPlan().observe(getViewLifecycleOwner(),
                subscriptionPlanInfo -> binding.currentPlanContainer.setPlanInfo(
                        subscriptionPlanInfo));
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new PlansErrorObserver(this));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPlansBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(PlansViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // Logs the upgrade-plans screen view each time this fragment's view is created.
        App.serviceLocator.getAnalyticsProvider().upgradePlansNavView();
        return binding.getRoot();
    }

    /**
     * Maps each position to a Page from the given list, and getItem builds a new PlanPageFragment
     * for that page.
     */
    public static final class PlanPagerAdapter extends FragmentPagerAdapter {
        public final List<PlanPageFragment.Page> pages;
        public final Context context;

        public PlanPagerAdapter(FragmentManager fm, int behavior, List<PlanPageFragment.Page> pages, Context context) {
            super(fm, behavior);
            this.pages = pages;
            this.context = context;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PlanPageFragment.newInstance(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles rely on the order PlansViewModel.getPages returns, MONTHLY then ANNUALLY;
            // positions beyond 1 fall back to the superclass title, which is null.
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.plans_tab_monthly);
                case 1:
                    return context.getResources().getString(R.string.plans_tab_annually);
                default:
                    return super.getPageTitle(position);
            }
        }
    }
}
