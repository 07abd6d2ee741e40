/*
 * Settings screen with three switches: photo auto backup, video auto backup, and Wi-Fi only.
 * Switch state lives in UploadSettingsViewModel and is seeded from AppPreferences; photo and video
 * changes are written to AppPreferences and reach AutoBackupManager. Turning photos or videos on
 * needs READ_EXTERNAL_STORAGE. If it is missing, the switch listener detaches itself, unchecks the
 * switch, records which switch asked, and requests the permission. The result, or a dismissed
 * rationale snackbar, calls one of four handlers that set the state and reattach the listener.
 * Every successful enable ends in a dialog asking how far back the backup should reach.
 */
package com.bellazo.android.ui.uploadsettings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.backup.AutoBackupManager;
import com.bellazo.android.databinding.FragmentUploadSettingsBinding;
import com.bellazo.android.util.AppPreferences;

public class UploadSettingsFragment extends BaseFragment {
  private static final String LOGTAG = ConfigManager.buildTag(UploadSettingsFragment.class);
  /**
   * The only request code handled in onRequestPermissionsResult; any other code goes to the
   * superclass.
   */
  private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 1;

  /**
   * Looked up from the service locator when the fragment is constructed, so App.serviceLocator
   * must be ready by then.
   */
  private final AppPreferences appPreferences = App.serviceLocator.getAppPreferences();
  private final AutoBackupManager autoBackupManager = App.serviceLocator.getAutoBackupManager();

  private FragmentUploadSettingsBinding binding;
  private UploadSettingsViewModel viewModel;
  /**
   * Shared by both switch listeners and the permission callbacks. It is true when the pending
   * permission request came from the video switch, so the result is routed to the video handlers.
   */
  private boolean isRequestingPermissionsForVideo = false;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    binding = FragmentUploadSettingsBinding.inflate(inflater, container, false);
    viewModel = new ViewModelProvider(this).get(UploadSettingsViewModel.class);

    binding.setViewModel(viewModel);
    binding.setLifecycleOwner(this);

    App.serviceLocator.getAnalyticsProvider().uploadSettingsNavView();

    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    binding.toolbar.setNavigationOnClickListener(c ->
        Navigation.findNavController(
            requireActivity(), R.id.nav_host_fragment).popBackStack()
    );

    // restore ui state
    viewModel.setAutoPhotoBackupEnabled(appPreferences.isAutoBackupEnabledForPhotos());
    viewModel.setAutoVideoBackupEnabled(appPreferences.isAutoBackupEnabledForVideos());
    viewModel.setWifiOnlyEnabled(appPreferences.isWifiOnly());

    // attach listeners
    binding.autobackupPhotosSwitch.setOnCheckedChangeListener(autoBackupPhotosOnCheckedChangedListener);
    // Listeners are attached only after the view model has been seeded, so seeding does not call
    // them directly. The equality checks inside them also skip callbacks whose value already
    // matches the view model.
    binding.autobackupVideosSwitch.setOnCheckedChangeListener(autoBackupVideosOnCheckedChangedListener);
    // Wi-Fi only needs no permission: a real change goes into the view model and straight to
    // AutoBackupManager.
    binding.wifiSwitch.setOnCheckedChangeListener((c,checked) -> {
      // Skips callbacks whose value already matches the view model, so repeating the current value
      // does nothing.
      if (viewModel.isWifiOnlyEnabled() != checked) {
        viewModel.setWifiOnlyEnabled(checked);
        // pass the new wifi-only state on to the auto backup manager
        App.serviceLocator.getAutoBackupManager().enableWifiOnly(checked);
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode, String[] permissions, int[] grantResults) {

    if (requestCode != REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }

    // An empty result array counts as denied; Android returns one when the request is interrupted.
    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

      // The flag set by the switch that started the request decides which switch is reset.
      if (isRequestingPermissionsForVideo) {
        onVideoPermissionsDenied();
      } else {
        onPhotoPermissionsDenied();
      }

      Log.e(LOGTAG, "Permission not granted: results len = " + grantResults.length
          + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

      // The dialog only informs the user; its OK button has no action, and the switch stays off
      // until the user tries again.
      AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
      builder.setTitle(R.string.title_no_camera_permission)
              .setMessage(R.string.text_no_write_permission)
              .setIcon(R.drawable.ic_dialog_alert)
              .setPositiveButton(R.string.label_ok, null)
              .show();
    } else {

      if (isRequestingPermissionsForVideo) {
        onVideoPermissionsSuccess();
      } else {
        onPhotoPermissionsSuccess();
      }
    }
  }

  /**
   * Photo switch handler. Disabling always goes through; enabling needs the storage permission
   * and, once it is held, asks for the backup timeframe.
   */
  private final CompoundButton.OnCheckedChangeListener autoBackupPhotosOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      boolean isSwitchChecked = checked;

      // ignore callback when updating ui
      if (viewModel.isAutoPhotoBackupEnabled() == isSwitchChecked) {
        return;
      }

      // Branches on the stored preference, not on the switch value: a stored true means this
      // change turns photos off.
      if (appPreferences.isAutoBackupEnabledForPhotos()) {
        // enabling -> disabling has a diff effect if videos already enabled
        viewModel.setAutoPhotoBackupEnabled(false);
        appPreferences.setAutoBackupEnabledForPhotos(false);
        // Backup stays on while videos are still enabled. For example, photos off with videos on
        // passes true, and both off passes false.
        autoBackupManager.enableAutoBackup(appPreferences.isAutoBackupEnabledForPhotosOrVideos());
      } else {
        // enabling
        if (hasPermissions()) {
          viewModel.setAutoPhotoBackupEnabled(true);
          appPreferences.setAutoBackupEnabledForPhotos(true);
          // The preference is set before the dialog; AutoBackupManager is only switched on by a
          // dialog button.
          queryAutoBackupTimeframe();
        } else {
          // request needed permissions
          binding.autobackupPhotosSwitch.setOnCheckedChangeListener(null);
          // With the listener removed, unchecking does not re-enter this handler; the success or
          // denied handler reattaches it.
          binding.autobackupPhotosSwitch.setChecked(false);
          // Marks the pending request as the photo switch's; onRequestPermissionsResult reads this
          // back.
          isRequestingPermissionsForVideo = false;
          requestReadExternalStoragePermissions();
        }
      }
    }
  };

  /**
   * Same flow as the photo handler, for the video switch, using the video preference and the video
   * permission handlers.
   */
  private final CompoundButton.OnCheckedChangeListener autoBackupVideosOnCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      boolean isSwitchChecked = checked;

      // ignore callback when updating ui
      if (viewModel.isAutoVideoBackupEnabled() == isSwitchChecked) {
        return;
      }

      if (appPreferences.isAutoBackupEnabledForVideos()) {
        //      disabling has a diff effect if photos already enabled
        viewModel.setAutoVideoBackupEnabled(false);
        appPreferences.setAutoBackupEnabledForVideos(false);
        // For example, videos off while photos stay on passes true, so backup keeps running for
        // photos.
        autoBackupManager.enableAutoBackup(appPreferences.isAutoBackupEnabledForPhotosOrVideos());
      } else {
        // enabling
        if (hasPermissions()) {
          viewModel.setAutoVideoBackupEnabled(true);
          appPreferences.setAutoBackupEnabledForVideos(true);
          queryAutoBackupTimeframe();

        } else {
          // Same detach, uncheck and flag steps as for photos, with the flag set to true so the
          // result reaches the video handlers.
          binding.autobackupVideosSwitch.setOnCheckedChangeListener(null);
          binding.autobackupVideosSwitch.setChecked(false);
          isRequestingPermissionsForVideo = true;
          requestReadExternalStoragePermissions();

        }
      }
    }
  };

  // assumed permissions check was made
  private void onPhotoPermissionsDenied(){
    // The photo preference was already false on this path, so only the view model and the listener
    // need resetting.
    viewModel.setAutoPhotoBackupEnabled(false);
    binding.autobackupPhotosSwitch.setOnCheckedChangeListener(autoBackupPhotosOnCheckedChangedListener);
  }

  // assumed permissions check was made
  private void onPhotoPermissionsSuccess(){
    // Repeats the granted branch of the switch handler, and also reattaches the listener removed
    // before the request.
    viewModel.setAutoPhotoBackupEnabled(true);
    appPreferences.setAutoBackupEnabledForPhotos(true);
    binding.autobackupPhotosSwitch.setOnCheckedChangeListener(autoBackupPhotosOnCheckedChangedListener);
    queryAutoBackupTimeframe();
  }

  // assumed permissions check was made
  private void onVideoPermissionsDenied(){
    // Video counterpart of onPhotoPermissionsDenied; the video preference is left as it was.
    viewModel.setAutoVideoBackupEnabled(false);
    binding.autobackupVideosSwitch.setOnCheckedChangeListener(autoBackupVideosOnCheckedChangedListener);
  }

  // assumed permissions check was made
  private void onVideoPermissionsSuccess(){
    viewModel.setAutoVideoBackupEnabled(true);
    appPreferences.setAutoBackupEnabledForVideos(true);
    binding.autobackupVideosSwitch.setOnCheckedChangeListener(autoBackupVideosOnCheckedChangedListener);
    queryAutoBackupTimeframe();
  }

  /**
   * Only READ_EXTERNAL_STORAGE is checked, for photos and videos alike.
   */
  private boolean hasPermissions(){
    return ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  private void queryAutoBackupTimeframe(){

    // Either button turns auto backup on: the all-images button passes true and the new-images
    // button passes false. The preference is already set, so back or a tap outside does not
    // dismiss the dialog: a timeframe must be picked.
    new AlertDialog.Builder(requireContext())
            .setTitle(R.string.upload_autobackup_timeframe_title)
            .setMessage(R.string.upload_autobackup_timeframe_desc)
            .setPositiveButton(R.string.upload_autobackup_timeframe_all_images, (dialog, which) -> {
              // Both buttons configure first and enable second, so enableAutoBackup(true) is only
              // called once the timeframe has been set.
              autoBackupManager.configBackupSettings(true);
              autoBackupManager.enableAutoBackup(true);
            })
            .setNegativeButton(R.string.upload_autobackup_timeframe_new_images, (dialog, which) -> {
              autoBackupManager.configBackupSettings(false);
              autoBackupManager.enableAutoBackup(true);
            })
            .setCancelable(false)
            .create()
            .show();
  }

  private void requestReadExternalStoragePermissions(){
    final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // no rationale to show: request directly
    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
      // shouldShowRequestPermissionRationale is false on the first request and after the user
      // chose not to be asked again, so in both cases the system dialog is requested with no
      // rationale.
      requestPermissions(PERMISSIONS_STORAGE, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);
      return;
    }

    // Display a SnackBar with an OK button to request the missing permission.
    // the 'OK' button activates the dialog for the permission.
    View.OnClickListener snackbarPositiveBtnOnClickListener = view -> requestPermissions(
            PERMISSIONS_STORAGE,
            REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);

    // Stays up until dismissed, so the request waits for the user.
    Snackbar snackbar = Snackbar.make(
            binding.getRoot(),
            R.string.desc_permission_storage_rationale,
            Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.label_ok, snackbarPositiveBtnOnClickListener);
    // Copied to a final local, so the dismiss callback routes to the switch that asked even if the
    // field changes before the snackbar goes away.
    final boolean forVideo = isRequestingPermissionsForVideo;
    snackbar.addCallback(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar transientBottomBar, int event) {
        // Any dismissal other than pressing OK counts as a denial and resets the switch. After OK,
        // the reset is left to onRequestPermissionsResult.
        if (event != DISMISS_EVENT_ACTION) {
          if (forVideo) {
            onVideoPermissionsDenied();
          } else {
            onPhotoPermissionsDenied();
          }
        }
      }
    });

    snackbar.show();

  }
}
