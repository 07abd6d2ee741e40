/*
 * Shows a grid of media, either from one album or from a search term, and picks the mode from the
 * previous-screen value read from the launching intent. onActivityCreated builds the API response
 * listeners first and then calls startupProc, which starts either safeFetchAlbumMedia or
 * startSearchMedia; each of these installs a new adapter whose results come back through the
 * shared media-list listener, which switches between the grid and the empty state. Action-bar
 * items share, download, describe, delete or upload to the album, or start a contextual action
 * mode for moving, deleting or sharing several items. For a multiple share, link and image fetches
 * are counted under SHARE_MEDIAS_LOCK, and the share launches only when both counters are back at
 * zero. A single loadingDialog field is shared by every long operation, and whichever callback
 * finishes first dismisses it.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.BaseFragmentActivity;
import com.bellazo.android.activity.MediaDetailActivity;
import com.bellazo.android.activity.PbFragmentActivityWithAd;
import com.bellazo.android.activity.SigninActivity;
import com.bellazo.android.adapter.ChunkedAlbumMediaViewAdapter;
import com.bellazo.android.adapter.ElasticSearchMediaViewAdapter;
import com.bellazo.android.adapter.FullAlbumMediaViewAdapter;
import com.bellazo.android.adapter.MediaDetailAdapter;
import com.bellazo.android.adapter.MediaViewAdapter;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbDownloadService;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.util.ActionBarListener;
import com.bellazo.android.util.AlbumUtils;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.ShareMedia;
import com.bellazo.android.util.ShareUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.ClientUserMediaIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;
import com.bellazo.api.client.util.MediaAssociation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the click, menu, search, refresh and adapter move/delete callbacks itself, so grid
 * taps, sign-in buttons, host menu items and selection changes all arrive at this one instance and
 * share its fields.
 */
public class AlbumMediaViewFragment extends Fragment implements PbFragment,
				PbSearchableFragment, PbRefreshableFragment,
				AdapterView.OnItemClickListener, ActionBarListener, View.OnClickListener, MediaViewAdapter.MoveDeleteListener {
	protected Logger logger = LoggerFactory
			.getLogger(AlbumMediaViewFragment.class);

	/**
	 * Raw listener for media-list responses. Adapters never get it directly; they get the
	 * UI-handler wrapper below.
	 */
	private ApiResponseListener<List<Media>> apiMediaListResponseListener;
	private UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener;
	/**
	 * Filled from the application's current album in onActivityCreated or getMenuResId when not
	 * set. A null value means the fragment is not tied to an album object.
	 */
	private Album selectedAlbum = null;
	/**
	 * Last term passed to startSearchMedia. It is stored even when the search is rejected, and
	 * refresh, retry, share and detail navigation reuse it.
	 */
	private String currentSearchTerm = null;
	
	public static final String INTENT_KEY_USER_ID = "user_id";
	public static final String INTENT_KEY_MEDIA_LIST_ID = "media_list_id";
	public static final String INTENT_KEY_SEARCH_TERM = "search_term";
	public static final String INTENT_KEY_PREVIOUS_SCREEN = "media_previous_screen";
	
	/**
	 * The three PREVIOUS_SCREEN values are class names, compared with equals against the
	 * INTENT_KEY_PREVIOUS_SCREEN extra.
	 */
	public static final String PREVIOUS_SCREEN_ALBUM = AlbumMediaViewFragment.class.getName();
	public static final String PREVIOUS_SCREEN_BROWSE = BrowseFragment.class.getName();
	public static final String PREVIOUS_SCREEN_SIGNED_OUT = SignedOutFragment.class.getName();
	/**
	 * Decides album mode or search mode for startup, refresh, retries, item clicks and sharing.
	 * Any other value leaves most of those branches doing nothing.
	 */
	private String previousScreen;
	
	private GridView gridView;
	/**
	 * Cell width in pixels from onCreateView. For example, a 1080-pixel-wide screen with 4 columns
	 * gives 270, and integer division makes 1081 also give 270.
	 */
	private int adapterImageSize;
	private MediaViewAdapter adapter;
	private int gridNumColumns = 4;
	/**
	 * Set when leaving for the detail screen or the move screen, so that the next onResume reloads
	 * the list once and then clears it.
	 */
	private boolean hasRequestedMove = false;
	/**
	 * First visible grid position saved in onPause and restored by the post in onResume.
	 */
	private int currentPosition;
	
	private AlbumUtils albumUtils;
	
	private TextView contextActionbarTitleView;
	private ActionMode mActionMode;
	/**
	 * Menu resource for the next action mode. It must be assigned before startActionMode, because
	 * onCreateActionMode inflates it and onActionItemClicked branches on it.
	 */
	private int cabMenuResId;
	/**
	 * Maps each share item added at runtime to the target it launches. It is rebuilt every time
	 * the share action mode is created.
	 */
	private Map<MenuItem, ResolveInfo> shareMenuItemsResolveInfoMap;
	/**
	 * Holds the download and copy-links items. Choosing one of these shares without fetching image
	 * files.
	 */
	private Set<MenuItem> customMenuItemsSet;
	private ApiResponseListener<List<Media>> apiDeleteResponseListener;
	private UIHandlerApiResponseListener<List<Media>> deleteUIHandlerApiResponseListener;
	/**
	 * Kept so that the retry button in the delete error dialog can resend the same list. It is
	 * cleared once a delete succeeds.
	 */
	private List<Media> mediaSelectedForDelete;
	private ApiResponseListener<List<Album>> apiAlbumListResponseListener;
	 /**
	  * Album to fetch. It stays null in search mode, and safeFetchAlbumMedia then does nothing.
	  */
	 private ClientUserAlbumIdentifier albumID;
	 
	 /**
	  * One progress dialog reference shared by loading, deleting and sharing. Each new dialog
	  * overwrites it, and response handlers dismiss it and set it to null.
	  */
	 private ProgressDialog loadingDialog;
	 
	 
	 // Multiple media share variables
	private volatile int pendingMediaFetches;
	/**
	 * Number of outstanding image fetches for the current share; the field above counts
	 * outstanding link fetches. Both are reset, increased and decreased under SHARE_MEDIAS_LOCK,
	 * and launchMultipleShare runs when both read zero.
	 */
	private volatile int pendingImageFetches;
	/**
	 * These two lists hold every listener and wrapper created for the current share.
	 * performMultipleShare replaces them with new lists each time.
	 */
	private List<ApiResponseListener<Media>> fetchMediasApiResponseListeners;
	private List<ApiResponseListener<File>> fetchImagesApiResponseListeners;
	/**
	 * Results collected for the current share, filled by direct adds and by successful fetch
	 * callbacks.
	 */
	private List<ShareMedia> mediasToShare;
	/**
	 * Guards the share counters and mediasToShare across performMultipleShare and the fetch
	 * callbacks.
	 */
	private final Object SHARE_MEDIAS_LOCK = new Object(){};
	
	/**
	 * Delay used by the retry runnable inside the media-list listener before it calls
	 * adapter.fetchMedia again.
	 */
	public static int FETCH_RETRY_WAIT_IN_MILLIS = 4000;
	private static int MAX_RETRIES = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The column count set here is also used to size the cells
		// below.
		View v = inflater.inflate(R.layout.album_media_view, null);
		gridView = (GridView) v.findViewById(R.id.album_media_gridview);
		DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		int width = display.widthPixels;
		gridView.setOnItemClickListener(this);
		gridView.setNumColumns(gridNumColumns);
		// Divides the screen width, not the container width, by the column count, so cells are
		// square only when the grid fills the screen horizontally.
		adapterImageSize = width / gridNumColumns;
		return v;
	}

	/**
	 * Creates the listeners before startupProc, because startupProc starts fetches that report
	 * through them. It also wires buttons that must already exist in the activity's layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// define the apiResponseListeners
		this.apiMediaListResponseListener = new ApiResponseListener<List<Media>>() {
			// Counts runs of the delayed retry and is only logged.
			int retries = 0;

			private void doRetry() {
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						adapter.fetchMedia();
						if (logger.isDebugEnabled())
							logger.debug("handler retries: " + retries);
						retries++;
					}

				}, FETCH_RETRY_WAIT_IN_MILLIS);
			}

			@Override
			public void onApiResponse(ApiResponse<List<Media>> response) {
				// Returns early when the fragment is detached, since every branch below
				// dereferences getActivity().
				if (getActivity() == null)
					return;
				// if we get an error from the server then we'll put up an empty
				// message
				if (response.getResponseCode() == 200) {
					// When the adapter accepts the new data, the grid is shown and the empty
					// layout hidden. Otherwise the empty state appears only if the adapter still
					// holds no items, so earlier results stay visible.
					if (adapter.updateMediaList(response.getData())) {
						getActivity().findViewById(
								R.id.album_media_empty_state_layout)
								.setVisibility(View.GONE);
						getActivity().findViewById(R.id.album_media_gridview)
								.setVisibility(View.VISIBLE);
					} else {
						if (adapter.getCount() < 1) {
							getActivity().findViewById(
									R.id.album_media_empty_state_layout)
									.setVisibility(View.VISIBLE);
							getActivity().findViewById(R.id.album_media_gridview)
									.setVisibility(View.GONE);
							TextView emptyAlbumText = (TextView) getActivity().findViewById(R.id.textView1);
							// Search mode gets a no-results message; album mode gets the
							// empty-album text.
							if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
								emptyAlbumText.setText(R.string.browse_search_no_results);
							} else {
								emptyAlbumText.setText(R.string.album_media_empty);
							}
						}
					}
				} else {
					// A maintenance exception shows its user message in a dialog instead of the
					// timeout or empty handling.
					if (response.getApiException() instanceof MaintenanceException) {
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());	
					} else {
						// we couldn't fetch all images because the request timeout
						if(response.getApiException().getHttpResponseCode() == 408){
							
							// A 408 response gets a non-cancelable dialog. Retry reruns the album
							// fetch or the search, depending on previousScreen, and cancel only
							// closes the dialog.
							AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
							dialog.setMessage(getString(R.string.album_media_server_timeout));
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (PREVIOUS_SCREEN_ALBUM.equals(previousScreen)) {
										safeFetchAlbumMedia(true);
									} else if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
										startSearchMedia(currentSearchTerm);
									}
								}
							});
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}});
							
							dialog.show();

						}
						
						// After any non-maintenance error the empty layout is shown only when
						// nothing is loaded. The grid's visibility is not changed here.
						if (adapter.getCount() < 1) {
							getActivity().findViewById(
									R.id.album_media_empty_state_layout)
									.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// Runs for every response, success or failure, so the dialog from
				// safeFetchAlbumMedia or startSearchMedia always closes here.
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY; // return cached
																// listing
			}
		};
		// then bind it to an actvity specific handler
		this.mediaListUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(
				this.getActivity(), this.apiMediaListResponseListener);

		// Falls back to the album held by the application when none was set on this fragment.
		if (this.selectedAlbum == null) {
			this.selectedAlbum = ((PbApplication) this.getActivity()
					.getApplication()).getAlbum();
		}
		
		// On success the saved selection is dropped and the list reloads through refresh(). On
		// failure a dialog offers a retry that resends mediaSelectedForDelete.
		this.apiDeleteResponseListener = new ApiResponseListener<List<Media>>() {
			@Override
			public void onApiResponse(ApiResponse<List<Media>> response) {
				if(loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog  = null;
				}
				// if we get an error from the server then we'll put up an empty
				// message
				if (response.getResponseCode() == 200) {
					mediaSelectedForDelete = null;
					refresh();
				} else {
					if (response.getApiException() instanceof MaintenanceException) {
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());	
					} else {
						AlertDialog deleteErrorDialog = new AlertDialog.Builder(
								getActivity()).create();
						deleteErrorDialog
								.setMessage(getString(R.string.album_media_delete_error));
						deleteErrorDialog.setCancelable(false);
	
						deleteErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
								getString(R.string.dialog_retry),
								new DialogInterface.OnClickListener() {
	
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										performDeleteMedia(mediaSelectedForDelete);
									}
								});
		
						deleteErrorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getString(R.string.dialog_cancel),
								new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
		
						deleteErrorDialog.show();
					}
				}	
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return null;
			}
		};
		this.deleteUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(
				this.getActivity(), this.apiDeleteResponseListener);
		
		// Scans the returned album list for the entry whose id matches albumID and uses it as the
		// activity title. An album with no parent id is the root and gets the library title
		// instead of its name.
		this.apiAlbumListResponseListener = new ApiResponseListener<List<Album>>() {

			@Override
			public void onApiResponse(ApiResponse<List<Album>> response) {
				if(response.success()){
					List<Album> list = response.getData();
					for (Album item : list) {
						if(albumID != null){
							 if(item.getId() == albumID.getId()){
								if(item.getParentId() == null){
									getActivity().setTitle(getActivity().getString(R.string.library_root_album_title));
								}else{
									getActivity().setTitle(item.getName());
								}
							 }
						 }
					}
				     
				} else {
					if (response.getApiException() instanceof MaintenanceException) {
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());	
					}
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
			}
		};
		
		// add button click listeners
		getActivity().findViewById(R.id.album_signin_button).setOnClickListener(this);
		getActivity().findViewById(R.id.album_signup_button).setOnClickListener(this);
		
		// Reads the extra only when the field is empty. The intent must carry extras, since
		// getExtras() is dereferenced directly.
		if (previousScreen == null || previousScreen.equals("")) {
			previousScreen = getActivity().getIntent().getExtras().getString(INTENT_KEY_PREVIOUS_SCREEN);
		}
		
		startupProc();
	}
	
	/**
	 * Dismisses the loading dialog if one is still showing.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	
	/**
	 * Get the position of where the user left off.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Restored in onResume by posting setSelection after the adapter is notified.
		this.currentPosition = gridView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host activity must be a BaseFragmentActivity, or this cast throws.
		BaseFragmentActivity act = (BaseFragmentActivity) this.getActivity();
		act.prepareFragment(this);
		// Tries to get the saved media title before trying to get the album title.
			String title = ((PbApplication) getActivity().getApplication()).getCurrentMediaViewTitle();
			Album album = ((PbApplication) getActivity().getApplication()).getAlbum();

			// A saved media-view title wins. The album title is used only when the application's
			// current album has the same id as selectedAlbum.
			if (title != null && !title.equals("")) {
				this.getActivity().setTitle(title);
			} else if (album != null && album.getId() == selectedAlbum.getId()) {
				this.getActivity().setTitle(album.getTitle());
			}
		// this is a refresh for the move
		if (adapter != null){
			// this should trigger the grid image download and thus a "refresh"
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reloads only after the detail or move screen was opened from here, then
					// clears the flag so later resumes do not refetch.
					if(hasRequestedMove){
						refresh();
						hasRequestedMove = false;
					}
					adapter.notifyDataSetChanged();
				if (logger.isDebugEnabled())
					logger.debug("onclick currentPosition: " + currentPosition);
				// Posted to the grid's queue so the selection is applied after the grid handles
				// the data change above.
				gridView.post(new Runnable() {
					@Override
					public void run() {
						gridView.setSelection(currentPosition);
					}
				});
				}});
		}
		
	}

	/**
	 * Chooses album mode when previousScreen is the album screen. Otherwise it chooses search mode
	 * when it came from browse or a search term was passed. In either case it then sets the
	 * sign-in frame visibility.
	 */
	public void startupProc() {
		String realSearchTerm = this.getActivity().getIntent().getExtras()
				.getString(INTENT_KEY_SEARCH_TERM);
		if (this.previousScreen != null
				&& this.previousScreen.equals(PREVIOUS_SCREEN_ALBUM)) {
			// Without an album object, the album is identified from the intent. A missing id reads
			// as -1, and a missing or empty user id also finishes the activity.
			if (this.selectedAlbum == null) {
				long albumId = this.getActivity().getIntent().getExtras()
						.getLong(INTENT_KEY_MEDIA_LIST_ID, -1);
				String userId = this.getActivity().getIntent().getExtras()
						.getString(INTENT_KEY_USER_ID);

				if (albumId == -1 || userId == null || userId.equals("")) {
					// invalid intent extras, finish the activity
					this.getActivity().finish();
					return;
				} 
				this.albumID = new ClientUserAlbumIdentifier(albumId, new ClientUserIdentifier(userId));
				
			} else {
				// With an album object, its id and owner id form the identifier used for fetching.
				this.albumID =  new ClientUserAlbumIdentifier(selectedAlbum.getId(), new ClientUserIdentifier(selectedAlbum.getOwnerId()));
			}
			if (selectedAlbum != null) {
				getActivity().setTitle(selectedAlbum.getTitle());
			}
			// Shows the loading dialog. The album title set just above may later be replaced by
			// the album-list listener.
			safeFetchAlbumMedia(true);
		} else if ((this.previousScreen != null && this.previousScreen
				.equals(PREVIOUS_SCREEN_BROWSE)) || (realSearchTerm != null && !realSearchTerm.equals(""))) {
			// finish() does not return, so the lines below still run; startSearchMedia itself
			// ignores a null or empty term.
			if (realSearchTerm == null || realSearchTerm.length() == 0) {
				this.getActivity().finish();
			}
			getActivity().setTitle(realSearchTerm);
			startSearchMedia(realSearchTerm);
			Appboy.getInstance(this.getActivity()).logCustomEvent("mobile_search");
		}
		
		// The sign-in and sign-up buttons are visible only when the application has no signed-in
		// user.
		User currentUser = ((PbApplication) getActivity().getApplication()).getSignedInUser();
		if (currentUser == null) {
			getActivity().findViewById(R.id.album_signin_button_frame).setVisibility(View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.album_signin_button_frame).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing in search mode (albumID null) or when detached. Each call builds a new adapter,
	 * so earlier adapter state is dropped and the grid starts again from the first fetch.
	 */
	private void safeFetchAlbumMedia(boolean showLoading) {
		if (this.albumID != null && this.getActivity() != null) {
			if(showLoading){
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setMessage(getActivity().getString(R.string.media_view_loading_dialog));
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
				loadingDialog.show();
			}
			
			// Fetches the user's album list, sorted by title, only so that
			// apiAlbumListResponseListener can set the title. It runs alongside the media fetch.
			PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(
					getActivity(), ApiResources.getInstance(this.getActivity())
					.getUserIdentifier(), new AlbumTitleAscendingComparator(), 
					new UIHandlerApiResponseListener<List<Album>>(this.getActivity(), this.apiAlbumListResponseListener));
			
			// The chunked or full album adapter is chosen by the static flag on
			// MediaDetailAdapter. Both report to the same media-list listener.
			if (MediaDetailAdapter.USE_CHUNKED_ALBUM) {
				this.adapter = new ChunkedAlbumMediaViewAdapter(this.albumID, this.getActivity(),
						gridView, adapterImageSize,
						this.mediaListUIHandlerApiResponseListener);
			} else {
				this.adapter = new FullAlbumMediaViewAdapter(this.albumID, this.getActivity(),
						gridView, adapterImageSize,
						this.mediaListUIHandlerApiResponseListener);
			}
			this.adapter.setMoveDeleteListener(this);
			this.gridView.setAdapter(this.adapter);
			// Clears PbImageVideoService's image priority queue before the new adapter starts its
			// own fetch.
			PbImageVideoService.clearFetchImagePriorityQueue();
			this.adapter.fetchMedia();
		}
	}

	/**
	 * Stores the term before validating it, so refresh and retry reuse whatever was last
	 * requested, even null. A valid term replaces the adapter with a search adapter and shows the
	 * loading dialog.
	 */
	@Override
	public void startSearchMedia(String searchTerm) {
		Activity activity = this.getActivity();
		this.currentSearchTerm = searchTerm;
		if (searchTerm == null || searchTerm.length() == 0 || activity == null) {
			return;
		}
				
		// Overwrites any existing loadingDialog reference. The media-list listener dismisses
		// whichever dialog the field holds when the response arrives.
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(activity.getString(R.string.media_view_loading_dialog));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		
		this.adapter = new ElasticSearchMediaViewAdapter(searchTerm,
				this.getActivity(), gridView, adapterImageSize,
				this.mediaListUIHandlerApiResponseListener);
		this.adapter.setMoveDeleteListener(this);
		this.gridView.setAdapter(this.adapter);
		PbImageVideoService.clearFetchImagePriorityQueue();
		this.adapter.fetchMedia();
		activity.setTitle(searchTerm);
	}

	@Override
	public Integer getTitleResId() {
		return R.string.browse_title;
	}

	/**
	 * Browse mode, taken from the intent extra or the field, wins. Then a non-root album (with a
	 * parent id) gets the album menu, a root album gets the root menu, and no album gives null.
	 */
	@Override
	public Integer getMenuResId(Activity activity) {
		// "album" option has different permissions/different menu
		if (this.selectedAlbum == null) {
			this.selectedAlbum = ((PbApplication) activity.getApplication())
				.getAlbum();
		}
		// Reads the intent directly as well as the field, so browse mode is recognised even when
		// previousScreen is not yet set.
		String prevScreen = activity
				.getIntent().getExtras()
				.getString(INTENT_KEY_PREVIOUS_SCREEN);
		if ((prevScreen != null && prevScreen
				.equals(PREVIOUS_SCREEN_BROWSE))
				|| (this.previousScreen != null && this.previousScreen.equals(PREVIOUS_SCREEN_BROWSE))) {
			return R.menu.browse_media_view;
		} else if (this.selectedAlbum != null
				&& this.selectedAlbum.getParentId() != null) {// non-root album
			return R.menu.album_media_view;
		} else if (this.selectedAlbum != null) {
			return R.menu.album_media_view_root;
		}
		return null;
	}
	
	@Override
	public boolean shouldDisplayAd(Activity currentActivity) {
		return true;
	}

	@Override
	public boolean displayUpNavigation(Activity activity) {		
		return true;
	}

	@Override
	public boolean allowLoggedOut() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// In selection mode a tap toggles the item through the adapter. Otherwise it opens the
		// detail screen at the tapped position, with the current item count as the list size.
		if(adapter.isSelectable()) {
			adapter.onItemSelected(v);
		} else {
			Intent intent = new Intent(getActivity(), MediaDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("MediaDetailActivity.currentPage", position);
			bundle.putInt("MediaDetailActivity.listSize",
					adapter.getCount());
			
			// Album mode needs selectedAlbum for the owner and album id extras. Without it an
			// error dialog is shown and nothing is started.
			if (PREVIOUS_SCREEN_ALBUM.equals(previousScreen)) {
				if (this.selectedAlbum == null) {
					// pop up situation here....
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.getActivity());
					builder.setMessage(
							this.getActivity().getString(
									R.string.album_media_not_found))
							.setTitle(
									this.getActivity().getString(
											R.string.album_media_error));
					builder.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
					return;
				}
				
				bundle.putString("MediaDetailActivity.userId", this.selectedAlbum.getOwnerId());
				bundle.putBoolean("MediaDetailActivity.displayingAlbum", true);
				bundle.putLong("MediaDetailActivity.albumId", this.selectedAlbum.getId());
				// Makes onResume reload the album once when the user comes back from the detail
				// screen.
				hasRequestedMove = true;
			} else if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
				// Search mode passes the current term so the detail screen can page through the
				// same results.
				bundle.putBoolean("MediaDetailActivity.displayingSearch", true);
				bundle.putString("MediaDetailActivity.searchTerm", this.currentSearchTerm);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onActionBarMenuItemSelected(MenuItem item) {
		// Every handled id returns true, even when its branch does nothing. Unknown ids return
		// false so the host can handle them.
		switch (item.getItemId()) {
		
		case R.id.menu_share_album:
			PbShareDialog shareDialog = new PbShareDialog();
			// Album mode shares the album object and browse mode shares the search term. Any other
			// mode falls through to return true without a dialog.
			if (PREVIOUS_SCREEN_ALBUM.equals(previousScreen)) {
				if (this.selectedAlbum == null) {
					// pop up situation here....
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.getActivity());
					builder.setMessage(
							this.getActivity().getString(
									R.string.album_media_not_found))
							.setTitle(
									this.getActivity().getString(
											R.string.album_media_error));
					builder.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
					return true;
				}
				FragmentManager fragMan = getActivity().getSupportFragmentManager();
				shareDialog = PbShareDialog.newInstance(this.selectedAlbum);
				shareDialog.show(fragMan, PbShareDialog.class.getSimpleName());
				return true;
			} else if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
				FragmentManager fragMan = getActivity().getSupportFragmentManager();
				shareDialog = PbShareDialog.newInstance(this.currentSearchTerm);
				shareDialog.show(fragMan, PbShareDialog.class.getSimpleName());
				return true;
			}
			return true;
		
		case R.id.menu_share_multiple_photos:
			// Toggles selection mode, clears any previous selection, and starts the share action
			// mode. cabMenuResId is set first because onCreateActionMode reads it.
			if(adapter != null){
				adapter.setSelectable(!adapter.isSelectable());
				adapter.clearSelected();
				adapter.notifyDataSetChanged();
				cabMenuResId = R.menu.album_media_share_context;
				mActionMode = getActivity().startActionMode(mActionModeCallback);
			}
			return true;
			
		case R.id.menu_download_album:
			List<Media> mediaList = null;
			if(adapter != null){
				mediaList = adapter.getMediaList();
			}
			// Downloads only when the adapter has items. It logs an analytics event, then passes
			// every item's file URL and the album name to PbDownloadService.
			if (mediaList != null && mediaList.size() > 0) {
				Tracker gaTracker = ((PbApplication) getActivity().getApplication()).getGaTracker();
				HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
					.setCategory("share")
					.setAction("share_album")
					.setLabel("save_to_phone");
				gaTracker.send(hitBuilder.build());
				
		    	final ArrayList<String> mediaURLs = new ArrayList<String>();
				for (Media media : mediaList) {
					mediaURLs.add(media.getFileUrl());
				}
				
				Activity activity = getActivity();
				Intent downloadIntent = new Intent(activity.getApplicationContext(), PbDownloadService.class);
				downloadIntent.putExtra("com.bellazo.android.commons.service.PbDownloadService.ALBUM_MEDIA_URLS", mediaURLs);
				String albumName;
				// Needs selectedAlbum here. A root album, which has no parent id, is named with
				// the library title.
				if (selectedAlbum.getParentId() == null) {
					albumName = getActivity().getString(R.string.library_root_album_title);
				} else {
					albumName = selectedAlbum.getName();
				}
				downloadIntent.putExtra("com.bellazo.android.commons.service.PbDownloadService.ALBUM_NAME", albumName);
				activity.startService(downloadIntent);
			}
			return true;
		case R.id.menu_album_info:
			// Creates a new AlbumUtils each time to show the info dialog for selectedAlbum.
			albumUtils = new AlbumUtils();
			albumUtils.showAlbumInfoDialog(getActivity(), selectedAlbum);
			return true;
		case R.id.menu_move_delete_photos:
			// Same as the share branch, but the action mode gets the move and delete menu.
			if(adapter != null){
				adapter.setSelectable(!adapter.isSelectable());
				adapter.clearSelected();
				adapter.notifyDataSetChanged();
				cabMenuResId = R.menu.album_media_selected_view;
				mActionMode = getActivity().startActionMode(mActionModeCallback);
			}
			return true;
		case R.id.menu_delete_album:
			// Asks for confirmation, then shows a progress dialog while the album is deleted. A
			// 200 response finishes the activity; a maintenance error shows its message; other
			// errors only close the dialog.
			String tempDialogTitle = getString(R.string.delete_album) + " " + this.selectedAlbum.getTitle() + " ?";
			new AlertDialog.Builder(getActivity())
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setTitle(tempDialogTitle)
		    .setMessage(R.string.delete_album_message)
		    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.delete_album_progress_message), true);
		        	PbAlbumService.deleteAlbum(getActivity(), selectedAlbum, 
		        			new UIHandlerApiResponseListener<Album>(getActivity(), 
		        					new ApiResponseListener<Album>() {
										@Override
										public void onApiResponse(ApiResponse<Album> response) {
											if(loadingDialog != null){
												loadingDialog.dismiss();
												loadingDialog = null;
											}
											if(response.getResponseCode() == 200){
												getActivity().finish();
											} else {
												if (response.getApiException() instanceof MaintenanceException) {
													DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
															response.getApiException().getUserMessage());	
												} 
											}
										}

										@Override
										public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
											return null;
										}
		        			}));
		    }
		 })
		    .setNegativeButton(android.R.string.cancel, null).show();
			return true;
		case R.id.upload_photos:
			Intent manualUploadIntent = new Intent(getActivity(),
					PbFragmentActivityWithAd.class);
			manualUploadIntent.putExtra(
					"PbFragmentActivityWithAd.fragment_to_display",
					PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.ManualUploadFragment.ordinal());
			// Puts this class name in the intent and stores selectedAlbum in the application
			// before opening the manual upload screen.
			manualUploadIntent.putExtra("com.bellazo.android.fragment.INTENT_KEY_FROM", this.getClass().getName());
			((PbApplication) getActivity().getApplication()).setAlbum(selectedAlbum);
			startActivity(manualUploadIntent);
			return true;
		case R.id.refresh_album:
			// Unlike refresh(), the album branch shows the loading dialog.
			if (PREVIOUS_SCREEN_ALBUM.equals(previousScreen)) {
				safeFetchAlbumMedia(true);	
			} else if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
				startSearchMedia(currentSearchTerm);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Passes the selection through the application's setItemsToMove, leaves selection mode, and
	 * opens the move screen by the fragment enum's ordinal. The flag makes onResume reload
	 * afterwards.
	 */
	private void beginMovePhotos(List<Media> selectedMedia) {
		((PbApplication) getActivity().getApplication()).setItemsToMove(selectedMedia);
		
		Intent moveIntent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
		PbFragmentActivityWithAd.PbNonRootFragmentsWithAds fragmentActivityWithAds = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.MoveSelectionFragment;
		adapter.setSelectable(false);
		Bundle extras = new Bundle();
		extras.putInt(
				"PbFragmentActivityWithAd.fragment_to_display",
				fragmentActivityWithAds.ordinal());
		moveIntent.putExtras(extras);
		startActivity(moveIntent);
		hasRequestedMove = true;
	}
	
	/**
	 * Confirms first. Only the delete button records the list for a possible retry and sends the
	 * request.
	 */
	private void beginDeletePhotos(List<Media> selectedMedia) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.album_media_areyousure);
		builder.setNegativeButton(R.string.album_media_dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		// Captured in a final local so the button listener can use it after this method returns.
		final List<Media> selectedMediaFinal = selectedMedia;
		builder.setPositiveButton(R.string.album_media_dialog_delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mediaSelectedForDelete = selectedMediaFinal;
						performDeleteMedia(selectedMediaFinal);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons are ignored.
		switch (v.getId()) {
			case R.id.album_signin_button:
				Intent signinIntent = new Intent(getActivity(),
					SigninActivity.class);
				getActivity().startActivity(signinIntent);
				break;
			case R.id.album_signup_button:
				Bundle bnd = new Bundle();
				Intent intent = new Intent(this.getActivity(), PbFragmentActivityWithAd.class);
				bnd.putInt("PbFragmentActivityWithAd.fragment_to_display", PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.SignUpFragment.ordinal());
				intent.putExtras(bnd);
		        // Replaces the activity's own intent with the sign-up intent, so later getIntent()
		        // reads in this activity see these extras instead of the original ones.
		        getActivity().setIntent(intent);
		        startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemAdded(List<Media> checked) {
		// The first selected item reveals the action group that onCreateActionMode hid. The title
		// then shows the count, for example 3 for three items, through the format string.
		if(checked.size() == 1){
			mActionMode.getMenu().setGroupVisible(R.id.multi_select_group, true);
		}
		contextActionbarTitleView.setText(String.format(getResources().getString(R.string.album_media_title_selected), checked.size()));
	}

	@Override
	public void onItemRemoved(List<Media> checked) {
		// Removing the last item restores the prompt title and hides the action group again.
		if(checked.size() == 0){
			contextActionbarTitleView.setText(getResources().getString(R.string.album_media_title_select_media));
			mActionMode.getMenu().setGroupVisible(R.id.multi_select_group, false);
		} else {
			contextActionbarTitleView.setText(String.format(getResources().getString(R.string.album_media_title_selected), checked.size()));
		}
	}
	
	/**
	 * Builds the contextual menu from cabMenuResId and routes its clicks. Destroying the mode
	 * always leaves selection mode.
	 */
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
	    @Override
	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	    	
	        MenuInflater inflater = mode.getMenuInflater();
	        inflater.inflate(cabMenuResId, menu);
	        // In share mode two custom items, download and copy links, are added at orders 0 and 1
	        // and kept in customMenuItemsSet. A submenu at order 2 lists the sorted share targets.
	        // Item ids come from hashCode values.
	        if(cabMenuResId == R.menu.album_media_share_context){
	        	List<ResolveInfo> shareOptions = ShareUtils.getMultipleMediaShareOptionsSorted(getActivity(), false);
	        	MenuItem tempMenuItem;
	        	ResolveInfo tempShareOption;
	        	shareMenuItemsResolveInfoMap = new HashMap<MenuItem, ResolveInfo>();
	        	PackageManager pm = getActivity().getPackageManager();
	        	int menuItemCount = 0;
	        	
	        	customMenuItemsSet = new HashSet<MenuItem>();
	        	
	        	tempShareOption = ShareUtils.getDownloadCustomShareOption(getActivity());
	        	tempMenuItem = menu.add(R.id.multi_select_group, tempShareOption.hashCode(), menuItemCount, tempShareOption.loadLabel(pm));
	        	tempMenuItem.setIcon(tempShareOption.icon);
	        	tempMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        	shareMenuItemsResolveInfoMap.put(tempMenuItem, tempShareOption);
	        	customMenuItemsSet.add(tempMenuItem);
	        	
	        	tempShareOption = ShareUtils.getCopyLinksCustomShareOption(getActivity());
	        	tempMenuItem = menu.add(R.id.multi_select_group, tempShareOption.hashCode(), ++menuItemCount, tempShareOption.loadLabel(pm));
	        	tempMenuItem.setIcon(tempShareOption.icon);
	        	tempMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        	shareMenuItemsResolveInfoMap.put(tempMenuItem, tempShareOption);
	        	customMenuItemsSet.add(tempMenuItem);

	        	
	        	SubMenu submenu = menu.addSubMenu(R.id.multi_select_group, new String("Share_Submenu").hashCode(), ++menuItemCount, R.string.share_multiple_providers);
	    	    submenu.setIcon(R.drawable.ic_action_overflow);
	        	// The order counter restarts so submenu entries are numbered from 0 within the
	        	// submenu.
	        	menuItemCount = 0;
	             for(ResolveInfo nextShareOption : shareOptions){
	            	 tempMenuItem = submenu.add(R.id.multi_select_group, nextShareOption.hashCode(), menuItemCount++, nextShareOption.loadLabel(pm));
	            	 tempMenuItem.setIcon(nextShareOption.loadIcon(pm));
		        	 shareMenuItemsResolveInfoMap.put(tempMenuItem, nextShareOption);
	             }

	        	
	        }
	    	LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        View customNav = li.inflate(R.layout.actionbar_title, null);
			contextActionbarTitleView = (TextView) customNav.findViewById(R.id.actionbar_title);
		    contextActionbarTitleView.setText(getResources().getString(R.string.album_media_title_select_media));
			mode.setCustomView(customNav);
	        // Hidden until onItemAdded sees the first selection, so actions cannot run on an empty
	        // selection.
	        mode.getMenu().setGroupVisible(R.id.multi_select_group, false);
	        return true;
	    }

	    @Override
	    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	        // Returns false because nothing in the menu is updated after creation.
	        return false;
	    }

	    @Override
	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	    	boolean handled = true;
	    	// A mapped item starts a multiple share. Items outside customMenuItemsSet, the
	    	// external targets, need image files fetched. An unmapped item is reported as
	    	// unhandled.
	    	if(cabMenuResId == R.menu.album_media_share_context){
	    		ResolveInfo chosenResolveInfo = shareMenuItemsResolveInfoMap.get(item);
	    		if(chosenResolveInfo != null){
	    			
	    			boolean shouldFetchImages = false;
	    			
	    			// If this isn't a custom item, we will fetch Images
	    			if(!customMenuItemsSet.contains(item)){
	    				shouldFetchImages = true;
	    			}
	    			
	    			performMultipleShare(shareMenuItemsResolveInfoMap.get(item), shouldFetchImages);
	    			
	    		} else {
	    			handled = false;
	    		}
	    	} else {
	    		switch (item.getItemId()) {
	            case R.id.menu_move_photos:
	            	// The selection is copied before mode.finish(), whose onDestroyActionMode
	            	// clears the adapter's selection.
	            	beginMovePhotos(new ArrayList<Media>(adapter.getSelected()));
	                mode.finish();
	                break;
	            case R.id.menu_delete_photos:
	            	beginDeletePhotos(new ArrayList<Media>(adapter.getSelected()));
	                mode.finish();
	                break;
	            default:
	                handled = false;
	                break;
	        }
	    	}
	        
	        
	        return handled;
	    }

	    @Override
	    public void onDestroyActionMode(ActionMode mode) {
	        // Runs on every exit from the mode, whether finished from code or dismissed by the
	        // user, and turns off selection mode.
	        mActionMode = null;
	        if(adapter != null){
				adapter.setSelectable(false);
				adapter.clearSelected();
				adapter.notifyDataSetChanged();
			}
	    }
	};

	@Override
	public void refresh() {
		// Album mode reloads without a loading dialog. Search mode goes through startSearchMedia,
		// which always shows one.
		if (PREVIOUS_SCREEN_ALBUM.equals(previousScreen)) {
			safeFetchAlbumMedia(false);
		} else if (PREVIOUS_SCREEN_BROWSE.equals(previousScreen)) {
			startSearchMedia(currentSearchTerm);
		}
	}
	
	/**
	 * Sends the delete request, leaves selection mode, and shows a progress dialog that the delete
	 * listener dismisses on response.
	 */
	private void performDeleteMedia(List<Media> selectedMedia){
		PbMediaService.deleteMedia(getActivity(), ApiResources.getInstance(
				 getActivity()).getUserIdentifier(), selectedMedia, deleteUIHandlerApiResponseListener);
		adapter.setSelectable(false);
		loadingDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.album_media_delete_media), true);
	}
	
	/**
	 * Resets the share state, then sorts each selected item. One with no link codes gets a link
	 * fetch, which can chain an image fetch. One with links that needs an image gets an image
	 * fetch. Any other item is added at once. Items whose determineMediaType value is 2 never get
	 * an image fetch.
	 */
	private void performMultipleShare(ResolveInfo resolveInfo, boolean fetchImages){
		// Callbacks take the same lock, so they cannot change the counters or the list while this
		// loop issues requests.
		synchronized(SHARE_MEDIAS_LOCK) {
			
			mediasToShare = new ArrayList<ShareMedia>();
			
			fetchImagesApiResponseListeners = new ArrayList<ApiResponseListener<File>>();
			fetchMediasApiResponseListeners = new ArrayList<ApiResponseListener<Media>>();
			
			pendingImageFetches = 0;
			pendingMediaFetches = 0;
			
			for(Media nextMedia : adapter.getSelected()){		        		
				boolean shouldFetchImageForThisMedia = false;
				if(fetchImages && MediaUtils.determineMediaType(nextMedia) != 2){
					shouldFetchImageForThisMedia = true;
				}
				
				if(nextMedia.getLinkcodes() == null){
					performFetchMediaLinks(nextMedia, resolveInfo, shouldFetchImageForThisMedia, false);
				} else if(shouldFetchImageForThisMedia) {
					performFetchImage(nextMedia, resolveInfo, false);
				} else {
					mediasToShare.add(new ShareMedia(nextMedia));
				}
			}
			
			// With nothing pending, the share launches at once. Otherwise a dialog waits. For
			// example, three items where one lacks link codes and images are wanted give one
			// pending link fetch and two pending image fetches. When the link fetch succeeds, it
			// adds a third image fetch before the zero check, so the launch waits for all three
			// images.
			if(pendingMediaFetches == 0 && pendingImageFetches == 0){
				launchMultipleShare(resolveInfo);	
			} else {
				loadingDialog = new ProgressDialog(getActivity());
				loadingDialog.setMessage(getActivity().getString(R.string.share_multiple_fetching_images));
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
				loadingDialog.show();
			}
			
		}
	}
	
	/**
	 * Runs once both counters reach zero. It closes the wait dialog, clears the selection and ends
	 * the action mode, then shows an error for an empty list or launches the tracked share.
	 */
	private void launchMultipleShare(ResolveInfo resolveInfo){
		if(logger.isDebugEnabled()){
			logger.debug("launchMultipleShare");
		}
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		adapter.setSelectable(false);
		adapter.clearSelected();
		adapter.notifyDataSetChanged();
		// mActionMode must still be set here; it is the mode started from the share menu item.
		mActionMode.finish();
		

        if(mediasToShare == null || mediasToShare.size() <= 0){
			DialogUtils.showError(getActivity(), null, R.string.share_multiple_no_photos_error);
		} else {

			Activity activity = getActivity();
			Tracker gaTracker = ((PbApplication) activity.getApplication()).getGaTracker();
			ShareUtils.launchMultipleMediaShareIntentAndTrack(activity, gaTracker, resolveInfo, mediasToShare);

		}
	}
	
	/**
	 * Requests the media with its LINKCODES association. Success decrements the link counter and
	 * either starts an image fetch or adds the result. A failure other than maintenance offers
	 * retry, which calls again with isRetry true so the item is not counted twice, or cancel,
	 * which uncounts it and may launch the share without it.
	 */
	private void performFetchMediaLinks(Media media, ResolveInfo resolveInfo, boolean shouldFetchImage, boolean isRetry){
		ApiResponseListener<Media> tempApiResponseListener = new ApiResponseListener<Media>() {

			@Override
			public void onApiResponse(ApiResponse<Media> response) {
				
				if (response.success()) {
					synchronized(SHARE_MEDIAS_LOCK) {
						// Decremented before any chained image fetch, whose own increment keeps
						// the launch check below from passing too early.
						pendingMediaFetches--;
						if(logger.isDebugEnabled()){
							logger.debug("Fetched Media with Links successfully, fetching in progress set to false");
						}
				        if(shouldFetchImage){
				        	performFetchImage(response.getData(), resolveInfo, false);
						} else {
							mediasToShare.add(new ShareMedia(response.getData()));
						}
				        
				        if(logger.isDebugEnabled()){
				        	logger.debug("Received successful media fetch, left pending = " + pendingMediaFetches);
				        }
						if(pendingMediaFetches == 0 && pendingImageFetches == 0){
							launchMultipleShare(resolveInfo);	
						}
					}
				} else {
					if (response.getApiException() instanceof MaintenanceException) {
						// A maintenance failure closes the wait dialog but leaves the counter as
						// it is.
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());	
					} else {
						AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				        dialog.setMessage(getString(R.string.media_detail_error_info));
				        dialog.setCancelable(false);
				        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int buttonId) {
				                    	performFetchMediaLinks(media, resolveInfo, shouldFetchImage, true);			                     
				                    	}
				                });
				        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int buttonId) {
				                    	dialog.dismiss();
				                    	synchronized(SHARE_MEDIAS_LOCK) {
					                    	pendingMediaFetches--;
											if(pendingMediaFetches == 0 && pendingImageFetches == 0){
												launchMultipleShare(resolveInfo);	
											}
				                    	}
				                     	}
				                });
				        // show it
				        dialog.show();
					}
				}

			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY; // return cached
																// listing
			}

		};
		
		// The request gets the UI-handler wrapper. Both the wrapper and the raw listener are kept
		// in the current share's list.
		UIHandlerApiResponseListener<Media> tempUIHander = new UIHandlerApiResponseListener<Media>(getActivity(), tempApiResponseListener);
		
		fetchMediasApiResponseListeners.add(tempApiResponseListener);
		fetchMediasApiResponseListeners.add(tempUIHander);
		
		
		// Only the first attempt for an item is counted. A retry reuses the slot that the failed
		// attempt did not release.
		if(!isRetry){
			pendingMediaFetches++;
		}
		
		List<MediaAssociation> mediaAssociations = new ArrayList<MediaAssociation>();
		mediaAssociations.add(MediaAssociation.LINKCODES);
		// The identifier is built from the media's own id, owner id and album id.
		MediaIdentifier mediaIdentifier = new ClientUserMediaIdentifier(media.getId(), new ClientUserIdentifier(media.getOwnerId()), new ClientUserAlbumIdentifier(media.getAlbumId()));
		
		PbMediaService.fetchUserMedia(getActivity(), mediaIdentifier,
				mediaAssociations, tempUIHander);
		
		if(logger.isDebugEnabled()){
			logger.debug("Fetching media with link codes, left pending = " + pendingMediaFetches);
		}
	}
	
	/**
	 * Fetches the media's image as a temporary file tagged share_temp. Success pairs the media
	 * with the file, and failures follow the same maintenance, retry and cancel handling as the
	 * link fetch.
	 */
	private void performFetchImage(Media media, ResolveInfo resolveInfo, boolean isRetry){
		
		ApiResponseListener<File> tempApiResponseListener = new ApiResponseListener<File>() {

			@Override
			public void onApiResponse(ApiResponse<File> response) {
				if (response.success()) {
					synchronized(SHARE_MEDIAS_LOCK) {
				        pendingImageFetches--;
				        if(logger.isDebugEnabled()){
				        	logger.debug("Fetched Image successfully, fetching in progress set to false");
				        }

				        // The file is stored with its media, so the share can attach the fetched
				        // image and not just the links.
				        mediasToShare.add(new ShareMedia(media, response.getData()));

				        if(logger.isDebugEnabled()){
				        	logger.debug("Received successful image fetch, left pending = " + pendingImageFetches);
				        }
						if(pendingMediaFetches == 0 && pendingImageFetches == 0){
							launchMultipleShare(resolveInfo);	
						}
					}
				} else {
					if (response.getApiException() instanceof MaintenanceException) {
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						DialogUtils.showError(getActivity(), R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());	
					} else {
						AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				        dialog.setMessage(getString(R.string.media_detail_error_info));
				        dialog.setCancelable(false);
				        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int buttonId) {
				                    	performFetchImage(media, resolveInfo, true);			                     
				                    	}
				                });
				        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int buttonId) {
				                    	dialog.dismiss();
				                    	synchronized(SHARE_MEDIAS_LOCK) {
				                    		pendingImageFetches--;
											if(pendingMediaFetches == 0 && pendingImageFetches == 0){
												launchMultipleShare(resolveInfo);	
											}
				                    	}
				                     	}
				                });
				        // show it
				        dialog.show();
					}
				}

			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY; // return cached
																// listing
			}
		};
		UIHandlerApiResponseListener<File> tempUIHander = new UIHandlerApiResponseListener<File>(getActivity(), tempApiResponseListener);
		
		fetchImagesApiResponseListeners.add(tempApiResponseListener);
		fetchImagesApiResponseListeners.add(tempUIHander);
		
		// As with link fetches, a retry does not add another pending count.
		if(!isRetry){
			pendingImageFetches++; 
		}
	
		PbImageVideoService.fetchTempFileForImage(getActivity(),
				media, "share_temp", tempUIHander);
		if(logger.isDebugEnabled()){
			logger.debug("Fetching image, left pending = " + pendingImageFetches);
		}
	}

}
