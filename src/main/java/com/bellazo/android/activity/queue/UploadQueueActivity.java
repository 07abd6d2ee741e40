package com.bellazo.android.activity.queue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import androidx.core.content.FileProvider;
import com.bellazo.android.app.ConfigManager;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.ActivityLifecycleState;
import com.bellazo.android.activity.HelpContext;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.activity.MultiSelectMediaActivity;
import com.bellazo.android.activity.PbListActivity;
import com.bellazo.android.activity.TabMain;
import com.bellazo.android.activity.security.Login;
import com.bellazo.android.activity.security.LoginActivityHelper;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.commons.upload.media.HistoryProvider;
import com.bellazo.android.service.ImageSource;
import com.bellazo.android.service.UploadContext;
import com.bellazo.android.service.UploadQueue;
import com.bellazo.android.service.UploadQueueProvider;
import com.bellazo.android.service.UploadService;
import com.bellazo.android.tracking.LifecycleTrackPolicy;
import com.bellazo.android.tracking.Track;
import com.bellazo.android.utils.DialogUtils;
import com.bellazo.android.utils.PbPreferenceManager;
import com.bellazo.android.utils.SimpleAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class UploadQueueActivity extends PbListActivity implements FilterQueryProvider, UploadService.UploadListener, HelpContext {
	private static final String TAG = "UploadQueueActivity";

	/**
	 * Request and dialog ids share one number range and must stay distinct, since onActivityResult
	 * and onCreateDialog switch on them.
	 */
	private static final int LOGIN_REQUEST = 4932;
	private static final int MEDIA_SELECT_REQUEST = 4930;
	private static final int PICTURE_CAPTURE_REQUEST = 4931;
	private static final int PREVIOUSLY_UPLOADED_DIALOG_IN_APP = 4933;
	private static final int PREVIOUSLY_UPLOADED_DIALOG_SHARE = 4934;
	private static final int DIALOG_ADDING_MEDIA = 4935;
	private static final int VIDEO_CAPTURE_REQUEST = 4936;
	private static final int PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_IN_APP = 4944;
	private static final int VIDEO_MULTISELECT_REQUEST = 4945;
	private static final int PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_SHARE = 4946;
	private static final int PICTURE_MULTISELECT_REQUEST = 4937;

	private static final int MAX_THUMB_CACHE_SIZE = 20;

	private static final String HELP_HASH = "Upload";
	private static final String HELP_TRACKING = "upload";

	// image capture modes are required for cameras that vary in how they expect
	// the capture to be tied in to Android. STOCK indicates the semantics that
	// Android specifies, other modes indicate the semantics for various Android
	// handset manufacturers
	private enum ImageCaptureMode {
		// The Android standard, a temporary file is created and filled with image data
		STOCK,
		HTC,
		SAMSUNG
	};

	// PkgName:AppPath->ImageCaptureMode mapping (see above) for the various
	// known camera implementations. This map leverages the default camera
	// application that Android uses.
	private static final Map<String, ImageCaptureMode> IMAGE_CAPTURE_MODE_MAP;

	private static final String SAVED_STATE_CAPTURE_TEMP_FILE = "CAPTURE_TEMP_FILE";
	private static final String SAVED_STATE_MEDIA_URIS = "MEDIA_URIS";
	private static final String SAVED_STATE_MEDIA_CONTEXT = "MEDIA_CONTEXT";

	static {
		// Keys must use exactly the "activity name:source dir" format built in
		// getImageCaptureMode, otherwise the lookup misses and the camera falls back to STOCK.
		HashMap<String, ImageCaptureMode> map = new HashMap<String, ImageCaptureMode>(2);
		map.put("com.android.camera.Camera:/system/app/Camera.apk",
				ImageCaptureMode.STOCK);
		map.put("com.android.camera.ServiceEntry:/system/app/HTCCamera.apk",
				ImageCaptureMode.HTC);
		map.put("com.sec.android.app.camera.Camera:/system/app/Camera.apk",
				ImageCaptureMode.SAMSUNG);
		map.put("com.motorola.camera.Camera:/system/app/Camera.apk",
				ImageCaptureMode.STOCK);
		IMAGE_CAPTURE_MODE_MAP = Collections.unmodifiableMap(map);
	}

	protected PbApp mApp;
	protected PbPreferenceManager mPrefs;
	private LoginActivityHelper mLoginHelper;

	private View mUploadQueueFrame;
	private View mLoginFrame;
	private View mUploadButtons;

	private QueueAdapter mAdapter;
	private Integer queuedDialog;

	private UploadQueue mQueue;

	private ImageCaptureMode mImageCaptureMode;
	private String mTempFilePath;

	private UploadContext currentMediaContext;
	private List<Uri> currentMedia;

	/**
	 * Broadcast receiver intercepting authentication-state changes
	 */
	protected BroadcastReceiver mAuthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast can arrive while the adapter is down between onStop and onStart. When
			// it is up, the list is requeried for the new username.
			if (mAdapter != null) {
				Cursor cursor = mAdapter.runQueryOnBackgroundThread(mApp
						.getUsername());
				mAdapter.swapCursor(cursor);
			} // if
		} // onReceive()
	};

	public LifecycleTrackPolicy getLifecycleTrackPolicy() {
		return Track.LIFECYCLE_TRACK_POLICY_DISABLED;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// for FYI performance tracking
		final long startTime = System.currentTimeMillis();
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onCreate");
		} // if

		super.onCreate(savedInstanceState);

		setContentView(R.layout.upload_queue);

		Button existingImageButton = (Button) findViewById(R.id.upload_existing_button);
		existingImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectImageForUpload();
			} // onClick()
		});

		Button existingVideoButton = (Button) findViewById(R.id.upload_existing_video_button);
		existingVideoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectVideoForUpload();
			} // onClick
		});

		registerForContextMenu(getListView());

		// Listen for authentication changes sent to our category
		IntentFilter filter = new IntentFilter("com.bellazo.android.AUTHENTICATION_CHANGED");
		filter.addCategory("com.bellazo.android");
		// the app's own broadcast: Android 14 asks whether other apps may send it
		registerReceiver(mAuthReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		mApp = (PbApp) getApplication();
		mPrefs = new PbPreferenceManager(mApp);
		mLoginHelper = new LoginActivityHelper(this, "/upload");
		mQueue = new UploadQueue(mApp, getContentResolver());

		// Report how long the onCreate takes
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			final long endTime = System.currentTimeMillis();
			final long totalTime = (endTime - startTime);
			Log.i(TAG, "onCreate finished in " + totalTime + "ms");
		}
	} // onCreate()

	@Override
	protected void onStart() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onStart");
		} // if
		super.onStart();

		initQueueAdapter();

		if (mApp.isAuthenticated()) {
			PbApp.giveHint(this, "upload_authenticated", R.string.upload_authenticated_user_hint);
		} // if
	} // onStart()
	
	@Override
	protected void onRestart() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onRestart");
		} // if
		
		super.onRestart();
	}

	@Override
	protected void onStop() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onStop");
		} // if

		// Dropped here and rebuilt in onStart by initQueueAdapter. Listener callbacks and the auth
		// receiver check for null because of this.
		mAdapter = null;
		setListAdapter(null);

		super.onStop();
	} // onStop()

	@Override
	protected void onDestroy() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onDestroy");
		} // if

		mQueue = null;
		unregisterReceiver(mAuthReceiver);

		super.onDestroy();
	} // onDestroy()

	@Override
	protected void onPause() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onPause");
		} // if

		// Paired with addUploadServiceListener in onResume, so service callbacks arrive only while
		// the activity is resumed.
		removeUploadServiceListener();

		super.onPause();
	} // onPause()

	@Override
	protected void onResume() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "onResume");
		} // if

		super.onResume();

		addUploadServiceListener();

		resetAuthenticatedViews();
		
		// Show any dialog queued while the activity was not running
		if (queuedDialog != null) {
			Log.i(TAG, "Showing queued dialog with id " + queuedDialog);
			
			super.showDialog(queuedDialog.intValue());
			queuedDialog = null;
		}

		if (mAdapter != null) {
			// we may have been paused in the middle of an upload, refresh the
			// queue in case
			// the user has returned after visiting their online content
			mAdapter.refresh();

			// Restores the progress of an upload that advanced while the activity was paused. With
			// no last event, the progress display is reset.
			UploadService.LastProgressEvent lastProgress = UploadService
					.getLastProgressEvent();
			if (lastProgress != null) {
				mAdapter.progressUpdate(lastProgress.getQueueId(), lastProgress
						.getPercentComplete());
			} else {
				mAdapter.resetProgress();
			} // else
		}

	} // onResume()

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores capture and confirmation state that onSaveInstanceState writes. Keys that were
		// absent leave the fields null.
		mTempFilePath = savedInstanceState
				.getString(SAVED_STATE_CAPTURE_TEMP_FILE);

		// retrieve serialized data from supported types
		String currentMediaContextString = savedInstanceState
				.getString(SAVED_STATE_MEDIA_CONTEXT);
		List<?> rawMediaUris = savedInstanceState
				.getParcelableArrayList(SAVED_STATE_MEDIA_URIS);

		// convert raw data to more specific types
		if (currentMediaContextString != null) {
			// Round-trips through the enum name, which onSaveInstanceState writes with toString.
			currentMediaContext = UploadContext
					.valueOf(currentMediaContextString);
		} // if
		if (rawMediaUris != null) {
			// reconstruct current media uri list from raw data
			currentMedia = new ArrayList<Uri>(rawMediaUris.size());

			for (int i = 0; i < rawMediaUris.size(); i++) {
				currentMedia.add((Uri) rawMediaUris.get(i));
			} // for
		} // if
	} // onRestoreInstanceState()

	// Hide ads on menu
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Ads are paused only when hosted in TabMain, and resumed in onOptionsMenuClosed.
		if (isChild() && getParent() instanceof TabMain) {
			((TabMain) getParent()).pauseAds();
		} // if

		return super.onMenuOpened(featureId, menu);
	} // onMenuOpened()

	// Show ads again when menu closed
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		if (isChild() && getParent() instanceof TabMain) {
			((TabMain) getParent()).resumeAds();
		} // if

		super.onOptionsMenuClosed(menu);
	} // onOptionsMenuClosed()

	public void onLowMemory() {
		super.onLowMemory();

		// clear queue adapter in hopes reentry will force
		// a memory reclaim in the app
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "onLowMemory: clearing queue adapter");
		} // if

		// The list stays empty until the next onStart rebuilds the adapter.
		mAdapter = null;
		setListAdapter(mAdapter);

		// free up what memory resources we can find
		freeMemory();
	} // onLowMemory()

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		if (mTempFilePath != null) {
			bundle.putString(SAVED_STATE_CAPTURE_TEMP_FILE, mTempFilePath);
		} // if

		// store serializable data that is not natively supported in bundles
		// serialize data to supported types
		if (currentMediaContext != null) {
			bundle.putString(SAVED_STATE_MEDIA_CONTEXT, currentMediaContext
					.toString());
		} // if
		if (currentMedia != null) {
			// Copied because the bundle only accepts an ArrayList.
			bundle.putParcelableArrayList(SAVED_STATE_MEDIA_URIS,
					new ArrayList<Uri>(currentMedia));
		} // if
	} // onSaveInstanceState()

	@Override
	public boolean onSearchRequested() {
		// Search is delegated to the tab host. Returning false reports that this activity started
		// no search itself.
		TabMain.onSearchRequested(this);
		return false;
	} // onSearchRequested()

	/**
	 * Does nothing while an adapter exists, so repeated onStart calls do not requery.
	 */
	protected void initQueueAdapter() {
		if (mAdapter == null) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Creating QueueAdapter");

			ImageSource imageSource = new MediaStoreThumbSource(
					MAX_THUMB_CACHE_SIZE, this);
			mAdapter = new QueueAdapter(mApp, this, runQuery(mApp.getUsername()), imageSource);
			setListAdapter(mAdapter);
			mAdapter.setFilterQueryProvider(this);
		} // if
	} // initQueueAdapter()

	/**
	 * Shows or hides the activity's views appropriately given the
	 * authentication state.
	 */
	public void resetAuthenticatedViews() {
		if (mApp.isAuthenticated()) {
			getLoginFrame().setVisibility(View.GONE);
			getUploadButtons().setVisibility(View.VISIBLE);
			getUploadFrame().setVisibility(View.VISIBLE);
		} else {
			getUploadFrame().setVisibility(View.GONE);
			getUploadButtons().setVisibility(View.GONE);
			getLoginFrame().setVisibility(View.VISIBLE);
		} // else
	} // resetAuthenticatedViews()

	/**
	 * Resumes automatic uploads
	 */
	private void resumeAutoAupload() {
		UploadService.resumeAutoUploads(this, true);
	} // resumeAutoAupload()

	/**
	 * Suspends automatic uploads
	 */
	private void suspendAutoUpload() {
		UploadService.suspendAutoUploads(this);
	} // suspendAutoUpload()

	private void addUploadServiceListener() {
		UploadService.addListener(this);
	} // addUploadServiceListener()

	protected void removeUploadServiceListener() {
		UploadService.removeListener(this);
	} // removeUploadServiceListener()

	/**
	 * Every new intent is checked for share actions right away.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		uploadAttempt();
	} // setIntent()

	private void freeMemory() {
		CacheManager.freeMemoryResources();
		System.gc();
	} // freeMemory();

	/**
	 * Handles share intents only. The "uploaded" extra is set before processing so that a second
	 * call for the same intent, such as another setIntent or a return from login, does not enqueue
	 * the media twice.
	 */
	private void uploadAttempt() {
		String action = getIntent().getAction();
		if (action.equals(Intent.ACTION_SEND)
				|| action.equals(Intent.ACTION_SEND_MULTIPLE)) {
			mApp.executeStartUpCode(this);

			if (!getIntent().getBooleanExtra("uploaded", false)) {
				// If user is not presently authenticated, require
				// authentication before proceeding.
				if (mApp.isAuthenticated()) {
					getIntent().putExtra("uploaded", true);
					processSendIntent(getIntent());
				} else {
					// When not logged in, processLoginResult calls this method again on success
					// and finishes the activity on cancel.
					startActivityForResult(new Intent(this, Login.class),
							LOGIN_REQUEST);
				} // if
			} // if
		} // if
	} // uploadAttempt();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.upload_queue, menu);

		return super.onCreateOptionsMenu(menu);
	} // onCreateOptionsMenu()

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.upload_menu_existing:
			selectImageForUpload();
			break;
		case R.id.upload_menu_existing_video:
			selectVideoForUpload();
			break;
		case R.id.upload_menu_image_capture:
			captureForImageUpload();
			break;
		case R.id.upload_menu_video_capture:
			captureForVideoUpload();
			break;
		case R.id.upload_menu_clear:
			cancelAll();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		} // switch
		return result;
	} // onOptionsItemSelected()

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean authenticated = mApp.isAuthenticated();

		// disable unauthenticated menu options
		MenuItem videoCapture = menu
				.findItem(R.id.upload_menu_video_capture);
		videoCapture.setVisible(authenticated);
		MenuItem selectVideo = menu
				.findItem(R.id.upload_menu_existing_video);
		selectVideo.setVisible(authenticated);
		MenuItem imageCapture = menu
				.findItem(R.id.upload_menu_image_capture);
		imageCapture.setVisible(authenticated);
		MenuItem selectImage = menu.findItem(R.id.upload_menu_existing);
		selectImage.setVisible(authenticated);
		MenuItem clear = menu.findItem(R.id.upload_menu_clear);
		clear.setVisible(authenticated);

		return super.onPrepareOptionsMenu(menu);
	} // onPrepareOptionsMenu()

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row id is the queue id, because the adapter is built on the upload queue cursor.
		final long queueId = mi.id;
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.queue_menu_retry: {
			retryFailed(queueId);
			break;
		}
		case R.id.queue_menu_delete:
			cancelUpload(queueId);
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		} // switch
		return result;
	} // onContextItemSelected()

	/**
	 * We handle context menus manually so we can filter options based on upload
	 * status.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.queue_list_context, menu);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		long queueId = info.id;

		// For an unknown id, the items stay as the menu resource defines them.
		UploadQueue.UploadStatus status = mQueue.getStatus(queueId);
		if (status != null) {
			switch (status) {
			// we allow upload cancelling for in-progress statuses
			case RETRYING:
			case PENDING:
				menu.findItem(R.id.queue_menu_delete).setVisible(true);
				menu.findItem(R.id.queue_menu_retry).setVisible(false);
				menu.findItem(R.id.queue_menu_view).setVisible(false);
				break;
			// we allow deleting and retrying when the upload has failed
			case FAILED:
				menu.findItem(R.id.queue_menu_delete).setVisible(true);
				menu.findItem(R.id.queue_menu_retry).setVisible(true);
				menu.findItem(R.id.queue_menu_view).setVisible(false);
				break;
			// Viewing is enabled only for finished items
			case FINISHED:
				menu.findItem(R.id.queue_menu_delete).setVisible(false);
				menu.findItem(R.id.queue_menu_retry).setVisible(false);
				menu.findItem(R.id.queue_menu_view).setVisible(true);
				break;
			// upload-in-progress status
			case UPLOADING:
				// Cannot retry an uploading item
				menu.findItem(R.id.queue_menu_retry).setVisible(false);
				menu.findItem(R.id.queue_menu_view).setVisible(false);
				menu.findItem(R.id.queue_menu_delete).setVisible(true);
				break;
			// awaiting user confirmation to proceed
			case AWAITING_CONFIRMATION:
				menu.findItem(R.id.queue_menu_delete).setVisible(true);
				menu.findItem(R.id.queue_menu_view).setVisible(false);
				// Cannot retry an item that perhaps waiting for a dialog
				menu.findItem(R.id.queue_menu_retry).setVisible(false);
				break;
			// We shouldn't see any other statuses for this context menu but
			// just in case we'll disable everything
			default:
				menu.findItem(R.id.queue_menu_delete).setVisible(false);
				menu.findItem(R.id.queue_menu_retry).setVisible(false);
				menu.findItem(R.id.queue_menu_view).setVisible(false);
				break;
			} // switch
		} // if
	} // onCreateContextMenu()

	protected void retryFailed(long queueId) {
		UploadService.retryFailed(this, queueId);
		resetAuthenticatedViews();
	} // retryFailed()

	private void cancelAll() {
		UploadService.canceAllUploads(this);
	} // cancelAll()

	protected void cancelUpload(long queueId) {
		UploadService.cancelUpload(this, queueId);
	} // cancelUpload()

	/**
	 * Removes the dialog so it is rebuilt the next time it is shown. Declining a single item opens
	 * it in a viewer, while declining several just drops them. Confirming enqueues currentMedia in
	 * its stored context.
	 */
	private void mediaConfirmed(int dialogId, boolean proceed) {
		DialogUtils.removeDialogSafe(this, dialogId);

		if (proceed) {
			processUpload(currentMedia, currentMediaContext);
		} else {
			if (currentMedia.size() == 1) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW)
						.setData(currentMedia.get(0));
				startActivity(viewIntent);
				currentMedia = null;
			} else {
				currentMedia = null;
			}
		} // else
	} // mediaConfirmed()

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ADDING_MEDIA:
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setCancelable(true);
			pd.setIndeterminate(true);
			pd.setTitle("Upload Media");
			pd.setMessage("Adding media...");
			// Removing on dismiss makes every show build a fresh dialog.
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					DialogUtils.removeDialogSafe(UploadQueueActivity.this,
							DIALOG_ADDING_MEDIA);
				}
			});
			dialog = pd;
			break;
		// Both ids share one builder. The id captured by the button listeners makes mediaConfirmed
		// remove the dialog that was actually shown.
		case PREVIOUSLY_UPLOADED_DIALOG_IN_APP:
		case PREVIOUSLY_UPLOADED_DIALOG_SHARE:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setTitle(R.string.previously_uploaded_title);
				builder.setMessage(getString(R.string.previously_uploaded_text));

				builder
						.setPositiveButton(R.string.previously_uploaded_again_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										mediaConfirmed(id, true);
									} // onClick()
								});

				builder.setNegativeButton(R.string.previously_uploaded_view_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mediaConfirmed(id, false);
							} // onClick()
						});
				dialog = builder.create();
				break;
			}
		case PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_IN_APP:
		case PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_SHARE:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.previously_uploaded_multiselect_text));
				builder.setPositiveButton(R.string.previously_uploaded_yes_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mediaConfirmed(id, true);
					}
				});
				builder.setNegativeButton(R.string.previously_uploaded_no_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mediaConfirmed(id, false);
					}
				});
				dialog = builder.create();
				break;
			}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	} // onPrepareDialog()

	protected void selectImageForUpload() {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Requesting multiple photos");
		
		Intent selectIntent = new Intent(this, MultiSelectMediaActivity.class);
		// mediatype 0 asks for images; "use-app-transfer" makes the result carry a transfer key
		// that processMultiSelectResult reads.
		selectIntent.putExtra("mediatype", 0);
		selectIntent.putExtra("use-app-transfer", true);
		startActivityForResult(selectIntent, PICTURE_MULTISELECT_REQUEST);
	} // selectImageForUpload()

	protected void selectVideoForUpload() {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Requesting multiple videos");

		Intent selectIntent = new Intent(this, MultiSelectMediaActivity.class);
		selectIntent.putExtra("mediatype", 1);
		selectIntent.putExtra("use-app-transfer", true);
		startActivityForResult(selectIntent, VIDEO_MULTISELECT_REQUEST);
	} // selectVideoForUpload()

	/**
	 * Shows a dialog now if the activity is running, otherwise queues it to be
	 * shown on resume.
	 * 
	 * @param dialogId id of the dialog to show
	 */
	private void showOrQueueDialog(int dialogId) {
		final ActivityLifecycleState state = this.getActivityLifecyceState();
		
		// Dialogs are shown directly in the started and running states.
		if (state == ActivityLifecycleState.RUNNING || state == ActivityLifecycleState.STARTED) {
			super.showDialog(dialogId);
		} else {
			Log.i(TAG, "Activity currently in " + state + " state, queueing dialog for later");
			queuedDialog = new Integer(dialogId);
		}
	}
	
	/**
	 * Assess the best way to capture an image for this phone and handset.
	 * Tries to correspond to the default camera for the handset using the
	 * name/classpath of the application starting the capture.
	 */
	private ImageCaptureMode getImageCaptureMode(Intent captureIntent) {
		// Picks the highest-priority activity that can handle the capture intent and looks up its
		// mode by the key "activity name:source dir", the same format as the
		// IMAGE_CAPTURE_MODE_MAP keys. For example,
		// "com.sec.android.app.camera.Camera:/system/app/Camera.apk" gives SAMSUNG. An unmapped
		// camera, or no match at all, falls back to STOCK, so this never returns null.
		StringBuilder launcherActivity = new StringBuilder();
		ImageCaptureMode mode = null;
		int priority = -1;
		PackageManager pm = getPackageManager();
		List<ResolveInfo> info = pm.queryIntentActivities(captureIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo r : info) {
			// Only a strictly higher priority replaces the current pick, so on a tie the first
			// resolver wins. Because priority starts at -1, a resolver with a negative priority is
			// never chosen.
			if (r.priority > priority && r.activityInfo != null) {
				priority = r.priority;

				launcherActivity.delete(0, launcherActivity.length());
				launcherActivity.append(r.activityInfo.name).append(':');

				ApplicationInfo appInfo = r.activityInfo.applicationInfo;
				// The key ends in "null" when there is no application info, so such a camera can
				// only match a map entry written that way.
				if (appInfo == null) {
					launcherActivity.append("null");
				} else {
					launcherActivity.append(appInfo.sourceDir);
				} // if

				mode = IMAGE_CAPTURE_MODE_MAP.get(launcherActivity
						.toString());
				if (mode == null) {
					Log.i(TAG, "No image capture mode mapping for "
							+ launcherActivity + " camera application");
					mode = ImageCaptureMode.STOCK;
				} // if
			} // if
		} // for

		// Reached when no resolver qualified. launcherActivity is still empty here, so the log
		// names no camera.
		if (mode == null) {
			// If no eligible compatible capture mode found
			Log.w(TAG, "No image capture mode mapping for " + launcherActivity
					+ " camera application");
			mode = ImageCaptureMode.STOCK;
		} // if

		return mode;
	} // getImageCaptureMode()

	protected void captureForImageUpload() {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Capturing new photo");

		// Memory is freed and auto uploads are suspended before the camera runs.
		// processPictureCaptureResult resumes them.
		freeMemory();

		suspendAutoUpload();
		Intent captureIntent = getImageCaptureIntent();
		mImageCaptureMode = getImageCaptureMode(captureIntent);
		if (mImageCaptureMode == ImageCaptureMode.STOCK) {
			try {
				// Only STOCK mode gets a temp file and EXTRA_OUTPUT. If creation fails,
				// mTempFilePath stays null and the result is handled as if no temp file were used.
				// The camera gets the file through the app's FileProvider.
				File tempFile = File.createTempFile("pb_", "", getCacheDir());
				Uri fileUri = FileProvider.getUriForFile(this, ConfigManager.getFileProviderAuthority(), tempFile);
				mTempFilePath = tempFile.getAbsolutePath();
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (IOException e) {
				Log.e(TAG, "Unable to create temp file for image capture", e);
				// without a temp file, the result is looked up in the media store
				mImageCaptureMode = ImageCaptureMode.HTC;
			} // catch
		} // if

		startActivityForResult(captureIntent, PICTURE_CAPTURE_REQUEST);
	} // captureForImageUpload()

	protected void captureForVideoUpload() {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Capturing new video");
		} // if

		freeMemory();
		suspendAutoUpload();

		Intent captureIntent = getVideoCaptureIntent();
		startActivityForResult(captureIntent, VIDEO_CAPTURE_REQUEST);
	} // captureForVideoUpload()

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// for FYI performance tracking
		final long startTime = System.currentTimeMillis();
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case MEDIA_SELECT_REQUEST:
			processSelectResult(resultCode, data);
			break;
		case PICTURE_CAPTURE_REQUEST:
			processPictureCaptureResult(resultCode, data);
			break;
		case LOGIN_REQUEST:
			processLoginResult(resultCode, data);
			break;
		case VIDEO_CAPTURE_REQUEST:
			processVideoCaptureResult(resultCode, data);
			break;
		case PICTURE_MULTISELECT_REQUEST:
		case VIDEO_MULTISELECT_REQUEST:
			processMultiSelectResult(requestCode, resultCode, data);
			break;
		default:
			if (Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, "Unknown activity result, code: " + requestCode);
			break;
		} // switch

		// Report how long the onActivityResult takes
		if (Log.isLoggable(TAG, Log.INFO)) {
			final long endTime = System.currentTimeMillis();
			final long totalTime = (endTime - startTime);
			Log.i(TAG, "onActivityResult finished in " + totalTime + "ms");
		}
	} // onActivityResult()

	private void processLoginResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Reports success to the caller before retrying the pending share.
			setResult(RESULT_OK);
			uploadAttempt();
		} else {
			PbApp.showToast(getApplicationContext(), R.string.no_credentials_failure);
			finish();
		} // else
	}

	/**
	 * Result code 2 means the multi-select screen picked nothing, so the user is sent on to the
	 * system single-item picker. Its result arrives as MEDIA_SELECT_REQUEST and is handled as
	 * IN_APP_SINGLE. Any other non-OK code is ignored.
	 */
	private void processMultiSelectResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case RESULT_OK:
			if (intent != null) {
				// This is ugly, but the app-transfer key is sent back in the result
				// so that we know which key to get the data out by
				String key = intent.getStringExtra("use-app-transfer");
				List<Uri> uris;
				if (key == null) {
					// XXX: WARNING -The cast is unchecked and may result in
					// a failure!
					uris = (ArrayList<Uri>) intent.getSerializableExtra("media");
				} else {
					// XXX: WARNING -The cast is unchecked and may result in
					// a failure!
					uris = (List<Uri>) mApp.getActivityTransferData(key);
				}
				
				confirmAndUploadMedia(uris, UploadContext.IN_APP_MULTI);
			}
			
			break;
		case MultiSelectMediaActivity.RESULT_NO_MEDIA_FOUND:
			// We didn't select anything, ask for single select
			if (requestCode == PICTURE_MULTISELECT_REQUEST) {
				Intent selectIntent = getSelectExistingImageIntent();
				startActivityForResult(selectIntent, MEDIA_SELECT_REQUEST);
			} else {
				Intent selectIntent = getSelectExistingVideoIntent();
				startActivityForResult(selectIntent, MEDIA_SELECT_REQUEST);
			}
			break;
		}
	}
	
	/**
	 * Only valid for HTC and SAMSUNG modes, which keep no temp file. Returns the most recent media
	 * store item, or null when the query is empty, in which case nothing is uploaded.
	 */
	private Uri getCapturedImageUri(Uri data) {
		Uri imageUri = null;

		switch (mImageCaptureMode) {
		case STOCK:
			throw new RuntimeException("A tempfile is required in STOCK image capture mode");

		case HTC:
		case SAMSUNG:
			MediaStoreProvider mediaProvider = new MediaStoreProvider(this, 7);
			List<MediaItem> mediaList = mediaProvider.queryMostRecentDesc();
			if (mediaList.size() == 0) {
				Log.w(TAG, "No content returned in SAMSUNG image capture mode");
			} else {
				imageUri = mediaList.get(0).getUri();
			} // else
			break;
		}

		return imageUri;
	}

	/**
	 * Copies the STOCK-mode temp file into a new MediaStore image row and returns that row's URI.
	 * Returns null if the copy failed. The temp file is deleted in both cases.
	 */
	private Uri saveCapturedImage() throws FileNotFoundException {
		Uri imageUri = null;

		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Capture wrote to file, inserting into content store");
		} // if

		File tempFile = new File(mTempFilePath);
		if (!tempFile.exists()) {
			// The caller catches this and shows the "no file captured" toast instead of uploading.
			throw new FileNotFoundException(mTempFilePath);
		} // if
		ContentResolver cr = getContentResolver();

		// Add image to the content store
		ContentValues values = new ContentValues(0);
		// The row is inserted empty first so there is a content URI to stream the bytes into. If
		// the copy fails, the row is deleted below so no empty image is left behind.
		imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		InputStream in = null;
		OutputStream out = null;
		boolean copySuccess = false;
		try {
			in = new FileInputStream(mTempFilePath);
			out = cr.openOutputStream(imageUri);

			byte[] buffer = new byte[4096];
			int len = 0;

			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}

			// Closed here so that a failed close still counts as a failed copy. The closeQuietly
			// calls in finally only cover the early-exit paths.
			out.flush();
			out.close();
			copySuccess = true;
		} catch (IOException e) {
			PbApp.getInstance().alertError(this, null,
					getString(R.string.io_error_on_image_capture));
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
		}

		if (copySuccess) {
			// Media dates are set only once the content is fully written.
			PbApp.setMediaDates(this, imageUri);
		} else {
			cr.delete(imageUri, null, null);
			imageUri = null;
		} // if

		tempFile.delete();

		return imageUri;
	}
	/**
	 * Three cases. With no temp file (HTC or SAMSUNG mode), the newest media store item is used.
	 * With a temp file and no returned URI, the file is copied into the store. With both, the
	 * returned URI is used as is. Auto uploads were suspended before capture and are resumed here
	 * whatever the result.
	 */
	private void processPictureCaptureResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri imageUri = null;

			try {
				// retrieve the raw returned data if a data block was provided
				if (data != null) {
					imageUri = data.getData();
				} // if

				if (mTempFilePath == null) {
					// no temp file was used, look up the captured image in
					// the media store
					imageUri = getCapturedImageUri(imageUri);
				} else if (imageUri == null) {
					// Captured image saved to private file, add it to the
					// content store
					imageUri = saveCapturedImage();
				} else {
					Log.w(TAG,
							"Capture returned data uri, the image is already in the content store");
				}

				if (imageUri != null) {
					List<Uri> imageList = new ArrayList<Uri>(1);
					imageList.add(imageUri);
					processUpload(imageList, UploadContext.CAPTURE);
				}
			} catch (OutOfMemoryError e) {
				// Not enough memory to handle the captured image, tell the user
				Log.e(TAG, "Not enough memory to use captured image.", e);

				PbApp.getInstance().alertError(this, null,
						getString(R.string.low_memory_on_image_capture));
			} catch (FileNotFoundException e) {
				PbApp.showToast(getApplicationContext(),
						R.string.no_file_captured);
			} // catch
		} // if

		resumeAutoAupload();

		// clear the temp file path - a temp file is not always used, but
		// if it is then the data has been saved or is no longer needed
		mTempFilePath = null;
	} // processPictureCaptureResult()

	private void processVideoCaptureResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				List<Uri> videoList = new ArrayList<Uri>(1);
				videoList.add(data.getData());
				processUpload(videoList, UploadContext.CAPTURE);
			} else {
				PbApp.showToast(getApplicationContext(),
						R.string.no_image_for_upload);
			}
		} // if

		resumeAutoAupload();
	} // processVideoCaptureResult()

	private void processSelectResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Uri mediaUri = data.getData();
				confirmAndUploadMedia(mediaUri, UploadContext.IN_APP_SINGLE);
			} else {
				PbApp.showToast(getApplicationContext(),
						R.string.no_image_for_upload);
			}
		} // if
	} // processSelectResult()

	protected void processSendIntent(Intent data) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "Processing external request to upload");
		} // if

		// EXTRA_STREAM holds either a single Uri (ACTION_SEND) or a list of Uris
		// (ACTION_SEND_MULTIPLE). Only the lookup that matches the stored type adds items. A list
		// switches the context to SHARE_MULTI.
		Bundle extras = data.getExtras();
		ArrayList<Uri> uriList = new ArrayList<Uri>();

		UploadContext context = UploadContext.SHARE_SINGLE;
		// Look for single stream items
		Object uri = extras.get(Intent.EXTRA_STREAM);
		if (uri != null && uri instanceof Uri) {
			uriList.add((Uri) uri);
			context = UploadContext.SHARE_SINGLE;
		} // if

		// look for multiple stream items
		@SuppressWarnings("unchecked")
		ArrayList<Uri> uris = extras
				.getParcelableArrayList(Intent.EXTRA_STREAM);
		if (uris != null && uris instanceof ArrayList) {
			uriList.addAll(uris);
			context = UploadContext.SHARE_MULTI;
		} // if

		// An empty or unrecognized stream enqueues nothing, and the activity stays open.
		if (uriList.size() > 0) {
			// Check the shared media and enqueue it, asking the user to
			// confirm if it was uploaded before
			confirmAndUploadMedia(uriList, context);
		} // if
	} // processSendIntent()

	protected void confirmAndUploadMedia(Uri mediaUri, UploadContext context) {
		List<Uri> list = new ArrayList<Uri>(1);
		list.add(mediaUri);

		confirmAndUploadMedia(list, context);
	} // confirmAndUploadMedia()

	/**
	 * Shows the progress dialog and records the context before the check runs, because
	 * checkMediaCompleted reads currentMediaContext.
	 */
	protected void confirmAndUploadMedia(List<Uri> mediaList,
			UploadContext context) {
		showOrQueueDialog(DIALOG_ADDING_MEDIA);

		currentMediaContext = context;

		CheckMediaTask task = new CheckMediaTask(mediaList, mQueue) {

			@Override
			protected void onPostExecute() {
				checkMediaCompleted(this);
			}
		};

		task.run();
	}

	/**
	 * Runs when CheckMediaTask finishes. The list holds only URIs not already queued. If every
	 * incoming URI was already queued, nothing is enqueued, no dialog is shown, and a share
	 * request does not finish the activity.
	 */
	private void checkMediaCompleted(CheckMediaTask task) {
		// only media that is not already queued is kept
		List<Uri> mediaList = task.getCheckedMedia();
		// This flag is set if any incoming URI is in the upload history, including URIs dropped
		// because they were already queued.
		boolean alreadyUploaded = task.isAlreadyUploaded();

		DialogUtils.removeDialogSafe(this, DIALOG_ADDING_MEDIA);

		if (mediaList.size() > 0) {
			if (alreadyUploaded) {
				// Kept so the confirmation dialog's buttons (mediaConfirmed) and a saved instance
				// state can reach the pending list.
				currentMedia = mediaList;

				// The single or multi-item dialog is chosen by how many URIs remain after
				// filtering, not by the context. CAPTURE has no case here, so captured media that
				// was already uploaded would get no dialog.
				switch (currentMediaContext) {
					case SHARE_SINGLE:
					case SHARE_MULTI:
						if (mediaList.size() == 1) {
							showOrQueueDialog(PREVIOUSLY_UPLOADED_DIALOG_SHARE);
						} else {
							showOrQueueDialog(PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_SHARE);
						}
						break;
					case IN_APP_SINGLE:
					case IN_APP_MULTI:
						if (mediaList.size() == 1) {
							showOrQueueDialog(PREVIOUSLY_UPLOADED_DIALOG_IN_APP);
						} else {
							showOrQueueDialog(PREVIOUSLY_UPLOADED_MULTISELECT_DIALOG_IN_APP);
						}
						break;
				} // switch
			} else {
				processUpload(mediaList, currentMediaContext);
			} // else
		} // if
	} // checkMediaCompleted()

	/**
	 * Share contexts end the activity after enqueuing, with a toast, so the user returns to the
	 * sharing app. In-app and capture uploads stay on the queue screen.
	 */
	private void processUpload(List<Uri> mediaList, UploadContext context) {

		int items = mediaList.size();

		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "Starting upload service with " + items + " URI's to enqueue");
		} // if

		UploadService.enqueueMedia(this, mediaList, context);

		if (context == UploadContext.SHARE_SINGLE || context == UploadContext.SHARE_MULTI) {
			PbApp.showToast(getApplicationContext(), R.string.share_complete);
			finish();
		} // if
	} // processUpload()

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Tapping a failed row retries it. Other statuses only get the default click handling.
		if (mQueue.getStatus(id) == UploadQueue.UploadStatus.FAILED) {
			retryFailed(id);
		} // if
	} // onListItemClick()

	/**
	 * Inside TabMain, the album opens in the tab host. Otherwise it opens on its own.
	 */
	protected void viewAlbum(String albumPath) {
		Activity first = getParent();
		if (first instanceof TabMain) {
			((TabMain) first).visitAlbum(albumPath);
		} else {
			PbApp.viewAlbum(this, albumPath);
		} // else
	} // viewAlbum()

	protected Intent getImageCaptureIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	} // getImageCaptureIntent()

	protected Intent getVideoCaptureIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	} // getVideoCaptureIntent()

	protected Intent getSelectExistingImageIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
	} // getSelectExistingImageIntent()

	protected Intent getSelectExistingVideoIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
	} // getSelectExistingVideoIntent()

	/**
	 * Returns true when at least one default-category activity can handle the intent.
	 */
	protected boolean isIntentAvailable(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	} // isIntentAvailable()

	/**
	 * Lazily looks up the upload queue frame.
	 */
	private View getUploadFrame() {
		if (mUploadQueueFrame == null) {
			mUploadQueueFrame = findViewById(R.id.upload_queue_frame);
		} // if
		return mUploadQueueFrame;
	} // getUploadFrame()

	/**
	 * Lazily looks up the login frame.
	 */
	private View getLoginFrame() {
		if (mLoginFrame == null) {
			mLoginFrame = findViewById(R.id.login_main_frame);
		} // if
		return mLoginFrame;
	} // getLoginFrame()

	protected View getUploadButtons() {
		if (mUploadButtons == null) {
			mUploadButtons = findViewById(R.id.upload_buttons);
		} // if
		return mUploadButtons;
	} // getUploadButtons()

	/**
	 * Back first brings up the login screen if the login frame is showing without it. Otherwise it
	 * finishes the activity instead of passing the key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getLoginFrame().isShown() && (!mLoginHelper.isLoginScreenVisible())) {
				mLoginHelper.showLoginScreen();
			} else {
				finish();
			} // else

		} else {
			result = super.onKeyDown(keyCode, event);
		} // else

		return result;
	} // onKeyDown()

	/**
	 * Lists only rows with viewed_status 0. A non-empty constraint (the username) adds a bound
	 * username filter, while a null or empty one lists rows for all users. The cursor is managed
	 * by the activity.
	 */
	@Override
	public Cursor runQuery(CharSequence constraint) {

		String where = "viewed_status = 0";

		ArrayList<String> whereArgs = new ArrayList<String>();

		if (!TextUtils.isEmpty(constraint)) {
			where += " AND username = ?";
			whereArgs.add(constraint.toString());
		}

		final Cursor c = managedQuery(
				UploadQueueProvider.QueuedUploads.CONTENT_URI, null, where,
				whereArgs.toArray(new String[0]),
				UploadQueueProvider.QueuedUploads.DEFAULT_SORT_ORDER);

		return c;
	}

	public void uploadBegun(long queueId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					mAdapter.refresh();
				} // if
			} // run()
		});
	} // uploadBegun()

	/**
	 * Refreshes the queue list after an upload finishes
	 */
	public void uploadComplete(final long id, final Uri uploadedUri) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					// queue has been modified, requery the current cursor
					mAdapter.getCursor().requery();
					// Progress is reset to 0 for the finished row.
					mAdapter.progressUpdate(id, 0);
					mAdapter.notifyDataSetChanged();
				} // if
			} // run()
		});
	} // uploadComplete()

	public void uploadFailed(final long id, final Uri uploadedUri,
			final String message, final UploadService.UploadResult authResult) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The error alert is shown even when the adapter is down. An authentication
				// failure also switches the screen back to the login views.
				mApp.alertError(UploadQueueActivity.this, null, message);
				if (mAdapter != null) {
					mAdapter.progressUpdate(id, 0);
				} // if

				if (authResult == UploadService.UploadResult.AUTH_FAILURE) {
					resetAuthenticatedViews();
				} // if
			} // run()
		});
	} // uploadFailed()

	public void uploadWillRetry(final long queueId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					mAdapter.progressUpdate(queueId, 0);
				}
			}
		});
	}

	/**
	 * Updates the progress shown for an upload in the queue
	 * 
	 * @param progress percent complete
	 */
	public void uploadProgress(final long id, final Uri uploadedUri,
			final int progress) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					mAdapter.progressUpdate(id, progress);
				} // if
			} // run()
		});
	} // uploadProgress()

	public void uploadCancelled(final long queueId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					CacheManager.freeMemoryResources();
					System.gc();

					mAdapter.refresh();
				} // if
			} // run()
		});
	}

	public void uploadAllCancelled() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					mAdapter.refresh();
				} // if
			} // run()
		});
	}

	public void uploadEnvChange() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					mAdapter.refresh();
				} // if
			} // run()
		});
	} // uploadEnvChange()

	// From HelpContext
	@Override
	public String getHelpHashtag() {
		return HELP_HASH;
	}
	
	@Override
	public String getHelpTracking() {
		return HELP_TRACKING;
	} // getHelpTracking()
	
	/**
	 * Splits incoming media into URIs not yet queued (kept in their original order) and a flag for
	 * whether any URI was uploaded before. The getters are only meaningful after doInBackground
	 * has run.
	 */
	abstract class CheckMediaTask extends SimpleAsyncTask {

		private List<Uri> checkedMedia;

		private Collection<Uri> incomingMedia;

		private UploadQueue uploadQueue;

		private boolean alreadyUploaded;

		public CheckMediaTask(Collection<Uri> incomingMedia,
				UploadQueue uploadQueue) {
			this.incomingMedia = incomingMedia;
			this.uploadQueue = uploadQueue;
		}

		@Override
		protected void doInBackground() {
			checkedMedia = new ArrayList<Uri>(incomingMedia.size());
			for (Uri uri : incomingMedia) {
				// Can't send an image that is already enqueued for upload
				if (uploadQueue.isQueued(uri)) {
					if (Log.isLoggable(TAG, Log.INFO)) {
						Log.i(TAG,
								"Skipping enqueue of media, already enqueued: "
										+ uri.toString());
					} // if
				} else {
					checkedMedia.add(uri);
				} // if

				if (HistoryProvider.isPreviouslyUploaded(
						UploadQueueActivity.this, uri)) {
					if (Log.isLoggable(TAG, Log.INFO)) {
						Log
								.i(TAG,
										"Media has already been uploaded, will need user confirmation");
					}
					alreadyUploaded = true;
				}
			} // for
		}

		public List<Uri> getCheckedMedia() {
			return checkedMedia;
		}
		
		public boolean isAlreadyUploaded() {
			return alreadyUploaded;
		}
	}

}
