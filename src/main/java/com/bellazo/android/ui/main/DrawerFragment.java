/*
 * Drawer menu panel: it inflates a data-bound layout backed by the drawer and storage-usage view
 * models, loads the profile and storage data, and turns button clicks into NavTarget requests.
 * Navigation is forwarded to the parent fragment when it implements Navigator, which MainFragment
 * does since it places this fragment in its drawer container. The logout button clears the session
 * through the view model, and only the resulting logout event triggers LOGOUT navigation.
 */
package com.bellazo.android.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentDrawerBinding;
import com.bellazo.android.ui.widgets.StorageUsageViewModel;

public class DrawerFragment extends Fragment {

    private static final String LOGTAG = ConfigManager.buildTag(DrawerFragment.class);

    private DrawerViewModel viewModel;
    private StorageUsageViewModel storageUsageViewModel;
    private FragmentDrawerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDrawerBinding.inflate(inflater, container, false);

        viewModel = new ViewModelProvider(this).get(DrawerViewModel.class);
        storageUsageViewModel = new ViewModelProvider(this).get(StorageUsageViewModel.class);

        // Bound LiveData such as the debug flag only updates the layout once a lifecycle owner is
        // set.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.navButtonLibrary.setOnClickListener(v -> navigate(NavTarget.LIBRARY));
        binding.navButtonAccount.setOnClickListener(v -> navigate(NavTarget.ACCOUNT));
        binding.navButtonDebug.setOnClickListener(v -> navigate(NavTarget.DEBUG));
        binding.navButtonLogout.setOnClickListener(v -> viewModel.logout());
        binding.upgradeButton.setOnClickListener(v -> upgradeAccountButtonOnClick());

        viewModel.getUserProfile();
        storageUsageViewModel.loadData();

        // Observers use the view lifecycle, so they are removed when the view is destroyed and
        // added again on the next onActivityCreated.
        viewModel.getLogoutEvent().observe(getViewLifecycleOwner(), v -> navigate(NavTarget.LOGOUT));

        storageUsageViewModel.getSubscriptionInfo().observe(getViewLifecycleOwner(),
                subscriptionInfo -> binding.storageUsage.setSubscriptionInfo(subscriptionInfo));
        storageUsageViewModel.getStorageInfo().observe(getViewLifecycleOwner(),
                storageInfo -> binding.storageUsage.setStorageInfo(storageInfo));
    }

    private void upgradeAccountButtonOnClick() {
        navigate(NavTarget.ACCOUNT);
        // Opens the account section through the parent first, then dispatches the plans deep link
        // on the nearest controller above this fragment.
        NavHostFragment.findNavController(this).navigate(Uri.parse("app://plans"));
    }

    private void navigate(NavTarget target) {
        // Does nothing when the parent is not a Navigator.
        if (getParentFragment() instanceof Navigator) {
            ((Navigator) getParentFragment()).navigate(target);
        }
    }
}
