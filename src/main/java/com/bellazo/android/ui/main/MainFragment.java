/*
 * Main signed-in screen: a drawer layout holds the DrawerFragment panel beside an inner navigation
 * host, and the content slides as the drawer opens. Requests from the drawer arrive through
 * Navigator and go to MainViewModel, which records the target and emits a nav event that this
 * fragment observes and turns into a graph switch or a logout. The same view model emits upgrade
 * and auto-backup events, each shown as a dialog. On first creation it installs the panel and runs
 * the message and auto-backup checks; after recreation it only restores the last destination, and
 * each resume reloads the account.
 */
package com.bellazo.android.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentMainBinding;
import com.bellazo.android.ui.dialog.PbDialog;

public class MainFragment extends BaseFragment implements DrawerListener, Navigator {

    private static final String LOGTAG = ConfigManager.buildTag(MainFragment.class);

    private FragmentMainBinding binding;
    private MainViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            // Moves the content sideways by the drawer's visible width: a 300 px drawer at
            // slideOffset 0.5 shifts the content 150 px, and 300 px when fully open.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                float factor = drawerView.getWidth() * slideOffset;
                binding.content.setTranslationX(factor);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The scrim color from resources replaces the default dim overlay behind the open drawer.
        binding.drawerLayout.setScrimColor(ContextCompat.getColor(requireContext(), R.color.drawerOverlay));

        // The Boolean payload of these events is not read here; each event only triggers its
        // dialog.
        viewModel.getHostingUpgradeSuggestedEvent().observe(getViewLifecycleOwner(),
                b -> showHostingUpgradeSuggestedDialog());

        viewModel.getHostingUpgradeRequiredEvent().observe(getViewLifecycleOwner(),
                b -> showHostingUpgradeRequiredDialog());

        viewModel.getStorageUpgradeSuggestedEvent().observe(getViewLifecycleOwner(),
                b -> showStorageUpgradeSuggestedDialog());

        viewModel.getStorageUpgradeRequiredEvent().observe(getViewLifecycleOwner(),
                b -> showStorageUpgradeRequiredDialog());

        viewModel.getAutoBackupLimitedEvent().observe(getViewLifecycleOwner(),
                b -> showAutoBackupLimited());

        viewModel.getNavEvent().observe(getViewLifecycleOwner(), navTarget -> {
            String msg = "navEvent().target=" + navTarget;
            // A null target, such as restoreNavigation finding no saved entry, falls back to the
            // library.
            if (navTarget == null) {
                navTarget = NavTarget.LIBRARY;
            }
            switch (navTarget) {
                case LIBRARY:
                    showLibrary();
                    break;
                case ACCOUNT:
                    showAccount();
                    break;
                case DEBUG:
                    showDebug();
                    break;
                case LOGOUT:
                    logout();
                    break;
            }
        });

        // On first creation the panel is added and the start-up checks run once; after recreation
        // the fragment manager brings back the child panel, so only the last destination is
        // reapplied.
        if (savedInstanceState == null) {
            replaceFragment(binding.drawer, new DrawerFragment());
            showLibrary();
            viewModel.checkForMessages();
            viewModel.checkAutoBackupStatus();
        } else {
            viewModel.restoreNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, to request the account
        // profile again.
        viewModel.checkForAccountUpdates();
    }

    @Override
    public void onDrawerToggle() {
        // Analytics is recorded only when the drawer is opened, not when it closes.
        if (binding.drawerLayout.isDrawerOpen(binding.drawer)) {
            binding.drawerLayout.closeDrawer(binding.drawer);
        } else {
            binding.drawerLayout.openDrawer(binding.drawer);
            App.serviceLocator.getAnalyticsProvider().menuNavView();
        }
    }

    @Override
    public void lockDrawer(boolean lock) {
        if (lock) {
            // LOCKED_CLOSED closes the drawer and blocks opening it by swipe; UNDEFINED returns to
            // the default lock behavior.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        }
    }

    @Override
    public void navigate(NavTarget navTarget) {
        // Routed through the view model so the target is saved in state before the nav event
        // reaches the observer set up in onActivityCreated.
        viewModel.navigate(navTarget);
    }

    @Override
    public NavController getNavController() {
        // Controller of the inner host that shows the library, account and debug graphs;
        // requireActivity throws if the fragment is detached.
        return Navigation.findNavController(requireActivity(), R.id.main_nav_host);
    }

    private void logout() {
        // Uses the controller that holds this fragment, not the inner host, so the whole main
        // screen is left for the landing destination.
        NavHostFragment.findNavController(this).navigate(MainFragmentDirections.actionGlobalLandingFragment());
    }

    private void showLibrary() {
        // Each section switch navigates the inner host to a whole graph and then closes the drawer
        // so the new section is visible.
        getNavController().navigate(R.navigation.nav_library, null);
        binding.drawerLayout.closeDrawer(binding.drawer);
    }

    private void showAccount() {
        getNavController().navigate(R.navigation.nav_account, null);
        binding.drawerLayout.closeDrawer(binding.drawer);
    }

    private void showDebug() {
        getNavController().navigate(R.navigation.nav_debug, null);
        binding.drawerLayout.closeDrawer(binding.drawer);
    }

    private void replaceFragment(View container, Fragment fragment) {
        // The child manager makes the panel belong to this fragment, so DrawerFragment's
        // getParentFragment() is this Navigator; commit runs asynchronously.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container.getId(), fragment);
        fragmentTransaction.commit();
    }

    private void showHostingUpgradeSuggestedDialog() {
        // Hosting dialogs use the generic upgrade button text, while the storage and auto-backup
        // dialogs use the account upgrade text.
        showUpgradeDialog(getString(R.string.upgrade_hosting_suggested_dialog_title),
                getString(R.string.upgrade_hosting_suggested_dialog_message), getString(R.string.upgrade_dialog_button));
    }

    private void showHostingUpgradeRequiredDialog() {
        showUpgradeDialog(getString(R.string.upgrade_hosting_required_dialog_title),
                getString(R.string.upgrade_hosting_required_dialog_message), getString(R.string.upgrade_dialog_button));
    }

    private void showStorageUpgradeSuggestedDialog() {
        showUpgradeDialog(getString(R.string.upgrade_storage_suggested_dialog_title),
                getString(R.string.upgrade_storage_suggested_dialog_message), getString(R.string.upgrade_account_dialog_button));
    }

    private void showStorageUpgradeRequiredDialog() {
        showUpgradeDialog(getString(R.string.upgrade_storage_required_dialog_title),
                getString(R.string.upgrade_storage_required_dialog_message), getString(R.string.upgrade_account_dialog_button));
    }

    private void showAutoBackupLimited() {
        showUpgradeDialog(getString(R.string.upgrade_storage_backup_dialog_title),
                getString(R.string.upgrade_storage_backup_dialog_message), getString(R.string.upgrade_account_dialog_button));
    }

    private void showAutoBackupSuggested() {
        showAutoBackupSuggestedDialog(getString(R.string.upgrade_storage_backup_dialog_title),
                getString(R.string.upgrade_storage_backup_dialog_message), getString(R.string.upgrade_account_dialog_button));
    }

    private void showAutoBackupSuggestedDialog(String title, String message, String buttonText) {
        final PbDialog dialog = PbDialog.newInstance();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(buttonText, new AutoBackupDialogListener(this));
        dialog.show(getChildFragmentManager(), null);
    }

    private void showUpgradeDialog(String title, String message, String buttonText) {
        // The five upgrade and limit dialogs above share this builder; the button action is an
        // UpgradeDialogListener given this fragment, and no tag is set.
        final PbDialog dialog = PbDialog.newInstance();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(buttonText, new UpgradeDialogListener(this));
        dialog.show(getChildFragmentManager(), null);
    }
}
