/*
 * Shows the device's images and videos of supported MIME types in a grid, lets the user pick some
 * and queues them for upload to an album. onViewCreated reads the album id and checks storage
 * permission, plus media location on Android 10 and later. Once all are granted, doMediaStoreQuery
 * waits for the allowed file types and starts a CursorLoader, whose cursor becomes a new
 * GalleryImagesCursorAdapter in onLoadFinished. Selection callbacks from the adapter keep a
 * running count in the toolbar title, and the upload item confirms and schedules one job for the
 * selection.
 */
package com.bellazo.android.ui.addphotos;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.databinding.FragmentAddFromGalleryBinding;
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.service.UploadImagesJobService;
import com.bellazo.android.ui.dialog.PbDialog;
import com.bellazo.android.ui.main.NavigationHelper;
import com.bellazo.android.util.MediaStoreUtil;

import java.io.File;

public class AddFromGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, GalleryImagesCursorAdapter.SelectionListener {

    private static final String LOGTAG = ConfigManager.buildTag(AddFromGalleryFragment.class);
    /**
     * Both request codes are handled the same way in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 1;
    private static final int REQUEST_CODE_ACCESS_MEDIA_PERMISSION = 2;

    private FragmentAddFromGalleryBinding binding;
    /**
     * Null until the first load finishes and again after onLoaderReset; onUploadItemSelected
     * ignores clicks while it is null.
     */
    private GalleryImagesCursorAdapter galleryImagesCursorAdapter;
    private String albumId;
    /**
     * Running selection count, starting at 0, changed only by onSelected and onUnselected and
     * shown in the toolbar title.
     */
    private int selectedImagesCount;

    /**
     * Both request paths ask for the full set, so on Android 10 and later one system prompt covers
     * READ_EXTERNAL_STORAGE and ACCESS_MEDIA_LOCATION together, while earlier versions get a
     * one-element array. READ_EXTERNAL_STORAGE is first in both cases, and
     * onRequestPermissionsResult relies on that when it reads index 0.
     */
    private String[] assemblePermissions() {
        String[] permissionsToRequest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsToRequest = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
            };
        } else {
            permissionsToRequest = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        return permissionsToRequest;
    }

    /**
     * Checks one permission at a time and returns after starting a request, so the query runs only
     * when every permission needed on this Android version is already held. Otherwise loading
     * resumes from onRequestPermissionsResult.
     */
    private void checkPermissions() {
        int readExternalStoragePermissionCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestReadExternalStorage();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (Q) and above also need the ACCESS_MEDIA_LOCATION permission.

            int accessMediaLocationCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_MEDIA_LOCATION);

            if (accessMediaLocationCheck != PackageManager.PERMISSION_GRANTED) {
                requestAccessMediaLocation();
                return;
            }
        }
        doMediaStoreQuery();
    }

    /**
     * The loader starts only once the allowed file types are reported (on the network thread, so the
     * start is posted to the main thread, where initLoader must run). initLoader with id 0 reuses
     * an existing loader and redelivers its last cursor.
     */
    private void doMediaStoreQuery() {
        App.serviceLocator.getImageRepository().getAllowedFileTypes().addObserver(
                (observable, allowedFileTypes) -> new Handler(Looper.getMainLooper()).post(
                        () -> {
                            // The allowed-types callback can arrive after the view is gone, and
                            // the loader is not started then because onLoadFinished needs the
                            // view's binding.
                            if (getView() != null) {
                                LoaderManager.getInstance(this).initLoader(0, null, this);
                            }
                        }));
    }

    /**
     * Joins the image and video MIME type lists from MediaStoreUtil, images first, into one
     * comma-separated list for the IN clause.
     */
    private static String getSqlQuotedSupportedMimeTypes() {
        return MediaStoreUtil.getSqlQuotedSupportedImageMimeTypes() +
                "," + MediaStoreUtil.getSqlQuotedSupportedVideoMimeTypes();
    }

    /**
     * Produces a WHERE-style clause such as (media_type=1 OR media_type=3) AND mime_type IN (image
     * types, video types): an item must be an image or a video and must also have one of the
     * supported MIME types. No selection arguments are used, so the quoted list is embedded in the
     * clause itself.
     */
    private static  String getSqlSupportedMediaSelectionClause() {
        /*
          "A clause or set of clauses that define which data to return in a query. This is
          analogous to a SQL WHERE declaration, but you specify a logical boolean expression (or
          set of expressions) rather than the constraint string itself. If you supply your own
          projection, use this argument to select how data in the CONTENT_URI is filtered."
         */
        return "("+ MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
                + " AND "
                + MediaStore.Files.FileColumns.MIME_TYPE + " IN ("
                + getSqlQuotedSupportedMimeTypes() + ")";
    }

    /**
     * Reached only once READ_EXTERNAL_STORAGE is held. The rationale check here is for
     * ACCESS_MEDIA_LOCATION, and a tap on the Snackbar's OK requests the whole set again.
     */
    private void requestAccessMediaLocation() {
        String[] permissionsToRequest = assemblePermissions();

        Activity activity = requireActivity();
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(permissionsToRequest, REQUEST_CODE_ACCESS_MEDIA_PERMISSION);
                }
            };
            Snackbar snackbar
                    = Snackbar.make(binding.getRoot(), R.string.desc_permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.label_ok, listener);
            snackbar.show();
        } else {
            // Permission has not been granted yet. Request it directly.
            requestPermissions(permissionsToRequest, REQUEST_CODE_ACCESS_MEDIA_PERMISSION);
        }
    }

    /**
     * Works like requestAccessMediaLocation but is keyed on READ_EXTERNAL_STORAGE; the indefinite
     * Snackbar stays until its OK action sends the request.
     */
    private void requestReadExternalStorage() {
        String[] permissionsToRequest = assemblePermissions();
        Activity activity = requireActivity();
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Show an expanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            View.OnClickListener listener = view ->
                    requestPermissions(permissionsToRequest, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);
            Snackbar snackbar
                    = Snackbar.make(binding.getRoot(), R.string.desc_permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.label_ok, listener);
            snackbar.show();
        } else {
            // any required permissions have not been granted yet.  Request them directly.
            requestPermissions(permissionsToRequest, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    /**
     * An empty selection returns before anything is scheduled, so the screen also stays open. Each
     * entry's toString form goes into the array in the SparseArray's ascending key order, and the
     * count given to the job equals the array length; the readability checks only log.
     */
    private void uploadImages(SparseArray<LocalImageDetails> localImageDetails) {
        int selectedItemsSize = localImageDetails.size();

        Log.d(LOGTAG, "localImageDetails.size(): " + localImageDetails.size());
        if (selectedItemsSize == 0) {
            return;
        }
        String[] localImageDetailsArray = new String[selectedItemsSize];
        for (int i = 0; i < selectedItemsSize; i++) {
            int keyAt = localImageDetails.keyAt(i);
            LocalImageDetails ld = localImageDetails.valueAt(i);
            Log.d(LOGTAG, "path is: " + ld.getAbsPath());
            localImageDetailsArray[i] = ld.toString();
            final File file = new File(ld.getAbsPath());
            Log.d(LOGTAG, "Can read file? " + file.canRead());
            Log.d(LOGTAG, "Can write file? " + file.canWrite());
        }

        // A single job carries every selected item for albumId. Afterwards the back stack is
        // popped down to the library screen, which stays.
        JobInfo.Builder jobInfoBuilder = UploadImagesJobService.createDefaultJob(requireContext(),
                albumId, localImageDetailsArray, selectedItemsSize);
        JobScheduler jobScheduler = (JobScheduler) this.requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfoBuilder.build());
        this.getNavController().popBackStack(R.id.libraryFragment, false);
    }

    /**
     * Returns false before the first load so the click is not consumed. While an upload is already
     * running, only an explanatory dialog appears. Otherwise the confirmation names the number of
     * selected items, and OK uploads the SparseArray obtained when the menu was tapped.
     */
    public boolean onUploadItemSelected(MenuItem item) {
        boolean result = false;
        if (this.galleryImagesCursorAdapter != null) {
            if (App.serviceLocator.getAppPreferences().getUploadIsInProgress()) {
                PbDialog.createUnableToUploadDialog(this.requireContext())
                        .show(getChildFragmentManager(), null);
            } else {
                final SparseArray<LocalImageDetails> localImageDetails = galleryImagesCursorAdapter.getSelected();

                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.upload_image_dialog_title);
                String text = this.getString(R.string.upload_image_dialog_message, localImageDetails.size());
                builder.setMessage(text);

                DialogInterface.OnClickListener yesClickListener = (v, id) -> uploadImages(localImageDetails);

                builder.setPositiveButton(R.string.label_ok, yesClickListener)
                        .setNegativeButton(R.string.upload_image_dialog_no, null)
                        .create().show();

            }
            result = true;
        }
        return result;
    }

    //////////////////////////////////////////
    // LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Either branch queries the external Files collection with MediaStoreUtil's projection and
        // the supported-media clause, newest first by date_added. The loader runs the query off
        // the main thread and keeps its cursor across configuration changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Loader<Cursor> cursorLoader = new CursorLoader(
                    requireContext(),
                    MediaStore.Files.getContentUri("external"),
                    MediaStoreUtil.MEDIA_PROJECTION,
                    getSqlSupportedMediaSelectionClause(),
                    null,
                    "date_added DESC");
            return cursorLoader;
        } else {
            final Loader<Cursor> cursorLoader = new CursorLoader(
                    requireContext(),
                    MediaStore.Files.getContentUri("external"),
                    MediaStoreUtil.MEDIA_PROJECTION,
                    getSqlSupportedMediaSelectionClause(),
                    null,
                    "date_added DESC");
            return cursorLoader;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = FragmentAddFromGalleryBinding.inflate(inflater, container, false);
            binding.setLifecycleOwner(this);
            binding.toolbar.setNavigationOnClickListener( l -> { if (App.serviceLocator.getAppPreferences().getUploadIsInProgress()) {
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
            // The title is set from the current count, so a recreated view shows the same number
            // again.
            binding.toolbar.setTitle(getString(R.string.select_images_title, selectedImagesCount));
            binding.toolbar.getMenu()
                    .findItem(R.id.upload)
                    .setOnMenuItemClickListener(this::onUploadItemSelected);

            App.serviceLocator.getAnalyticsProvider().uploadNavView();

            return binding.getRoot();
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        galleryImagesCursorAdapter = null;
        // Clearing the adapter field also makes the upload item return false until the next load
        // delivers a cursor.
        binding.recyclerview.setAdapter(null);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Debug builds log each grant result by index before it is handled.
        int permissionLength = grantResults.length;
        if (ConfigManager.isDebug()) {
            for (int i = 0; i < permissionLength; i++) {
                Log.d(LOGTAG, "ERRRRRRROR 1. i == " + i + ": grantResults == " + grantResults[i]);
            }
        }

        switch(requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION:
            case REQUEST_CODE_ACCESS_MEDIA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Index 0 is READ_EXTERNAL_STORAGE because assemblePermissions lists it first.
                    // On a grant the loader starts at once, without waiting for the allowed file
                    // types as doMediaStoreQuery does, and id 0 reuses an existing loader.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION
                            LoaderManager.getInstance(this).initLoader(0, null, this);
                    }
                    if (grantResults.length > 1) {
                        Log.d(LOGTAG, "Invoked getLoaderManager for REQUEST_CODE_ACCESS_MEDIA_PERMISSION");
                    }
                } else {
                    // An empty result array, meaning a cancelled request, shows a dialog whose OK
                    // button leaves this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.title_no_camera_permission);
                    builder.setMessage(R.string.text_no_write_permission);
                    builder.setIcon(R.drawable.ic_dialog_alert);

                    DialogInterface.OnClickListener listener = (dialog, id) -> navigateUp();

                    builder.setPositiveButton(R.string.label_ok, listener).show();
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSelected(int pos) {
        this.selectedImagesCount += 1;
        binding.toolbar.setTitle(getString(R.string.select_images_title, this.selectedImagesCount));
    }

    @Override
    public void onUnselected(int pos) {
        // Mirrors onSelected: deselecting one of three picks shows 2.
        this.selectedImagesCount -= 1;
        binding.toolbar.setTitle(getString(R.string.select_images_title, this.selectedImagesCount));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the required album id used by every upload from this screen, then starts the
        // permission chain.
        this.albumId = NavigationHelper.getRequiredAlbumId(getArguments());
        checkPermissions();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each delivered cursor gets a fresh adapter, which registers its own observer on the
        // cursor and reports selections back to this fragment; the previous adapter is replaced.
        this.galleryImagesCursorAdapter = new GalleryImagesCursorAdapter(requireContext(), data, this);
        binding.recyclerview.setAdapter(this.galleryImagesCursorAdapter);
    }
}
