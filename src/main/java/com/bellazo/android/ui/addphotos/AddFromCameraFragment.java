/*
 * Takes one photo with the device camera app and queues it for upload to an album. onViewCreated
 * reads the required album id, then either restores a capture already started from saved state or,
 * when the device has a camera, checks the CAMERA permission; a grant leads to
 * dispatchTakePictureIntent, a refusal to a dialog that leaves the screen.
 * dispatchTakePictureIntent creates the target file and launches the camera with its content URI,
 * and onActivityResult shows the written image. photoFile and photoUri are the state shared by
 * capture, display, upload and onSaveInstanceState, and the upload item confirms, schedules a job
 * and returns to the library.
 */
package com.bellazo.android.ui.addphotos;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAddFromCameraBinding;
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.service.UploadImagesJobService;
import com.bellazo.android.ui.main.NavigationHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddFromCameraFragment extends BaseFragment {

    private static final String LOGTAG = ConfigManager.buildTag(AddFromCameraFragment.class);
    private static final String SUFFIX_JPG = ".jpg";

    /**
     * Request code given to startActivityForResult for the camera intent and matched again in
     * onActivityResult.
     */
    public static final int PICTURE_FROM_CAMERA = 1001;
    /**
     * Matched in onRequestPermissionsResult; any other request code is passed to the superclass.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    /**
     * Bundle keys for the capture state, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_PHOTO_FILE = "photoFile";
    private static final String KEY_PHOTO_URI = "photoUri";

    private FragmentAddFromCameraBinding binding;


    /**
     * Content URI handed to the camera as its output target and later loaded for display; it is
     * always set together with photoFile.
     */
    private Uri photoUri;
    /**
     * File the camera writes into. It is assigned before the camera starts, so from then on it is
     * non-null even if no picture has been taken yet, and its presence gates both the upload item
     * and the saving of state.
     */
    private File photoFile;
    /**
     * Album the upload job targets; read from the fragment arguments in onViewCreated, before any
     * upload can run.
     */
    private String albumId;


    /**
     * Launches the camera at once when CAMERA is already held; otherwise the request ends in
     * onRequestPermissionsResult, which launches the camera on a grant.
     */
    private void checkPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * The name is IMG_ followed by the current local time in the pattern yyyyMMdd_HHmmss and then
     * .jpg, that is eight date digits, an underscore and six time digits, placed in the app's
     * external Pictures directory as an empty file. createNewFile returns false rather than
     * throwing when that name already exists, so a second capture in the same second reuses the
     * same path; only I/O failures surface as IOException.
     */
    @SuppressLint("SimpleDateFormat")
    private static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + SUFFIX_JPG;

        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName);
        // TODO: don't think we need this file to have been actually written to disk yet.
        image.createNewFile();
        Log.d(LOGTAG, "Path to file: " + image.getAbsolutePath());
        return image;
    }

    /**
     * After an earlier denial, an indefinite Snackbar explains the need and repeats the request
     * only when the user taps its OK action; otherwise the system prompt appears directly. Either
     * way the answer arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA_PERMISSION.
     */
    private void requestCameraPermission() {
        final String[] permissionsToRequest = {Manifest.permission.CAMERA};

        Activity activity = requireActivity();
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            View.OnClickListener listener = view ->
                requestPermissions(permissionsToRequest, REQUEST_CODE_CAMERA_PERMISSION);

            Snackbar snackbar
                    = Snackbar.make(binding.getRoot(), R.string.desc_permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.label_ok, listener);
            snackbar.show();


        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(permissionsToRequest, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    /**
     * Wraps the single image in the string array the job service expects and schedules a job for
     * albumId with a count of 1. It then pops the back stack down to the library screen, which
     * stays because inclusive is false.
     */
    private void uploadImage(LocalImageDetails localImageDetails) {
        Log.d(LOGTAG, "localImageDetails absoluteFilePath == " + localImageDetails.getAbsPath());
        String[] images = LocalImageDetails.toArray(localImageDetails);
        JobInfo.Builder jobInfoBuilder = UploadImagesJobService.createDefaultJob(requireContext(), albumId, images, 1);
        JobScheduler jobScheduler = (JobScheduler) this.requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfoBuilder.build());
        this.getNavController().popBackStack(R.id.libraryFragment, false);
    }

    /**
     * Returns false, leaving the click unhandled, when no capture has started; otherwise it shows
     * a confirmation whose message is formatted with a count of 1. Only the OK button uploads, and
     * it records the file's path and last-modified time at the moment it is tapped.
     */
    public boolean onUploadItemSelected(MenuItem item) {
        boolean result = false;
        if (this.photoFile != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.upload_image_dialog_title);
            String text = this.getString(R.string.upload_image_dialog_message, 1);
            builder.setMessage(text);

            DialogInterface.OnClickListener yesClickListener = (v, id) ->
                    uploadImage(new LocalImageDetails(photoFile.getAbsolutePath(), photoFile.lastModified()));

            builder.setPositiveButton(R.string.label_ok, yesClickListener)
                    .setNegativeButton(R.string.upload_image_dialog_no, null)
                    .create().show();
            result = true;
        }

        return result;
    }

    /**
     * Public entry point, reached after a permission check or after a grant.
     */
    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without camera hardware nothing is launched, and photoFile and photoUri stay unchanged.
        if (!requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return;
        }

        try {
            this.photoFile  = createImageFile(requireContext());
            Log.d(LOGTAG, "Created image file at path: " + this.photoFile.getAbsolutePath());
        } catch (IOException e) {
            showErrorDialog(e.getMessage());
            Log.e(LOGTAG, "IOException:", e);
            return;
        }
        if (this.photoFile != null) {
            this.photoUri =
                    FileProvider.getUriForFile(requireContext(), ConfigManager.getFileProviderAuthority(), this.photoFile);

            Log.d(LOGTAG, "photoURI is: " + this.photoUri.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
            startActivityForResult(takePictureIntent, PICTURE_FROM_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On success the camera has already written into photoFile, so the image is loaded from
        // photoUri, fitted to the view with a cross-fade. A cancelled or failed capture leaves the
        // screen through navigateUp, while an OK result with any other request code does nothing
        // here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICTURE_FROM_CAMERA) {
                Log.d(LOGTAG, "file size: " + this.photoFile.length());

                Glide
                        .with(requireContext())
                        .load(photoUri)
                        .fitCenter()
                        .transition(withCrossFade())
                        .into(binding.image);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            navigateUp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddFromCameraBinding.inflate(inflater, container, false);
        binding.toolbar.setNavigationOnClickListener(l -> { if (App.serviceLocator.getAppPreferences().getUploadIsInProgress()) {
            // if an active upload is in progress, delegate closing this fragment to MainActivity.onBackPressed()
            if (ConfigManager.isDebug()) {
                Log.i(LOGTAG, "OnNavigationClickListener invoked and successfully handled as we're delegating this to MainActivity.onBackPressed() because an upload is in progress.");
            }
            if ((getActivity()) !=null) {
                getActivity().onBackPressed();
            } else {
                Log.e(LOGTAG, "getActivity() returned null!");
            }
        } else {
            navigateUp();
        }
        });

        // The binding is tied to this fragment's lifecycle, and the upload item is routed to
        // onUploadItemSelected, whose boolean tells the toolbar whether the click was consumed.
        binding.setLifecycleOwner(this);
        binding.toolbar.getMenu()
                .findItem(R.id.upload)
                .setOnMenuItemClickListener(this::onUploadItemSelected);

        App.serviceLocator.getAnalyticsProvider().cameraNavView();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION:
                // An empty result array means the request was cancelled, and it is treated like a
                // denial: a dialog explains the situation and its OK button closes this screen. A
                // grant launches the camera.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e(LOGTAG, "Permission not granted: results len = " + grantResults.length
                            + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

                    DialogInterface.OnClickListener listener
                            = (dialog, id) -> {
                                AddFromCameraFragment.this.navigateUp();
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.title_no_camera_permission);
                    builder.setMessage(R.string.text_no_camera_permission);
                    builder.setIcon(R.drawable.ic_dialog_alert);
                    builder.setPositiveButton(R.string.label_ok, listener).show();

                } else {
                    dispatchTakePictureIntent();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are written only once a capture has started, so a fresh screen saves nothing
        // and onViewCreated then takes the normal permission path.
        if (this.photoFile != null) {
            outState.putString(KEY_PHOTO_FILE, this.photoFile.getAbsolutePath());
            outState.putParcelable(KEY_PHOTO_URI, this.photoUri);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the album id that every upload from this screen targets.
        this.albumId = NavigationHelper.getRequiredAlbumId(getArguments());

        // A capture already started before recreation keeps its file; the camera is not relaunched.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_FILE) != null) {
            // The URI is restored alongside the file because onActivityResult displays from the
            // URI while the upload reads the file.
            this.photoFile = new File(savedInstanceState.getString(KEY_PHOTO_FILE));
            this.photoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
            return;
        }

        // Without camera hardware the screen stays open, but no permission request or capture is
        // made.
        if (!requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // TODO: disable camera option in view > add photos screen.
            return;
        }

        checkPermissions();
    }
}
