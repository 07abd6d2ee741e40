/*
 * Lets the user pick up to 60 images, either from the device gallery or from a remote album, then
 * caches each one as a GIF frame and opens the GIF edit screen with the frame URIs. onResume reads
 * the source from the launching intent, builds the matching adapter and attaches it to the grid;
 * the album adapter loads its list through apiMediaListResponseListener. The selection count
 * drives the action bar: it enables the done item and shows the count in the title. On done,
 * gallery items are cached right away, while album items are queued as prioritized image fetches
 * whose responses mediaApiResponseListener counts before it opens the editor or offers a retry.
 * selectedMediaList, uris and loadingDialog are shared by all of these paths.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.adapter.FullAlbumMediaViewAdapter;
import com.bellazo.android.adapter.GifMakerGalleryMediaAdapter;
import com.bellazo.android.adapter.MediaViewAdapter;
import com.bellazo.android.adapter.PbSelectableBaseAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.GifUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GifMakerMediaSelectionFragment extends Fragment implements
PbRootLevelFragment, ActionBarListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key holding one of the MEDIA_SELECTION_SOURCE_ values; onResume reads it on
	 * every resume.
	 */
	public static final String MEDIA_SELECTION_SOURCE_KEY = "gifMakerMediaSelectionTypeKey";

	/**
	 * Returned when the extra is absent; onResume then keeps the current source, and while the
	 * source is still this value onResume takes the album branch.
	 */
	public static final int MEDIA_SELECTION_SOURCE_UNDEFINED = -1;
	
	public static final int MEDIA_SELECTION_SOURCE_GALLERY = 1;
	public static final int MEDIA_SELECTION_SOURCE_ALBUM = 2;

	private static Logger logger = LoggerFactory.getLogger(GifMakerMediaSelectionFragment.class);

	/**
	 * When this changes, onResume drops the adapter so one of the matching kind is built.
	 */
	private int mediaSelectionSource = MEDIA_SELECTION_SOURCE_UNDEFINED;

	/**
	 * Progress dialog opened by onLoadingStart and cleared by onFinishedLoading; null means none
	 * is showing, which is what lets onLoadingStart open a new one.
	 */
	private AlertDialog loadingDialog;

	/**
	 * Album-only code casts this to MediaViewAdapter, which relies on the album branch of onResume
	 * having built a FullAlbumMediaViewAdapter.
	 */
	private PbSelectableBaseAdapter adapter;
	// number of columns used to compute the thumbnail width of the grid
	private int gridNumColumns = 4;

	/**
	 * Set by refreshActionBar(Menu); while it is null, refreshActionBar(int) changes nothing.
	 */
	private Menu actionBarMenu;

	/**
	 * Holds Media objects for the album source and LocalMediaItem objects for the gallery, as the
	 * casts in the two caching methods require.
	 */
	List<?> selectedMediaList;
	/**
	 * Cache URIs of the prepared frames, in selection order, handed to the edit screen; replaced
	 * with a new list on each done tap.
	 */
	ArrayList<String> uris;
	
	private UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener;
	private ApiResponseListener<List<Media>> apiMediaListResponseListener;


	private UIHandlerApiResponseListener<Bitmap> mediaUIHandlerApiResponseListener;
	/**
	 * Collects the bitmaps fetched for one done tap; it is passed to every queued fetch, so its
	 * counters describe the whole batch.
	 */
	private ApiResponseListener<Bitmap> mediaApiResponseListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View selfView = inflater.inflate(R.layout.gif_maker_media_selection, null);

		return selfView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);



		// Handles album list results: it fills the adapter on success and shows a maintenance
		// error or a timeout retry dialog on failure.
		apiMediaListResponseListener = new ApiResponseListener<List<Media>>() {

			int retries = 0;

			private void doRetry() {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						onLoadingStart(R.string.gif_maker_fetching_album_media);
						((MediaViewAdapter) adapter).fetchMedia();

						if (logger.isDebugEnabled()) logger.debug("handler retries: "+retries);
						++retries;
					}
				}, AlbumMediaViewFragment.FETCH_RETRY_WAIT_IN_MILLIS);
			}

			@Override
			public void onApiResponse(ApiResponse<List<Media>> apiResponse) {

				// Late responses after the fragment is detached are dropped, because every branch
				// reads views through the activity.
				if (getActivity()!=null) {

					if (apiResponse.getResponseCode() == HttpStatus.SC_OK) {
						// A true result switches from the empty state to the grid; on false, the
						// empty message is shown only if the adapter holds nothing, so existing
						// items stay visible.
						if (((MediaViewAdapter)adapter).updateMediaList(apiResponse.getData())) {
							getActivity().findViewById(R.id.album_media_empty_state_layout).setVisibility(View.GONE);
							getActivity().findViewById(R.id.media_selection_gridview).setVisibility(View.VISIBLE);
						}
						else {
							if (adapter.getCount() < 1) {
								getActivity().findViewById(R.id.album_media_empty_state_layout).setVisibility( View.VISIBLE);
								getActivity().findViewById(R.id.media_selection_gridview).setVisibility(View.GONE);
								TextView text = (TextView) getActivity().findViewById(R.id.textView1);
								text.setText(R.string.album_media_empty);

							}	
						}
					} else {

						if (apiResponse.getApiException() instanceof MaintenanceException) {
							DialogUtils.showError(getActivity(),
									R.string.maintenance_mode_title,
									apiResponse.getApiException().getUserMessage());

						}
						else 
							if (apiResponse.getApiException().getHttpResponseCode() == 408) {

								// HTTP 408 (request timeout) gets a non-cancelable dialog whose
								// retry refetches the list and reopens the loading dialog.
								AlertDialog dialog = new AlertDialog.Builder(
										getActivity()).create();
								dialog.setMessage(getString(R.string.album_media_server_timeout));
								dialog.setCancelable(false);
								// Positive button fetches the album media again.
								dialog.setButton(DialogInterface.BUTTON_POSITIVE,
										getString(R.string.dialog_retry),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												onLoadingStart(R.string.gif_maker_fetching_album_media);
												((MediaViewAdapter) adapter).fetchMedia();
											}
										});

								// Negative button dismisses the alert and leaves the user where it was.
								dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
										getString(R.string.dialog_cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();

											}
										});
								dialog.show();

							}

						// After any failure the empty-state layout is shown only when nothing is
						// loaded; the grid's visibility is left as it was.
						if (adapter.getCount() < 1) {
							getActivity().findViewById(R.id.album_media_empty_state_layout).setVisibility(
									View.VISIBLE);
						}
					}

					// Closes the dialog opened before fetchMedia, either in onResume or by the
					// timeout retry button.
					onFinishedLoading();
				}

			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}

		};

		// The album adapter is given this wrapper, built with the activity, rather than the raw
		// listener.
		mediaListUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(
				getActivity(),apiMediaListResponseListener);
		
		
		
		// Counts bitmap responses for the current batch: an OK, non-recycled bitmap is written to
		// the GIF cache and its URI appended to uris, while a recycled bitmap or a non-OK code
		// adds to failureCount.
		mediaApiResponseListener = new ApiResponseListener<Bitmap>() {

			int responsesReceivedCount = 0;
			int failureCount = 0;
			
			@Override
			public void onApiResponse(ApiResponse<Bitmap> apiResponse) {
				// A detached fragment resets both counters, so a batch cut short does not carry
				// its counts into the next one.
				if (getActivity() == null) {
					responsesReceivedCount = 0;
					failureCount = 0;
					return;
				}
				responsesReceivedCount++;
				
				if (logger.isDebugEnabled()) logger.debug("response count: "+responsesReceivedCount);

				if (apiResponse.getResponseCode() == HttpStatus.SC_OK) {
					
					if ((!apiResponse.getData().isRecycled())) {
						Uri uri;
						try {
							// An IOException here still counts as a response but not as a failure;
							// for example, 3 selected with one write error gives 3 responses, 0
							// failures and 2 URIs, so the editor opens with 2 frames.
							uri = GifUtils.addBitmapToGifCache(getActivity().getApplicationContext(), apiResponse.getData());
							if (uri!=null) { 
								uris.add(uri.toString());
								if (logger.isDebugEnabled()) logger.debug("adding uri "+uri.toString());
								if (logger.isDebugEnabled()) logger.debug("total uris: "+uris.size());
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else {
						
						if (logger.isDebugEnabled()) logger.debug("response failure ("+failureCount+") bitmap is recycled "+apiResponse.getRequestId());
						failureCount++;

					}

				} else {
					
					if (logger.isDebugEnabled()) logger.debug("response failure ("+failureCount+") response code: "+apiResponse.getResponseCode());
					failureCount++;

				}


				// The batch ends when responses equal the selection size; for example, 5 selected
				// with one non-OK reply gives failureCount 1 on the fifth response, so the alert
				// is shown instead of the editor. selectedMediaList must not change while fetches
				// are outstanding.
				if (responsesReceivedCount == selectedMediaList.size()) {

					onFinishedLoading();
					if (logger.isDebugEnabled()) logger.debug("uris full: "+uris.size()+" going to edit");
					
					// The editor opens only when every response succeeded and at least one frame
					// was cached.
					if (uris.size()>0 && failureCount==0) {
						showGifEditFragment(uris);
					}
					else {
						//some or all of the images failed to load
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								doAlertNoImagesAvailable(responsesReceivedCount, failureCount);
							}
						});
					}
					
					// Resetting here lets the retry button start a fresh batch from zero.
					responsesReceivedCount = 0;
					failureCount = 0;
				}

			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}

		};

	}
	
	/**
	 * Retry requeues the whole selection; addPhotobucketMediaItemsToCache replaces uris, so frames
	 * from the failed batch are not kept.
	 */
	private void doAlertNoImagesAvailable(int responsesReceivedCount, int failureCount) {
		
		Activity activity = getActivity();
		
		// Create the AlertDialog
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setMessage(getActivity().getString(R.string.gif_maker_media_didnt_load_error));
		dialog.setCancelable(false);
		// Positive button fetches the selected media again
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.dialog_retry),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						onLoadingStart(R.string.gif_maker_fetching_album_media);
						addPhotobucketMediaItemsToCache();

					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				activity.getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// dismiss dialog, cancels the action
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null) {
			((BaseFragmentActivity) getActivity()).prepareFragment(this);
		}

		// the source type indicates if we are fetching and displaying albums
		// or gallery entries
		int tmpMediaSelectionSource = getActivity().getIntent().getIntExtra(MEDIA_SELECTION_SOURCE_KEY, MEDIA_SELECTION_SOURCE_UNDEFINED);
		// Only a defined source that differs from the current one resets the adapter; with the
		// extra absent or unchanged, the existing adapter and its selection survive the resume.
		if (tmpMediaSelectionSource != MEDIA_SELECTION_SOURCE_UNDEFINED 
				&& tmpMediaSelectionSource != mediaSelectionSource) {

			// the source for fetching the data has changed so delete the
			// adapter
			adapter = null;
			mediaSelectionSource = tmpMediaSelectionSource;
		}

		// Both ids come from the launching intent; the album id defaults to -1 when the extra is
		// missing.
		long albumId = getActivity().getIntent().getLongExtra("MediaDetailActivity.albumId", -1);
		String userId = getActivity().getIntent().getStringExtra("MediaDetailActivity.userId");


		DisplayMetrics metrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width split across gridNumColumns gives the thumbnail size; for example, 1080 px
		// over 4 columns gives 270 px.
		int mediaColumnWidth = metrics.widthPixels;
		GridView gridView = (GridView) getActivity().findViewById(R.id.media_selection_gridview);

		// clear any image requests from other views that were queued
		PbImageVideoService.clearFetchImagePriorityQueue();

		// A new adapter is built only on the first resume or after the source changed.
		if (adapter == null) {

			if (mediaSelectionSource == MEDIA_SELECTION_SOURCE_GALLERY) {
				adapter = new GifMakerGalleryMediaAdapter(getActivity(), mediaColumnWidth / gridNumColumns, this);

			} else {
				// The dialog opened here is closed by apiMediaListResponseListener when the list
				// arrives.
				onLoadingStart(R.string.gif_maker_fetching_album_media);
				adapter = new FullAlbumMediaViewAdapter(new ClientUserAlbumIdentifier(albumId, new ClientUserIdentifier(userId)),
						getActivity(), gridView, mediaColumnWidth / gridNumColumns, this.mediaListUIHandlerApiResponseListener);
				((MediaViewAdapter) adapter).setShadeNonImageThumbnails(true);
				((MediaViewAdapter) adapter).setSelectable(true);
				((MediaViewAdapter) adapter).fetchMedia();
			}


			// Caps the selection at 60 and resets the title and done item to the nothing-selected
			// state.
			adapter.setMaxAllowed(60);
			updateCheckedCount(0);
		}

		gridView.setAdapter(adapter);

		// only tapping into the item click of the remote photos
		if (mediaSelectionSource == MEDIA_SELECTION_SOURCE_GALLERY) {
			// Gallery taps are not routed through onItemClick; the gallery adapter is given this
			// fragment instead.
			gridView.setOnItemClickListener(null);
		} else {
			gridView.setOnItemClickListener(this);
		}
		
		// Reapplies the title and done state for a selection that survived the resume.
		if (this.selectedMediaList!=null) this.updateCheckedCount(this.selectedMediaList.size());
	}

	/**
	 * Nulling the field lets the next onLoadingStart open a new dialog.
	 */
	public void onFinishedLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * The dialog is assigned inside the posted runnable, so the null check only blocks later calls
	 * once that runnable has run.
	 */
	public void onLoadingStart(final int rId) {
		if (loadingDialog == null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					loadingDialog = ProgressDialog.show(getActivity(), null,
							getActivity().getString(rId), true /* indeterminate */);
				}
			});
		}
	}

	/**
	 * Keeps the caller's list itself, which the done handler and the album fetch later iterate.
	 */
	public void updateCheckedCount(List<?> selectedMedia) {
		this.selectedMediaList = selectedMedia;
		updateCheckedCount(selectedMedia.size());
	}

	public void updateCheckedCount(int checkedCount) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateCheckedCount(" + checkedCount + ")");
		}
		refreshActionBar(checkedCount);
	}


	/**
	 * Starts the ad-hosting activity, choosing the edit fragment by its enum ordinal and passing
	 * the frame URIs as a string list extra.
	 */
	private void showGifEditFragment(ArrayList<String> uris) {

		Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
		intent.putExtra("PbFragmentActivityWithAd.fragment_to_display",
				PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.GifMakerEditFragment.ordinal());

		intent.putStringArrayListExtra("com.bellazo.android.fragment.GifMakerEditFragment.gifFrameURIs", uris);
		startActivity(intent);


	}

	@Override
	public Integer getTitleResId() {
		return R.string.gif_maker_selection_title;
	}

	@Override
	public Integer getMenuResId(Activity activity) {
		return R.menu.gif_maker_media_selection;
	}

	@Override
	public boolean shouldDisplayAd(Activity activity) {
		return false;
	}

	@Override
	public boolean allowLoggedOut() {
		return false;
	}

	@Override
	public boolean displayUpNavigation(Activity activity) {
		return true;
	}

	@Override
	public List<Integer> getHideMenuResIds() {
		return null;
	}

	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {

		boolean menuHandled = true;

		switch (item.getItemId()) {

		case R.id.menu_gif_maker_selection_done:
			// If no selection has been reported yet, the adapter's current selection is used.
			if (selectedMediaList==null) {
				if (adapter!=null) selectedMediaList = adapter.getSelected();
			}
			
			// With an empty selection nothing happens, yet the item still counts as handled.
			if (selectedMediaList!=null && selectedMediaList.size()>0 ) {
				
				uris = new ArrayList<String>();
				
				onLoadingStart(R.string.gif_maker_preparing_media_for_edit);
				
				// The gallery path is synchronous: the frames are cached on this thread and the
				// editor opens right after, even if some items produced no URI.
				if (this.mediaSelectionSource == MEDIA_SELECTION_SOURCE_GALLERY) {
	
					addGalleryMediaItemsToCache();
					onFinishedLoading();
					showGifEditFragment(uris);
				}
				else {
				
					// The album path is asynchronous; mediaApiResponseListener closes the dialog
					// and decides whether the editor opens.
					addPhotobucketMediaItemsToCache();
				}
			}
			
			break;
		default:
			menuHandled = false;
		}

		return menuHandled;
	}

	/**
	 * Queues one 320x320 fetch per selected item with a falling priority, so fetches follow
	 * selection order; for example, 3 items get 120, 119 and 118, and the 60-item cap keeps the
	 * lowest at 61.
	 */
	private void addPhotobucketMediaItemsToCache() {
		uris = new ArrayList<String>();
		int counter = 0;
		
		for (Object selected : selectedMediaList) {
			
			if (logger.isDebugEnabled()) logger.debug("queueing media ("+counter+") "+selected);
			//decreasing priority so the fetches follow the selection order
			int priority = 120 - counter;
			
			PbImageVideoService.fetchImageWithPriorityQueue(getActivity().getApplicationContext(), (Media) selected, 
					mediaApiResponseListener, 320, 320, priority);
			counter++;
		}
	}
	
	/**
	 * Appends to the uris list created by the done handler instead of making its own; each item's
	 * thumbnail is scaled to 320 before it is cached.
	 */
	private void addGalleryMediaItemsToCache() {
		
		for (Object selected : selectedMediaList) {
			
			Uri uri = null;
			
			try {
				LocalMediaItem item = (LocalMediaItem) selected;
				
				
				uri = GifUtils.addBitmapToGifCache(getActivity().getApplicationContext(), item.getScaledThumbnail(getActivity().getApplicationContext(), 320));
				
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (uri!=null) uris.add(uri.toString());
		}
	}


	/**
	 * Handles only album taps, and a tile whose transparency overlay is visible is ignored, which
	 * matches the adapter's shading of non-image thumbnails.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		//only allow clicks on image types
		if (mediaSelectionSource == MEDIA_SELECTION_SOURCE_ALBUM) {
			if (view.findViewById(R.id.alpha_transparency_view).getVisibility()
					!= View.VISIBLE) {

				((MediaViewAdapter)adapter).onItemSelected(view);
				this.selectedMediaList = adapter.getSelected();
				this.updateCheckedCount(selectedMediaList.size());
			}
		}
	}

	/**
	 * Called with the action bar menu once it exists; it stores the menu and applies the current
	 * selection count, or 0 if none has been reported.
	 */
	public void refreshActionBar(Menu mainMenuResource) {

		this.actionBarMenu = mainMenuResource;

		if (logger.isDebugEnabled()) logger.debug("refreshActionBar actionBarMenu: "+actionBarMenu);

		if (this.selectedMediaList!=null) { 
			refreshActionBar(this.selectedMediaList.size());
		}
		else {
			refreshActionBar(0);
			if (logger.isDebugEnabled()) logger.debug("refreshActionBar selectedMediaList is NULL ");
		}
	}

	/**
	 * Enables done only for a positive count and shows the selected and total counts in the title,
	 * for example 3 of 40; with 0 selected, the plain title returns.
	 */
	private void refreshActionBar(int numSelected) {

		if (logger.isDebugEnabled()) logger.debug("refreshActionBar2 actionBarMenu: "+actionBarMenu);

		if (getActivity()!=null && actionBarMenu != null) {

			boolean showMenuItems = false;

			if ((numSelected) > 0) {
				showMenuItems = true;
			}

			MenuItem menuItem = actionBarMenu.findItem(R.id.menu_gif_maker_selection_done);

			if (menuItem != null) {
				menuItem.setEnabled(showMenuItems);
			}

			//display the number of images selected in the title
			if (showMenuItems) {
				getActivity().setTitle(String.format(getResources().getString(R.string.gif_maker_selection_count_title), numSelected, adapter.getCount()));
			}
			else {
				getActivity().setTitle(getResources().getString(R.string.gif_maker_selection_title));
			}

			if (logger.isDebugEnabled()) logger.debug("refreshActionBar2 showMenuItems: "+showMenuItems);
		}
	}
}
