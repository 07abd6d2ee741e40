/*
 * Drives the account screen by binding AccountViewModel and StorageUsageViewModel to the layout.
 * Button clicks become navigation, external web pages or view model calls, and the fragment reacts
 * to the view model's events and data. Setup runs in two stages: onCreateView creates the binding
 * and both view models, then onActivityCreated attaches listeners and observers before data loads.
 * Logout leaves through the activity's nav host, and the auto-backup prompt is recorded as shown
 * once it is displayed.
 */
package com.bellazo.android.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentAccountBinding;
import com.bellazo.android.ui.help.ContactUsFragment;
import com.bellazo.android.ui.help.HelpFragment;
import com.bellazo.android.ui.main.MainFragmentDirections;
import com.bellazo.android.ui.widgets.StorageUsageViewModel;

public class AccountFragment extends BaseFragment {
  private FragmentAccountBinding binding;

  private StorageUsageViewModel storageUsageViewModel;
  private AccountViewModel viewModel;

  private void navigateToAbout() {
    getNavController().navigate(AccountFragmentDirections.actionAccountFragmentToAboutFragment());
  }

  /**
   * Contact and help open web pages in another activity instead of navigating within the graph.
   */
  private void navigateToContactUs() {
    startActivity(ContactUsFragment.getWebIntent());
  }

  private void navigateToHelp() {
    startActivity(HelpFragment.getWebIntent());
  }

  private void navigateToLegal() {
    getNavController().navigate(AccountFragmentDirections.actionAccountFragmentToLegalFragment());
  }

  /**
   * Leaves through the activity's nav host to landing, as the drawer's logout does, so no
   * account screens remain reachable with Back.
   */
  private void navigateToLogout() {
    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(MainFragmentDirections.actionGlobalLandingFragment());
  }

  private void navigateToPlans() {
    getNavController().navigate(AccountFragmentDirections.actionAccountFragmentToPlansFragment());
  }

  private void navigateToUploadSettings() {
    getNavController().navigate(AccountFragmentDirections.actionAccountFragmentToUploadSettingsFragment());
  }

  /**
   * The event value is ignored; marking the prompt as shown right after display keeps loadData
   * from raising it again.
   */
  private void showAutoBackupDialog(Void event) {
    AlertDialog alert = new AlertDialog.Builder(requireContext())
      .setTitle(getString(R.string.upload_autobackup_label))
      .setMessage(getString(R.string.upload_autobackup_desc))
      .setPositiveButton(R.string.label_ok, (dialog, which) ->{
        navigateToUploadSettings();
      })
      .create();
    alert.show();
    viewModel.recordDisplayAutoBackupEvent();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    binding.toolbar.setNavigationOnClickListener(new AccountBackListener(this));
    binding.uploadSettingsButton.setOnClickListener(v -> navigateToUploadSettings());
    binding.helpButton.setOnClickListener(v -> navigateToHelp());
    binding.contactButton.setOnClickListener(v -> navigateToContactUs());
    binding.legalButton.setOnClickListener(v -> navigateToLegal());
    binding.aboutButton.setOnClickListener(v -> navigateToAbout());
    binding.upgradeButton.setOnClickListener(v -> navigateToPlans());
    binding.logoutButton.setOnClickListener(v -> viewModel.logout());
    // Leaving edit mode validates and may submit the password change, so the keyboard is closed
    // first.
    binding.editButton.setOnClickListener(v -> {
      hideKeyboard();
      viewModel.onEditClicked();
    });

    // These observers use the view lifecycle owner, so they stop receiving updates when the view
    // is destroyed and are not duplicated when it is recreated.
    viewModel.getLogoutEvent().observe(getViewLifecycleOwner(), v -> navigateToLogout());
    viewModel.getPasswordErrorEvent().observe(getViewLifecycleOwner(), new PasswordErrorObserver(this));
    viewModel.getPasswordSuccessEvent().observe(getViewLifecycleOwner(), new PasswordSuccessObserver(this));
    viewModel.getCurrentPlan().observe(getViewLifecycleOwner(), info -> binding.currentPlanContainer.setPlanInfo(info));
    // Edit mode switches the button label and shows or hides the password field group.
    viewModel.getIsEditMode().observe(getViewLifecycleOwner(), isEditMode -> {
      if (isEditMode) {
        binding.editButton.setText(R.string.account_done_button);
        binding.editGroup.setVisibility(View.VISIBLE);
      } else {
        binding.editButton.setText(R.string.account_edit_button);
        binding.editGroup.setVisibility(View.GONE);
      }
    });
    viewModel.getErrorEvent().observe(getViewLifecycleOwner(), new ErrorObserver(this));
    viewModel.getDisplayAutoBackupEvent().observe(getViewLifecycleOwner(), event -> showAutoBackupDialog(event));

    storageUsageViewModel.loadData();
    storageUsageViewModel.getSubscriptionInfo().observe(getViewLifecycleOwner(), info -> binding.storageUsage.setSubscriptionInfo(info));
    storageUsageViewModel.getStorageInfo().observe(getViewLifecycleOwner(), info -> binding.storageUsage.setStorageInfo(info));
    // Profile loading comes after all observers are attached, so the auto-backup event raised
    // synchronously in loadData already has an observer.
    viewModel.loadData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentAccountBinding.inflate(inflater, container, false);
    viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    binding.setViewModel(viewModel);
    // Binding expressions observe the view model's LiveData only when given a lifecycle owner;
    // here that owner is the fragment itself.
    binding.setLifecycleOwner(this);

    storageUsageViewModel = new ViewModelProvider(this).get(StorageUsageViewModel.class);

    // The analytics view event fires each time the view is created, including after returning from
    // the back stack.
    App.serviceLocator.getAnalyticsProvider().profileSettingsNavView();

    return binding.getRoot();
  }

  /**
   * A public constant fixed at zero by the static initializer below.
   */
  public static final int defaultValue;

  static {
    defaultValue = 0;
  }
}
