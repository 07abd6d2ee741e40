package com.bellazo.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.core.content.FileProvider;
import com.bellazo.android.app.ConfigManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;
import com.appboy.Appboy;
import com.appboy.ui.slideups.AppboySlideupManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.util.SingleMediaScanner;
import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.android.fragment.AdMarvelFragment;
import com.bellazo.android.fragment.GifMakerMediaSelectionFragment;
import com.bellazo.android.fragment.HomeMenuFragment;
import com.bellazo.android.fragment.PbFragment;
import com.bellazo.android.fragment.PbFragmentCustomActionBarMenuItem;
import com.bellazo.android.fragment.PbFragmentHandleBackPressed;
import com.bellazo.android.fragment.PbFragmentHandleMenuButtonPressed;
import com.bellazo.android.fragment.PbSearchableFragment;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.FeedbackRatingDialogUtils;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.quantcast.measurement.service.QuantcastClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Base activity for the app's fragment-based activities, which handles the following common logics:
 * 1. Single fragment content display wrapper which allows destroy and replace of the currently displayed fragment in the display content view.
 * 2. Menu button handling, which display fragment custom menu in action bar overflow menu
 * <p/>
 * For every fragment inside this activity, an action bar menu xml can be specified separately, so we can customize for every
 * single fragment
 */
@SuppressWarnings("unused")
public abstract class BaseFragmentActivity extends FragmentActivity {

    Logger logger = LoggerFactory.getLogger(BaseFragmentActivity.class);
    // Current fragment to swap in/out of the content view
    private Fragment mContent;
    // Menu Resource ID for the fragment to display in the activity's action bar
    private Integer mMenuResId;
    // Overflow Menu used in this activity
    private Menu menu;
    // Fragment interface to be displayed in this activity
    private PbFragment fragmentInterface;
    // Dialog which blocked the UI until the loading is finished
    private AlertDialog loadingDialog;
    /**
     * Media open in the editor. openAviary sets it, and it is cleared once the edited copy is
     * queued for upload. A result that arrives after it was cleared skips the direct upload.
     */
    private Media currentEditedMedia = null;
    // Request codes
    private static final int AVIARY_IMAGE_EDIT_NO_UPLOAD = 124;
    /**
     * Both Aviary codes share one branch in onActivityResult and differ only in what follows a
     * save: 125 opens the upload screen, and 124 uploads the edited file in the background. 127
     * marks the return from that upload screen.
     */
    private static final int AVIARY_IMAGE_EDIT_UPLOAD = 125;
    private static final int UPLOAD_NEW_IMAGE_SUCCESS = 127;
    // Aviary final returned image, and the original image before it was edited
    private String aviaryEditedFilename;
    /**
     * Read when an upload-flow edit is cancelled, so the unedited image is uploaded instead. It is
     * also passed to the upload screen. Only openAviary assigns it, and it is restored after
     * recreation.
     */
    private Uri aviaryOriginalImageUri;
    // PbApi response listeners for Aviary to download full size image
    private ApiResponseListener<Uri> apiResponseListener = null;
    /**
     * Both listeners stay in fields while the download runs. Each openAviary(Media) call replaces
     * them.
     */
    private UIHandlerApiResponseListener<Uri> uiApiResponse = null;
    /**
     * Set in onStart and consumed in onResume, so the refresh is requested only after the slideup
     * manager has been registered.
     */
    private boolean refreshAppboy;

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            aviaryOriginalImageUri = savedInstanceState.getParcelable("BaseFragmentActivity.aviaryOriginalImageUri");
        }
        // Runs before subclasses set their content, and acts only on API 18.
        setWindowContentOverlayCompat();
        // Installs the custom title view that the setTitle override looks up. Any setTitle call
        // before this point would find no R.id.actionbar_title view.
        setupActionBar(true);
        getOverflowMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BaseFragmentActivity.aviaryOriginalImageUri", aviaryOriginalImageUri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        User user = ((PbApplication) getApplication()).getSignedInUser();
        // Pass the user id, or null when there is no user
        QuantcastClient.activityStart(this.getApplicationContext(), "YOUR_QUANTCAST_API_KEY", user != null ? user.getId() : null, null);
        // When openSession reports true, the next onResume asks for a slideup refresh.
        if (Appboy.getInstance(this).openSession(this)) {
            refreshAppboy = true;
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see androidx.fragment.app.FragmentActivity#onResume()
    */
    @Override
    protected void onResume() {
        super.onResume();

        // An activity with no attached PbFragment by resume time cannot decide its login rule or
        // up button, so it closes.
        if (fragmentInterface == null) {
            finish();
        } else {
            // finish() does not stop this method, so the up button and slideup registration below
            // still run during this resume.
            if (!ApiResources.getInstance(getApplicationContext()).hasOAuthCredentials() && !fragmentInterface.allowLoggedOut()) {
                // Check if user is still logged in
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.putExtra("SigninActivity.displaySignedOutMessage", true);
                startActivity(intent);
                finish(); // End the current activity
            }
            // Show/hide up navigation button when resumed
            showHideUpButton(fragmentInterface.displayUpNavigation(this));

            // Registered here and unregistered in onPause, so slideups show only while this
            // activity is in the foreground.
            AppboySlideupManager.getInstance().registerSlideupManager(this);
            if (refreshAppboy) {
                Appboy.getInstance(this).requestSlideupRefresh();
                refreshAppboy = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppboySlideupManager.getInstance().unregisterSlideupManager(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the Quantcast start and Appboy session opened in onStart.
        QuantcastClient.activityStop();
        Appboy.getInstance(this).closeSession(this);
    }


    // Ad and dialog fragments never become the current content fragment
    private void doAttachFragment(Fragment fragment) {
        // The two fields are set independently. A PbFragment becomes fragmentInterface even when
        // it is excluded from mContent here.
        if ((!(fragment instanceof AdMarvelFragment) && !(fragment instanceof DialogFragment))) {
            mContent = fragment;
        }

        if (fragment instanceof PbFragment) {
            fragmentInterface = (PbFragment) fragment;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.FragmentActivity#onAttachFragment(androidx.fragment.app.Fragment)
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // The fields are updated before the framework's own attach handling runs.
        doAttachFragment(fragment);
        super.onAttachFragment(fragment);
    }

    /**
     * Attemps to get the overflow menu to load even for devices with MenuKey
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(getApplicationContext());
            // Clearing the cached permanent-menu-key flag makes the action bar show its overflow
            // button on devices with a hardware menu key. If the field is absent or inaccessible,
            // the exception is logged and menu-key behaviour is left as it was.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the up navigation button if requested and sets up the custom title view
     */
    protected void setupActionBar(boolean displayUpButton) {
        showHideUpButton(displayUpButton);

        // Set up custom title
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The title TextView lives inside this inflated layout. Replacing the custom view through
        // setCustomViewToActionBar removes it, and the setTitle override then has no view to
        // update.
        View customView = inflater.inflate(R.layout.actionbar_title, null);
        TextView actionbarTitle = (TextView) customView.findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getTitle());
        getActionBar().setCustomView(customView);
    }

    /**
     * Sets the action bar's custom view
     *
     * @param view
     */
    protected void setCustomViewToActionBar(View view) {
        getActionBar().setCustomView(view);
    }

    protected void showHideUpButton(boolean displayUpButton) {
        getActionBar().setDisplayHomeAsUpEnabled(displayUpButton);
        getActionBar().setDisplayShowHomeEnabled(displayUpButton);
        getActionBar().setHomeButtonEnabled(displayUpButton);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setTitle(java.lang.CharSequence)
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Depends on the custom title from setupActionBar still being the action bar's custom
        // view.
        TextView actionbarTitle = (TextView) this.findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getTitle());
    }

    /**
     * Gets the current fragment
     *
     * @return Fragment
     */
    protected Fragment getCurrentFragment() {
        return mContent;
    }

    /**
     * Gets the menu resource ID of the fragment current displayed in this activity
     *
     * @return Integer
     */
    protected Integer getMenuResId() {
        return mMenuResId;
    }

    /**
     * Required to be called only by subclasses to override the menu resource ID to be displayed in the activity
     * given any changes made in run time
     *
     * @param menuResId
     */
    protected void setMenuResId(Integer menuResId) {
        mMenuResId = menuResId;
    }

    /**
     * Gets current menu
     *
     * @return
     */
    protected Menu getMenu() {
        return this.menu;
    }

    /**
     * Switches the content of the main view of this activity without destroying the current fragment, which allow user to go
     * back to the original state
     *
     * @param fragment
     */
    public void displayContent(Fragment fragment, boolean addToBackstack) {
        displayContent(fragment, addToBackstack, null);
    }

    /**
     * Switches the content of the main view of this activity without destroying the current fragment, which allow user to go
     * back to the original state
     *
     * @param fragment
     */
    public void displayContent(Fragment fragment, boolean addToBackstack, String tag) {
        // Keeps track of the current fragment being displayed
        mContent = fragment;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.base_content_frame, fragment, tag);

        if (addToBackstack) {
            // These entries are what the home button pops in onOptionsItemSelected before it falls
            // back to up navigation.
            fragmentTransaction.addToBackStack(null);
        }

        // Allowing state loss lets this run after onSaveInstanceState. The transaction can then be
        // lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }


    /**
     * This is called once a new content fragment to be displayed is returned by the adapter. This allows us to set
     * certain things like menu resource ID in the main action bar before building up the fragment
     *
     * @param fragment
     */
    public void prepareFragment(Fragment fragment) {
        // doAttachFragment already sets fragmentInterface. The repeated cast below only scopes the
        // PbFragment-specific setup.
        doAttachFragment(fragment);

        if (fragment instanceof PbFragment) {
            fragmentInterface = (PbFragment) fragment;
            showHideUpButton(fragmentInterface.displayUpNavigation(this));
            // Activity.setTitle(int) resolves the string and calls the setTitle(CharSequence)
            // override, which updates the custom title view.
            setTitle(fragmentInterface.getTitleResId());
            // Must be set before the invalidate below, because onCreateOptionsMenu reads it to
            // pick the menu to inflate.
            mMenuResId = fragmentInterface.getMenuResId(this);

            // prepared successfully, so need to build menu
            // by invalidating menu options, this forces the MenuInflator to rerun
            // which then calls onCreateOptionsMenu() override method of this class
            supportInvalidateOptionsMenu();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
         * Always re-build menu options when the action is invalidated and
         * onCreateOptionMenu is called onInvalidateOptionsMenu is generally called when user switch fragment or when content
         * change in fragment which prompt re-prepare of the fragment
         */
        if (mMenuResId != null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(mMenuResId, menu);
            // Kept so onOptionsItemSelected can look up the search item. It stays null until a
            // menu resource has been inflated at least once.
            this.menu = menu;
            // mMenuResId is an Integer, and comparing it with an int constant unboxes it, so
            // values are compared, not references. Each menu resource assumes a matching fragment
            // type is current: browse menus need PbSearchableFragment, home needs
            // HomeMenuFragment, and gif_maker_media_selection needs
            // GifMakerMediaSelectionFragment. Any other type throws ClassCastException.
            if (mMenuResId == R.menu.browse || mMenuResId == R.menu.browse_media_view) {
                // If there's a Search, inject listeners
                final MenuItem searchMenuItem = menu.findItem(R.id.browse_menu_search);
                final SearchView searchView = (SearchView) searchMenuItem.getActionView();

                if (searchView != null) {
                    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // we ignore this
                            return true;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Cast at submit time, so the fragment that is current when the query
                            // is submitted must implement PbSearchableFragment.
                            PbSearchableFragment searchableFragment = (PbSearchableFragment) getCurrentFragment();
                            searchableFragment.startSearchMedia(query);
                            // Dropping focus triggers the focus listener below, which collapses
                            // the item and empties the query.
                            searchView.clearFocus();
                            return true;
                        }
                    };
                    searchView.setOnQueryTextListener(queryTextListener);
                    searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean queryTextFocused) {
                            // Collapsing and clearing on blur means the next expand starts with an
                            // empty query.
                            if (!queryTextFocused) {
                                searchMenuItem.collapseActionView();
                                searchView.setQuery("", false);
                            }
                        }
                    });
                }
            } else if (mMenuResId == R.menu.home) {
                ((HomeMenuFragment) getCurrentFragment()).refreshActionBar(menu);
            } else if (mMenuResId == R.menu.gif_maker_media_selection) {
                ((GifMakerMediaSelectionFragment) getCurrentFragment()).refreshActionBar(menu);
            }
            // An item with an action view does not reach onOptionsItemSelected by itself. Each
            // listed item forwards its action view's clicks there. Ids missing from the inflated
            // menu are skipped, but a found item must have an action view.
            if (fragmentInterface instanceof PbFragmentCustomActionBarMenuItem) {
                List<Integer> customMenuResIds = ((PbFragmentCustomActionBarMenuItem) fragmentInterface).getCustomMenuItemsResIds();
                if (customMenuResIds != null) {
                    for (final Integer resId : customMenuResIds) {
                        final MenuItem item = menu.findItem(resId);
                        if(item != null) {
                            item.getActionView().setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    onOptionsItemSelected(item);
                                }
                            });
                        }
                    }
                }
            }

        } else {
            // Without a menu resource, any items left from an earlier fragment are removed.
            menu.clear(); // default is to make sure there's no menu
        }
        // Returning false here would hide the whole options menu.
        return true; // MUST return true for menu to be visible
    }

    /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;

        // The current fragment handles the item first. Only when it returns false does the
        // activity handle it.
        if (getCurrentFragment() instanceof ActionBarListener) {
            processed = ((ActionBarListener) getCurrentFragment()).onActionBarMenuItemSelected(item);
        }

        if (processed) {
            return true;
        }


        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                // Back-stack entries come from displayContent(..., true). Without any, up
                // navigation goes to the parent activity declared for this one.
                if (fm.getBackStackEntryCount() > 0) {
                    // pop back the fragment
                    fm.popBackStack();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }

                processed = true;
                break;
            case R.id.browse_menu_search:
                // Get the SearchView and set the searchable configuration
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                // Uses the menu saved in onCreateOptionsMenu, which holds the item only while a
                // browse menu is inflated.
                SearchView searchView = (SearchView) menu.findItem(R.id.browse_menu_search).getActionView();
                if (searchView != null) {
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                    searchView.setIconifiedByDefault(false);
                }
                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }


    /**
     * Opens up the Aviary editor flow with an asynchronous network download of the media to be edited
     * the on ApiResponse of the download is called with a UI Handler
     *
     * @param editMedia The photo you want edited by Aviary
     */
    public void openAviary(final Media editMedia){

        // Only a successful download opens the editor, with code 124. A maintenance failure shows
        // an error, and other failures do nothing here.
        apiResponseListener = new ApiResponseListener<Uri>() {
            @Override public void onApiResponse(ApiResponse<Uri> response) {
                if(response.success()) {
                    openAviary(editMedia, response.getData(), AVIARY_IMAGE_EDIT_NO_UPLOAD);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Check if the error was caused by maintenance mode
                    if(response.getApiException() instanceof MaintenanceException) {
                        DialogUtils.showError(BaseFragmentActivity.this, R.string.maintenance_mode_title, response.getApiException().getUserMessage());
                    }
                }
            }

            @Override public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
                return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
            }
        };

        // Wraps the listener so onApiResponse runs on the UI thread, where the editor can be
        // started and the dialog dismissed.
        uiApiResponse = new UIHandlerApiResponseListener<Uri>(this, apiResponseListener);

        // The download starts before the dialog is posted. openAviary(Media, Uri, int) dismisses
        // the dialog once the editor has been started.
        PbImageVideoService.downloadFullImageVideoToTempDirectory(getApplicationContext(), editMedia, uiApiResponse);

        // Quickly show the user a message that the app is currently loading their image
        runOnUiThread(new Runnable() { @Override public void run() {
            // Dismissed once the Aviary editor is opened
            loadingDialog = ProgressDialog.show(BaseFragmentActivity.this, null, getString(R.string.auto_backup_loading), true);
        }});
    }

    /**
     * Build a filename to store the image after it is returned from the Aviary service
     *
     * @param uri The uri of the original image
     * @return The filename the final output image will be stored as
     */
    private String buildAviaryEditedName(Uri uri) {

        // Only the last path segment is used, so directories in the URI do not affect the name.
        File file = new File(uri.getPath());
        String fileName = file.getName();

        // Only the text after the last dot is the extension. For example, "a.b.jpg" gives "jpg"
        // and the base "a.b". A name with no dot makes the whole name the extension, the substring
        // end becomes -1, and StringIndexOutOfBoundsException is thrown.
        String[] filenameArray = fileName.split("\\.");
        String extension = filenameArray[filenameArray.length-1];

        // "photo.jpg" becomes "photo_edit_<millis>.jpg". The timestamp keeps repeated edits of one
        // image from sharing an output name.
        return fileName.substring(0, fileName.length() - 1 - extension.length()) + "_edit_" + System.currentTimeMillis() + "." + extension;
    }

    public void openAviary(Media editMedia, Uri uri, int requestCode) {
        aviaryOriginalImageUri = uri;
        currentEditedMedia = editMedia;
        // These three fields are read again in onActivityResult when the editor returns.
        aviaryEditedFilename = buildAviaryEditedName(uri);

        // Final file to store the edited image at
        File output = new File(StorageUtils.getMediaDownloadDir(getApplicationContext()), aviaryEditedFilename);
        boolean passedFileBuild = true;
        // An output file goes to the editor only if it already existed or was created here.
        // Otherwise the builder gets no output.
        if(!output.exists()) {
            try {
                passedFileBuild = output.createNewFile();
            } catch (IOException e) {
                passedFileBuild = false;
                e.printStackTrace();
            }
        }

        AdobeImageIntent.Builder adobeImageIntent = new AdobeImageIntent.Builder(this);
        // saveWithNoChanges(false) lets the "bitmap-changed" extra decide whether the result is
        // treated as an edit.
        // The editor gets the file through the app's FileProvider.
        adobeImageIntent.setData(FileProvider.getUriForFile(this, ConfigManager.getFileProviderAuthority(), new File(uri.getPath())))
                .withOutputSize(MegaPixels.Mp30)
                .saveWithNoChanges(false);

        if(passedFileBuild) {
            adobeImageIntent.withOutput(output);
        }

        Intent aviaryIntent = adobeImageIntent.build();
        aviaryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(aviaryIntent, requestCode);

        // Dismissed after startActivityForResult, and cleared so a later call does not dismiss it
        // twice.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A finish method to be called after returning from the Aviary service
     * <p>
     * Handles updating mediascanner, logging GA metrics
     *
     * @param imageUri The uri returned from Aviary service referencing the final image returned
     * @param extra The additional information passed by Aviary, the important value being whether the image was changed or not
     */
    public void finishAviaryImageEdit(Uri imageUri, Bundle extra) {
        // Delegates with deleteTempfile false. This is the overload the upload flow uses.
        finishAviaryImageEdit(imageUri, extra, false);
    }


    public void finishAviaryImageEdit(Uri imageUri, Bundle extra, boolean deleteTempfile) {
        // Report to Analytics that user save changes to the photo
        ((PbApplication) getApplication()).getGaTracker().send(new HitBuilders.EventBuilder()
                .setCategory("create_in_app")
                .setAction("edit_aviary")
                .setLabel("saved")
                .build());
        Appboy.getInstance(this).logCustomEvent("mobile_image_edit");


        // Notify the media scanner about the edited image
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
        //scan the actually file for metadata extraction
        SingleMediaScanner scanner = new SingleMediaScanner(this);
        // Besides the broadcast, a direct scan of the file extracts its metadata.
        scanner.scanFile(imageUri);
    }

    /**
     * Under Aviary circumstance when result is successful, do processing, otherwise do not proceed.
     *
     * @param data
     * @param requestCode
     * @param resultCode
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AVIARY_IMAGE_EDIT_NO_UPLOAD:
                case AVIARY_IMAGE_EDIT_UPLOAD:
                    // These are captured as finals because the work below runs on a separate
                    // thread.
                    final Bundle extra = data.getExtras();
                    final Uri imageUri = data.getData();

                    if (extra != null) {
                        // Whether any changes have been applied to the image
                        boolean isChanged = extra.getBoolean("bitmap-changed", false);

                        // Without a change, only an "abandoned" event is sent. Nothing is uploaded
                        // and the upload screen does not open.
                        if (isChanged) {

                            SettingsPrefs.getInstance(this).incrementPhotoEditCompletedCount();

                            // Analytics, media scanning and upload queueing run off the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // In the upload flow, the edited image goes to the upload
                                    // screen, where the user picks the destination.
                                    if((requestCode == AVIARY_IMAGE_EDIT_UPLOAD)) {
                                        finishAviaryImageEdit(imageUri, extra);
                                        // Continue with the upload flow
                                        startUploadNewImageFileFragment(imageUri);
                                    } else {
                                        finishAviaryImageEdit(imageUri, extra, true);

                                        File output = new File(imageUri.getPath());
                                        // A direct upload needs the edited media still recorded
                                        // and the output file present on disk.
                                        if (currentEditedMedia != null && output.exists()) {

                                            // Allow an attached fragment listener to listen for the on activity result from the
                                            // Aviary Edit command
                                            getCurrentFragment().onActivityResult(requestCode, resultCode, data);

                                            LocalMediaItem itemToUpload = new LocalMediaItem(Uri.parse(output.getAbsolutePath()), System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), output.getName(), output.getAbsolutePath(), (int) output.length());

                                            // Mark as an upload started by the user
                                            itemToUpload.setUserUpload(true);

                                            // Compare the current edited media's owner with the current active's owner
                                            String currentOwner = currentEditedMedia.getOwnerId();
                                            UserIdentifier userIdentifier = ApiResources.getInstance(getApplicationContext()).getUserIdentifier();
                                            // The media's album is kept only when its owner
                                            // matches the signed-in identifier. An empty or
                                            // missing owner, or no signed-in identifier, takes the
                                            // else branch.
                                            if (currentOwner != null && !currentOwner.equals("") && userIdentifier != null && currentOwner.equals(userIdentifier.getIdentifier())) {
                                                itemToUpload.setAlbumIdToBeUploadedTo(currentEditedMedia.getAlbumId());
                                            }
                                            // Don't allow the upload if the current media has a different owner than the current active user
                                            else {
                                                // Hackish way of preventing upload
                                                // Place in an invalid albumId
                                                itemToUpload.setAlbumIdToBeUploadedTo(-1L);
                                            }
                                            PbImageVideoService.uploadMedia(BaseFragmentActivity.this, itemToUpload);
                                            // Cleared so a later result cannot upload against this
                                            // media's album again.
                                            currentEditedMedia = null;
                                        }
                                    }
                                }
                            }).start();
                        } else {
                            ((PbApplication) getApplication()).getGaTracker().send(new HitBuilders.EventBuilder()
                                    .setCategory("create_in_app")
                                    .setAction("edit_aviary")
                                    .setLabel("abandoned")
                                    .build());
                        }
                    }
                    break;
                case UPLOAD_NEW_IMAGE_SUCCESS:
                    // Reached only when the upload screen started by
                    // startUploadNewImageFileFragment returns RESULT_OK.
                    FeedbackRatingDialogUtils.doCheckForReviewAndFeedback(this);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
        // A cancel is checked separately from the RESULT_OK switch, so an editor closed without
        // saving is also recorded as abandoned.
        if ((resultCode == RESULT_CANCELED) && (requestCode == AVIARY_IMAGE_EDIT_NO_UPLOAD || requestCode == AVIARY_IMAGE_EDIT_UPLOAD)) {
            // Report to Analytics that user has abandoned edit photo and the photo in original state is sent to upload
            ((PbApplication) getApplication()).getGaTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("create_in_app")
                    .setAction("edit_aviary")
                    .setLabel("abandoned")
                    .build());

            // In the upload flow, cancelling still continues to the upload screen, using the
            // unedited image.
            if (requestCode == AVIARY_IMAGE_EDIT_UPLOAD) {
                // For now, just upload the original pending image
                startUploadNewImageFileFragment(aviaryOriginalImageUri);
            }
        }
    }

    private void startUploadNewImageFileFragment(Uri imageUri) {
        //Need to disable the slide menu of the fragment, because the base activity doesn't handle this by default. Only the root level fragment activity handles this.
        if (this instanceof PbRootLevelFragmentActivity) {
            PbRootLevelFragmentActivity pbRootLevelFragmentActivity = (PbRootLevelFragmentActivity) this;
            // Sliding is disabled before the upload screen opens. Only the root-level activity
            // owns a sliding menu.
            pbRootLevelFragmentActivity.getSlidingMenu().setSlidingEnabled(false);
        }
        Intent intent = new Intent(this.getApplicationContext(), PbFragmentActivityWithAd.class);
        PbFragmentActivityWithAd.PbNonRootFragmentsWithAds nonRootFragment = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.UploadNewImageFileFragment;
        Bundle bnd = new Bundle();
        // The fragment is identified by enum ordinal, so reordering PbNonRootFragmentsWithAds
        // constants changes which fragment this value opens.
        bnd.putInt("PbFragmentActivityWithAd.fragment_to_display", nonRootFragment.ordinal());
        bnd.putString(getString(R.string.capture_image_flow_upload_uri_key), imageUri.toString());
        // Needs openAviary to have run in this activity or the instance it was restored from,
        // because it is the only place aviaryOriginalImageUri is set.
        bnd.putString("com.bellazo.android.fragment.INTENT_KEY_ORIGINAL_IMAGE_URI", aviaryOriginalImageUri.getPath());
        intent.putExtras(bnd);
        startActivityForResult(intent, UPLOAD_NEW_IMAGE_SUCCESS);
    }

    @Override public void onBackPressed() {
        boolean processed = false;
        // The current fragment may consume the back press. Otherwise default back handling,
        // including back-stack pops, applies.
        if (getCurrentFragment() instanceof PbFragmentHandleBackPressed) {
            processed = ((PbFragmentHandleBackPressed) getCurrentFragment()).onBackPressed();
        }
        if (!processed) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the menu key is offered to the fragment. When the fragment handles it, the default
        // key handling is skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && getCurrentFragment() instanceof PbFragmentHandleMenuButtonPressed) {
            processed = ((PbFragmentHandleMenuButtonPressed) getCurrentFragment()).onMenuButtonPressed();
        }

        if (!processed) {
            processed = super.onKeyUp(keyCode, event);
        }
        return processed;
    }

    /**
     *  Sets the theme's windowContentOverlay as the foreground of the content view on API level 18
     */
    private void setWindowContentOverlayCompat() {
        // Applies only to API 18.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Get the content view
            View contentView = findViewById(android.R.id.content);

            // Make sure it's a valid instance of a FrameLayout
            if (contentView instanceof FrameLayout) {
                TypedValue tv = new TypedValue();

                // Get the windowContentOverlay value of the current theme
                if (getTheme().resolveAttribute(
                        android.R.attr.windowContentOverlay, tv, true)) {

                    // If it's a valid resource, set it as the foreground drawable
                    // for the content view
                    if (tv.resourceId != 0) {
                        ((FrameLayout) contentView).setForeground(
                                getResources().getDrawable(tv.resourceId));
                    }
                }
            }
        }

    }

}
