package com.bellazo.android.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.activity.MediaDetailActivity;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbAlbumService;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.dialog.PbShareDialog;
import com.bellazo.android.gifmaker.GifMakerIntentService;
import com.bellazo.android.util.DialogUtils;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.api.client.exception.MaintenanceException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.AlbumTitleAscendingComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifMakerHomeAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	// Constants
	private static final int POPULAR_GRIDVIEW_NUM_COLUMNS = 2;
	private static final int YOURGIFS_GRIDVIEW_NUM_COLUMNS = 1;
	private static final int DEFAULT_VISIBLE_ITEM_COUNT = 20;
	private static final int THUMBNAIL_PRIORITY_MULTIPLIER = 10;

	// For Logging
	private Logger logger = LoggerFactory.getLogger(GifMakerHomeAdapter.class);

	// Global variables
	// State of Adapter
	private boolean isDisplayingPopular;
	private boolean adapterNeedsRefresh;
	private boolean broadcastReceiverRegistered;

	// Map Pending gifs to viewHolders
	private Map<String, GifMakerHomeViewHolder> pendingGIFSViewHolderMap;

	// Related to Fetching Popular Gifs from Photobucket
	private boolean currentlyFetchingPopularMedia;
	private ProgressDialog fetchingMediaLoadingDialog;

	// Helpers for Fetching Images
	private int itemViewHeightWidth;
	private Map<Integer, OptimizedFetchRequestKeys> pageRequestIdMap;

	// Priority of Fetching Images
	// As the user scrolls the priority of fetching any new images should
	// increase
	private Integer firstVisibleItem;
	private Integer visibleItemCount;
	private int firstPositionFullSizePriority;
	private int firstPositionThumbPriority;

	// Pagination Variables
	private List<Media> mediaList;
	private boolean hasMoreMedia;
	private int currentMediaLimit;
	private int currentMediaOffset;
	private int scrollToLastVisibleItem;

	// ApiResponseListener to respond to fetch Photobucket Popular Gif requests
	private ApiResponseListener<List<Media>> fetchPopularGifsApiResponseListener;
	private UIHandlerApiResponseListener<List<Media>> fetchPopularGifsUIHandlerApiResponseListener;

	// ApiResponseListener to respond to fetch your Gifs Photobucket Gif
	// requests
	private ApiResponseListener<List<Media>> fetchYourGifsApiResponseListener;
	private UIHandlerApiResponseListener<List<Media>> fetchYourGifsUIHandlerApiResponseListener;

	// ApiResponseListener to repsond to fetch user albums Photobucket requests
	private ApiResponseListener<List<Album>> fetchUserAlbumsApiResponseListener;
	private UIHandlerApiResponseListener<List<Album>> fetchUserAlbumsUIHandlerApiResponseListener;

	// Dialog Shown to inform User their Gifs are being fetched
	private AlertDialog fetchingInfoLoadingDialog;

	// BroadcastReceiver to respond to broadcasts from GifMakerIntentService
	private BroadcastReceiver pendingGIFProgressBroadcastReceiver;

	// Layout Variables
	private FragmentActivity activity;
	private GridView gridView;
	private View yourGifsEmptyView;
	private View popularEmptyView;
	private PbShareDialog shareImageDialog;

	// String Resources
	private String gifCreateProgressStringUnformatted;
	private String gifUploadProgressStringUnformatted;

	// User Variables
	private AlbumIdentifier usersGifAlbumId;
	private boolean userHasGifAlbum;

	public GifMakerHomeAdapter(FragmentActivity activity, GridView gridView, View popularEmptyView, View yourGifsEmptyView, boolean isDisplayingPopular) {
		// Setup global variables
		this.activity = activity;
		this.gridView = gridView;
		this.popularEmptyView = popularEmptyView;
		this.yourGifsEmptyView = yourGifsEmptyView;

		this.isDisplayingPopular = isDisplayingPopular;
		this.usersGifAlbumId = null;
		// True means the album is not yet known to be missing. It keeps startFetchingYourGifs
		// waiting for the album lookup instead of showing the empty view at once.
		this.userHasGifAlbum = true;
		this.adapterNeedsRefresh = false;
		this.broadcastReceiverRegistered = false;

		this.pendingGIFSViewHolderMap = new HashMap<String, GifMakerHomeViewHolder>();

		this.currentlyFetchingPopularMedia = false;

		this.itemViewHeightWidth = -1;
		this.pageRequestIdMap = new HashMap<Integer, OptimizedFetchRequestKeys>();

		this.firstVisibleItem = 0;
		this.scrollToLastVisibleItem = -1;
		this.visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;

		this.firstPositionFullSizePriority = DEFAULT_VISIBLE_ITEM_COUNT;
		this.firstPositionThumbPriority = DEFAULT_VISIBLE_ITEM_COUNT * THUMBNAIL_PRIORITY_MULTIPLIER;

		// Get resources
		this.gifCreateProgressStringUnformatted = activity.getString(R.string.gif_maker_home_progress_creating);
		this.gifUploadProgressStringUnformatted = activity.getString(R.string.gif_maker_home_progress_uploading);

		// Setup View
		if (isDisplayingPopular) {
			gridView.setNumColumns(POPULAR_GRIDVIEW_NUM_COLUMNS);
		} else {
			gridView.setNumColumns(YOURGIFS_GRIDVIEW_NUM_COLUMNS);
		}

		// Setup listeners
		this.initializeBroadcastReceiver();
		this.initializeApiResponseListeners();

		// Start fetching media according to current view
		PbImageVideoService.clearFetchImagePriorityQueue();
		if (isDisplayingPopular) {
			this.startFetchingPopularGifs();
		} else {
			this.startFetchingYourGifs();
		}

		// Start fetching users gif Album
		PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(activity, ApiResources.getInstance(activity).getUserIdentifier(),
				new AlbumTitleAscendingComparator(), this.fetchUserAlbumsUIHandlerApiResponseListener);

		gridView.setOnScrollListener(this);
	}

	public void updateIsDisplayPopular(boolean isDisplayingPopular) {
		if (this.isDisplayingPopular != isDisplayingPopular) {
			// The mode is updated before enableBroadcastReceivers, which refuses to register while
			// isDisplayingPopular is true.
			this.isDisplayingPopular = isDisplayingPopular;
			this.itemViewHeightWidth = -1;

			if (isDisplayingPopular) {
				gridView.setNumColumns(POPULAR_GRIDVIEW_NUM_COLUMNS);

				// Popular mode shows no pending gifs, so progress broadcasts are not needed and
				// the old holders are released.
				this.disableBroadcastReceivers();
				this.pendingGIFSViewHolderMap.clear();

				this.startFetchingPopularGifs();
			} else {
				gridView.setNumColumns(YOURGIFS_GRIDVIEW_NUM_COLUMNS);

				this.enableBroadcastReceivers();

				this.startFetchingYourGifs();
			}
		}
	}

	public void setAdapterNeedsRefresh() {
		this.adapterNeedsRefresh = true;
	}

	public void refreshIfAdapterNeeds() {
		if (this.adapterNeedsRefresh) {
			if (logger.isDebugEnabled()) {
				logger.debug("Refreshing Adapter");
			}
			this.adapterNeedsRefresh = false;
			// The current position is remembered so the popular listener can scroll back to it
			// once reloaded data reaches it.
			this.scrollToLastVisibleItem = this.gridView.getLastVisiblePosition();

			if (this.isDisplayingPopular) {
				this.startFetchingPopularGifs();
			} else {
				this.startFetchingYourGifs();
			}
		}
	}

	public void disableBroadcastReceivers() {
		if (logger.isDebugEnabled()) {
			logger.debug("Disabling BroadcastReceivers");
		}

		if (activity != null && broadcastReceiverRegistered) {
			try {
				activity.unregisterReceiver(pendingGIFProgressBroadcastReceiver);
				broadcastReceiverRegistered = false;
			} catch (Exception e) {
				// Just in case it's called twice
			}
		}
	}

	public void enableBroadcastReceivers() {
		if (logger.isDebugEnabled()) {
			logger.debug("Enabling BroadcastReceivers");
		}

		// Registration is allowed only in your-gifs mode, and the flag prevents registering twice.
		// The constructor never registers the receiver, so callers must call this method.
		if (activity != null && pendingGIFProgressBroadcastReceiver != null && !broadcastReceiverRegistered && !isDisplayingPopular) {
			IntentFilter filter = new IntentFilter("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_SUCCESS");
			filter.addAction("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_STARTED");
			filter.addAction("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_PROGRESS");
			filter.addAction("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_PROGRESS");
			activity.registerReceiver(pendingGIFProgressBroadcastReceiver, filter);
			broadcastReceiverRegistered = true;
		}
	}

	@Override
	public int getCount() {
		// mediaList stays null until the first reset, so the count is 0 until then.
		return mediaList != null ? mediaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		return (mediaList != null && position < mediaList.size()) ? mediaList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (logger.isDebugEnabled()) {
			logger.debug("Getting view for position " + position);
		}

		Media mediaItem = mediaList.get(position);

		GifMakerHomeViewHolder gifMakerHomeViewHolder;

		// Inflate view and defined view holder if needed
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gif_maker_home_item, null);

			// Cache the views
			ImageView thumbImageView = (ImageView) convertView.findViewById(R.id.gif_maker_home_item_thumb);
			ImageButton shareImageButton = (ImageButton) convertView.findViewById(R.id.gif_maker_home_item_share_button);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.gif_maker_home_item_progress_bar);
			TextView progressTextView = (TextView) convertView.findViewById(R.id.gif_maker_home_item_progress_text);

			// Construct the data view holder
			gifMakerHomeViewHolder = new GifMakerHomeViewHolder(position, mediaItem, thumbImageView, shareImageButton, progressBar,
					progressTextView, this.isDisplayingPopular);

			// Cache the view holder into the view
			convertView.setTag(gifMakerHomeViewHolder);
		} else {
			// Get view holder
			gifMakerHomeViewHolder = (GifMakerHomeViewHolder) convertView.getTag();
			if (logger.isDebugEnabled()) {
				logger.debug("Recycling view for position " + gifMakerHomeViewHolder.getPosition());
			}

			// Reset view holder values and media Item if different
			boolean shouldResetView = false;

			Media oldMedia = gifMakerHomeViewHolder.getGifMedia();

			// The view is reset when the position changes or the ids differ in either direction.
			// It is also reset when both items are pending and point to different local files.
			if (position != gifMakerHomeViewHolder.getPosition()) {
				shouldResetView = true;
			} else if (mediaItem.getId() != null && !mediaItem.getId().equals(oldMedia.getId())) {
				shouldResetView = true;
			} else if (oldMedia.getId() != null && !oldMedia.getId().equals(mediaItem.getId())) {
				shouldResetView = true;
			} else if (mediaItem.getId() == null && oldMedia.getId() == null) {
				// Both are pending, check to see if file url is different
				Uri newUri = ((GifMakerIntentService.PendingGIFMedia) mediaItem).getGifFileLocalUri();
				Uri oldUri = ((GifMakerIntentService.PendingGIFMedia) oldMedia).getGifFileLocalUri();
				if (!newUri.equals(oldUri)) {
					shouldResetView = true;
				}
			}

			if (shouldResetView) {
				gifMakerHomeViewHolder.thumbImageView.setImageDrawable(null);
				gifMakerHomeViewHolder.progressBar.setVisibility(View.GONE);
				gifMakerHomeViewHolder.progressTextView.setVisibility(View.GONE);

				// If this is a recycled view holder of a Pending GIF then ensure
				// it's not in our map so we don't update the view needlessly
				if (gifMakerHomeViewHolder.isHolderForPendingGIF()) {
					GifMakerIntentService.PendingGIFMedia pendingGIF = (GifMakerIntentService.PendingGIFMedia) gifMakerHomeViewHolder.getGifMedia();

					String gifFileUriString = pendingGIF.getGifFileLocalUri().toString();
					pendingGIFSViewHolderMap.remove(gifFileUriString);

					if (logger.isDebugEnabled()) {
						logger.debug("Recycling a view holder for pending gif, remove from map for position " + position + ", uri = "
								+ gifFileUriString);
					}
				}
			}

			gifMakerHomeViewHolder.initializeHolderValues(position, mediaItem, this.isDisplayingPopular);
		}

		// Calculate the dimensions (width/height) of the View to scale the image
		// thumbnails to display nicely on a GridView
		if (this.itemViewHeightWidth < 0) {
			// These column counts must match POPULAR_GRIDVIEW_NUM_COLUMNS and
			// YOURGIFS_GRIDVIEW_NUM_COLUMNS.
			int numColumns = 2;
			if (!this.isDisplayingPopular) {
				numColumns = 1;
			}
			this.itemViewHeightWidth = DisplayUtils.getDefaultScreenWidthPixels(activity) / numColumns;
		}

		// A null id marks a gif that is not yet uploaded. It is shown from its local file with
		// progress instead of being fetched from the server.
		if (mediaItem.getId() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Building a view for a pending gif media for position " + position);
			}
			// Check to see if we need to store this view holder
			GifMakerIntentService.PendingGIFMedia pendingGIFMedia = (GifMakerIntentService.PendingGIFMedia) mediaItem;
			String pendingGifUri = pendingGIFMedia.getGifFileLocalUri().toString();
			// A uri keeps the first holder registered for it until that holder is recycled for a
			// different item.
			if (!pendingGIFSViewHolderMap.containsKey(pendingGifUri)) {
				pendingGIFSViewHolderMap.put(pendingGifUri, gifMakerHomeViewHolder);
				if (logger.isDebugEnabled()) {
					logger.debug("Add to map for position " + position + ", uri = " + pendingGifUri);
				}
			}

			// Setup Local Image and Progress Bar
			this.loadLocalImage(gifMakerHomeViewHolder, pendingGIFMedia);
			// Before creation finishes, the bar shows create progress, and afterwards upload
			// progress. Both come from the media object, not from the broadcast extras.
			if (pendingGIFMedia.getHasBeenCreated()) {
				gifMakerHomeViewHolder.updateUploadProgress(pendingGIFMedia.getUploadProgress());
			} else {
				gifMakerHomeViewHolder.updateCreateProgress(pendingGIFMedia.getCreationProgress());
			}
		} else {
			// Fetch image using optimized call so only the full sized values get
			// fetched in order of the GridView items.
			this.fetchImage(gifMakerHomeViewHolder, mediaItem, position);
		}

		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fetch more popular gifs if the list is somewhat reaching the end
		if (this.isDisplayingPopular && !this.currentlyFetchingPopularMedia && (firstVisibleItem + visibleItemCount) > (this.currentMediaOffset - this.currentMediaLimit)) {
			this.fetchNextPopularGifs();
		}

		// Update priorities of items if the position changes
		if (this.firstVisibleItem.equals(firstVisibleItem) && this.visibleItemCount.equals(visibleItemCount)) {
			// Both values didn't change so no need to reset anything
		} else {
			// The item position changed so reset the fetch priorities

			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;

			// Increase the first position priorities by the number of items.
			// Increase by one extra if scrolling down to better ensure items
			// get updated correctly
			this.firstPositionFullSizePriority += visibleItemCount + 1;
			// The thumbnail base grows by ten times the new full size base, so thumbnail
			// priorities stay far above full size ones and each item's thumbnail outranks its full
			// image.
			this.firstPositionThumbPriority += this.firstPositionFullSizePriority * THUMBNAIL_PRIORITY_MULTIPLIER;
		}

		// Update the priority of the fetch calls for displaying images.
		// Use the currently set priority and count down for each item in the
		// list
		for (int i = firstVisibleItem; i <= (firstVisibleItem + visibleItemCount); i++) {
			OptimizedFetchRequestKeys requestKeys = this.pageRequestIdMap.get(i);
			if (requestKeys != null) {
				// Priorities count down from the first visible item. With a base of 27, positions
				// 10 to 16 get 27 down to 21.
				int placesFromFirst = i - firstVisibleItem;
				// Full Image First
				if (requestKeys.getFullImageKey() != null) {
					// Higher priority is higher number so subtract from original
					// priority
					int thisFullSizePriority = this.firstPositionFullSizePriority - placesFromFirst;
					PbImageVideoService.updateFetchImagePriority(requestKeys.getFullImageKey(), thisFullSizePriority);
					if (logger.isDebugEnabled()) {
						logger.debug("Updating priority for full image for page " + i + " requestId " + requestKeys.getFullImageKey() + " new priority "
								+ thisFullSizePriority);
					}
				}
				// Thumbnail Second
				if (requestKeys.getThumbnailKey() != null) {
					int thisThumbPriority = this.firstPositionThumbPriority - placesFromFirst;
					PbImageVideoService.updateFetchImagePriority(requestKeys.getThumbnailKey(), thisThumbPriority);
					if (logger.isDebugEnabled()) {
						logger.debug("Updating priority for thumbnail for page " + i + " requestId " + requestKeys.getThumbnailKey() + " new priority "
								+ thisThumbPriority);
					}
				}
			}
		}
	}

	private void startFetchingPopularGifs() {
		// Clearing the flag reopens the onScroll gate after a restart. fetchNextPopularGifs sets
		// it again when it actually sends a request.
		this.currentlyFetchingPopularMedia = false;

		// Setup Dialog
		if (fetchingMediaLoadingDialog != null) {
			fetchingMediaLoadingDialog.dismiss();
			fetchingMediaLoadingDialog = null;
		}

		fetchingMediaLoadingDialog = new ProgressDialog(activity);
		fetchingMediaLoadingDialog.setMessage(activity.getString(R.string.gif_maker_home_popular_loading));
		fetchingMediaLoadingDialog.setIndeterminate(true);
		fetchingMediaLoadingDialog.setCancelable(true);

		fetchingMediaLoadingDialog.show();

		// Reset Adapter List and fetch More Popular Media
		this.resetViewsAndList();
		// The page size must be set before fetchNextPopularGifs, which sends it as the request
		// limit.
		this.currentMediaLimit = 60;
		this.fetchNextPopularGifs();
	}

	private void showFetchingYourGifsDialog() {
		// Setup Dialog
		fetchingMediaLoadingDialog = new ProgressDialog(activity);
		fetchingMediaLoadingDialog.setMessage(activity.getString(R.string.gif_maker_home_yourgifs_loading));
		fetchingMediaLoadingDialog.setIndeterminate(true);
		fetchingMediaLoadingDialog.setCancelable(true);

		fetchingMediaLoadingDialog.show();
	}

	private void startFetchingYourGifs() {
		// Setup Dialog if needed
		if (this.fetchingMediaLoadingDialog != null) {
			this.fetchingMediaLoadingDialog.dismiss();
			this.fetchingMediaLoadingDialog = null;
		}

		// Reset list and fetch Pending Media first since this is local
		this.resetViewsAndList();
		List<GifMakerIntentService.PendingGIFMedia> allPendingGIFMedias = GifMakerIntentService.getPendingGIFMedias(activity);
		if (allPendingGIFMedias != null) {
			mediaList.addAll(allPendingGIFMedias);
			this.gridView.setVisibility(View.VISIBLE);
			this.notifyDataSetChanged();
		}

		// If there are no pending gifs, show some sort of loading UI cause of the api call
		if (this.mediaList.size() == 0) {
			this.showFetchingYourGifsDialog();
		}

		// Fetch album contents once we've grabbed the user's album id if one
		// exists
		this.currentMediaLimit = 150;
		// There are three states here. If the album is known, its contents are fetched. If the
		// user has no album, the empty view is shown. If the album lookup has not answered yet,
		// nothing happens, and the album listener calls this method again when it does.
		if (this.userHasGifAlbum && this.usersGifAlbumId != null) {
			this.fetchNextYourGifs();
		} else if (!this.userHasGifAlbum) {
			// If the user as no album, then dismiss the dialog and show the empty
			// text
			if (this.fetchingMediaLoadingDialog != null) {
				this.fetchingMediaLoadingDialog.dismiss();
				this.fetchingMediaLoadingDialog = null;
			}

			if (this.mediaList.isEmpty() && this.yourGifsEmptyView != null) {
				this.yourGifsEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void fetchNextPopularGifs() {
		if (this.hasMoreMedia) {
			if (logger.isDebugEnabled()) {
				logger.debug("Fetching next popular gifs, offset = " + this.currentMediaOffset + ", limit = " + this.currentMediaLimit);
			}
			currentlyFetchingPopularMedia = true;
			PbMediaService.searchMedia(activity, "animated gifs", this.currentMediaOffset, this.currentMediaLimit, this.fetchPopularGifsUIHandlerApiResponseListener);
		}
	}

	private void fetchNextYourGifs() {
		if (this.hasMoreMedia) {
			PbMediaService.fetchAlbumMedia(activity, this.usersGifAlbumId, this.currentMediaOffset, this.currentMediaLimit, this.fetchYourGifsUIHandlerApiResponseListener);
		}
	}

	private void resetViewsAndList() {
		this.gridView.setVisibility(View.GONE);
		if (this.yourGifsEmptyView != null) {
			this.yourGifsEmptyView.setVisibility(View.GONE);
		}
		if (this.popularEmptyView != null) {
			this.popularEmptyView.setVisibility(View.GONE);
		}
		mediaList = new ArrayList<Media>();
		this.currentMediaOffset = 0;
		this.hasMoreMedia = true;
	}

	private void initializeBroadcastReceiver() {
		// Setup BroadcastReceiver to receive updates from Service
		pendingGIFProgressBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (logger.isDebugEnabled()) {
					logger.debug("Received Broadcast");
				}

				// Don't bother with updates when we aren't displaying gifs we created
				if (!isDisplayingPopular) {
					String intentAction = intent.getAction();

					// Determine if this was a state change update (Success/New Create)
					// or an Intermediary Progress Update
					if (intentAction.equals("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_SUCCESS")) {
						if (logger.isDebugEnabled()) {
							logger.debug("Received Broadcast that Upload Was Successful");
						}

						// If we have a gif album to search on then instantly fetch images
						if (usersGifAlbumId != null) {
							startFetchingYourGifs();
						} else {
							// Else start fetching things and the fetcher will fetch albums
							// which will initate a fetch for gifs.
							showFetchingYourGifsDialog();
							userHasGifAlbum = true;
							PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(activity, ApiResources.getInstance(activity).getUserIdentifier(),
									new AlbumTitleAscendingComparator(), fetchUserAlbumsUIHandlerApiResponseListener);
						}
					} else if (intentAction.equals("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_STARTED")) {
						if (logger.isDebugEnabled()) {
							logger.debug("Received Broadcast that new GIF create started");
						}

						// A new gif was created, so refetch all gifs and update visible happenings
						startFetchingYourGifs();
					} else {
						// This broadcast from the Service is a progress update for a specified gif
						// Check if we received the Uri and if we're currently displaying it, then
						// update the view
						String pendingGIFUri = intent.getStringExtra("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_STRING_MEDIA_URI");
						// Progress broadcasts matter only for a gif that currently has a holder on
						// screen.
						if (pendingGIFSViewHolderMap.containsKey(pendingGIFUri)) {
							if (logger.isDebugEnabled()) {
								logger.debug("We do have a mapping for the broadcast Uri");
							}
							GifMakerHomeViewHolder holder = pendingGIFSViewHolderMap.get(pendingGIFUri);

							// We have a reference to the currently displayed holder,
							// refresh the GIF create / upload progress accordingly
							if (intentAction.equals("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_PROGRESS")) {
								int framesAdded = intent.getIntExtra("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_ADDED_FRAMES", 0);
								int framesTotal = intent.getIntExtra("com.bellazo.android.gifmaker.GifMakerIntentService.GIF_CREATE_TOTAL_FRAMES", 0);
								if (logger.isDebugEnabled()) {
									logger.debug("Received Broadcast for create progress, added = " + framesAdded + ", total = " + framesTotal);
								}

								// Update Create Progress on UI Thread
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							} else if (intentAction.equals("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_ACTION_UPLOAD_PROGRESS")) {
								long bytesSent = intent.getLongExtra("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES_SENT", 0);
								long bytesTotal = intent.getLongExtra("com.bellazo.android.gifmaker.GifMakerIntentService.BROADCAST_INTENT_EXTRA_LONG_TOTAL_BYTES", 0);
								if (logger.isDebugEnabled()) {
									logger.debug("Received Broadcast for upload progress, sent = " + bytesSent + ", total = " + bytesTotal);
								}

								// Update Upload Progress on UI Thread
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							}
						} else {
							if (logger.isDebugEnabled()) {
								logger.debug("We don't have a mapping for the broadcast Uri");
							}
						}
					}
				}
			}
		};
	}

	private void initializeApiResponseListeners() {
		// ApiResponseListeners to respond to fetch Photobucket Popular Gif requests
		fetchPopularGifsApiResponseListener = new ApiResponseListener<List<Media>>() {
			@Override
			public void onApiResponse(ApiResponse<List<Media>> response) {
				// Responses that arrive after switching to your gifs are dropped.
				if (isDisplayingPopular) {
					if (fetchingMediaLoadingDialog != null) {
						fetchingMediaLoadingDialog.dismiss();
						fetchingMediaLoadingDialog = null;
					}

					if (response.success()) {
						List<Media> responseMedia = response.getData();

						int responseSize = responseMedia.size();
						int currentSize = mediaList.size();

						// An empty first page shows the empty view. An empty later page only ends
						// pagination.
						if (responseSize == 0 && mediaList.isEmpty()) {
							// This means the api call didn't find anything, nor did we already have items
							if (popularEmptyView != null) {
								popularEmptyView.setVisibility(View.VISIBLE);
							}
							gridView.setVisibility(View.GONE);
						} else if (responseSize > 0) {
							// Means we found something
							if (popularEmptyView != null) {
								popularEmptyView.setVisibility(View.GONE);
							}
							gridView.setVisibility(View.VISIBLE);

							// Media available, Update Pagination Variables
							currentMediaOffset += responseSize;
							if (responseSize < currentMediaLimit) {
								hasMoreMedia = false;
							}

							// Append fetched results and refresh adapter
							mediaList.addAll(responseMedia);

							// Refresh adapter if we're within the range that we received
							if (scrollToLastVisibleItem < mediaList.size()) {
								notifyDataSetChanged();

								if (scrollToLastVisibleItem > -1) {
									gridView.smoothScrollToPosition(scrollToLastVisibleItem);
									scrollToLastVisibleItem = -1;
								}
							}
						} else {
							// API call didn't find anything new to add, so assume no more media
							hasMoreMedia = false;
						}
					} else {
						// Only maintenance mode and timeouts are shown to the user. Other failures
						// leave the list as it is.
						if (response.getApiException() instanceof MaintenanceException) {
							DialogUtils.showError(activity, R.string.maintenance_mode_title, response.getApiException().getUserMessage());
						} else if (response.getApiException().getHttpResponseCode() == 408) { // 408 timeout

							// Setup Dialog asking if user wants to retry
							AlertDialog dialog = new AlertDialog.Builder(activity).create();
							dialog.setMessage(activity.getString(R.string.home_server_timeout));
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									fetchNextPopularGifs();
								}
							});
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}

					// Cleared on success and failure alike, so scrolling can trigger another
					// request after an error.
					currentlyFetchingPopularMedia = false;
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return (ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY);
			}
		};
		fetchPopularGifsUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(activity, this.fetchPopularGifsApiResponseListener);

		// ApiResponseListeners for your gifs
		fetchYourGifsApiResponseListener = new ApiResponseListener<List<Media>>() {
			@Override
			public void onApiResponse(ApiResponse<List<Media>> response) {
				// Responses that arrive after switching to popular are dropped.
				if (!isDisplayingPopular) {
					if (fetchingMediaLoadingDialog != null) {
						fetchingMediaLoadingDialog.dismiss();
						fetchingMediaLoadingDialog = null;
					}

					if (response.success()) {
						List<Media> responseMedia = response.getData();

						int responseSize = responseMedia.size();

						// Pending gifs make mediaList non-empty, so an album with no uploads still
						// keeps the empty view hidden.
						if (responseSize == 0 && mediaList.isEmpty()) {
							// This means the api call didn't find anything, nor did we already have items
							if (yourGifsEmptyView != null) {
								yourGifsEmptyView.setVisibility(View.VISIBLE);
							}
							gridView.setVisibility(View.GONE);
						} else if (responseSize > 0) {
							if (yourGifsEmptyView != null) {
								yourGifsEmptyView.setVisibility(View.GONE);
							}
							gridView.setVisibility(View.VISIBLE);

							// Pending Media and Media available,
							// Update Pagination Variables
							currentMediaOffset += responseSize;
							if (responseSize < currentMediaLimit) {
								hasMoreMedia = false;
							}

							// Append fetched results and refresh adapter
							mediaList.addAll(responseMedia);
							notifyDataSetChanged();

							// If there's still more media to fetch, keep fetching
							fetchNextYourGifs();
						} else {
							hasMoreMedia = false;
						}
					} else {
						if (response.getApiException() instanceof MaintenanceException) {
							DialogUtils.showError(activity, R.string.maintenance_mode_title, response.getApiException().getUserMessage());
						} else if (response.getApiException().getHttpResponseCode() == 408) { // 408 timeout

							// Setup Dialog asking if user wants to retry
							AlertDialog dialog = new AlertDialog.Builder(activity).create();
							dialog.setMessage(activity.getString(R.string.home_server_timeout));
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									fetchNextYourGifs();
								}
							});
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return (ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY);
			}
		};
		fetchYourGifsUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Media>>(activity, this.fetchYourGifsApiResponseListener);

		// ApiResponseListener for fetching user albums
		fetchUserAlbumsApiResponseListener = new ApiResponseListener<List<Album>>() {
			@Override
			public void onApiResponse(ApiResponse<List<Album>> response) {
				if (response.success()) {
					if (logger.isDebugEnabled()) {
						logger.debug("Successfully fetched user albums, searching for gif upload folder");
					}

					// Assume user doesn't have an album until we've checked the list of albums and if it exists
					userHasGifAlbum = false;

					// Check if we have the appropriate gif upload album otherwise assume the user
					// has no album
					for (Album album : response.getData()) {
						// The first album whose title matches, ignoring case, is used.
						if (!"GIF Maker".equalsIgnoreCase(album.getTitle())) {
							continue;
						}

						// Found the album
						if (logger.isDebugEnabled()) {
							logger.debug("Successfully found gif upload album");
						}
						// The album id and owner id together identify the album for
						// fetchAlbumMedia and the detail view.
						usersGifAlbumId = new ClientUserAlbumIdentifier(album.getId(), new ClientUserIdentifier(album.getOwnerId()));
						userHasGifAlbum = true;
						break;
					}

					// Once we get confirmation on the user's albums, fetch the contents as long as we're displaying
					// your gifs
					if (!isDisplayingPopular) {
						startFetchingYourGifs();
					}
				} else {
					if (response.getApiException() instanceof MaintenanceException) {
						DialogUtils.showError(activity, R.string.maintenance_mode_title,
								response.getApiException().getUserMessage());
					} else if (response.getApiException().getHttpResponseCode() == 408) { // 408 timeout
						// Setup Dialog asking if user wants to retry
						AlertDialog dialog = new AlertDialog.Builder(activity).create();
						dialog.setMessage(activity.getString(R.string.home_server_timeout));
						dialog.setCancelable(false);
						dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PbAlbumService.fetchUserAlbumsWithStatsLinksTreeList(activity, ApiResources.getInstance(activity).getUserIdentifier(),
										new AlbumTitleAscendingComparator(), fetchUserAlbumsUIHandlerApiResponseListener);
							}
						});
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// Assume it failed cause the user has no "GIF Maker" album
						// so no real need to report errors
						if (logger.isDebugEnabled()) {
							logger.warn("Not successful, couldn't find gif upload album");
						}
					}
				}
			}

			@Override
			public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
				return (ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY);
			}
		};
		fetchUserAlbumsUIHandlerApiResponseListener = new UIHandlerApiResponseListener<List<Album>>(activity, fetchUserAlbumsApiResponseListener);
	}

	private void fetchImage(GifMakerHomeViewHolder holder, Media mediaItem, int position) {
		// Get the correct priority to fetch the image for this position
		int placesFromFirst = position - this.firstVisibleItem;
		int thisFullSizePriority = this.firstPositionFullSizePriority - placesFromFirst;
		int thisThumbPriority = this.firstPositionThumbPriority - placesFromFirst;

		holder.setFetchRequestKeys(PbImageVideoService.fetchImageAndThumbOptimized(activity, mediaItem, holder.getApiResponseListener(),
				this.itemViewHeightWidth, this.itemViewHeightWidth, thisFullSizePriority, thisThumbPriority));
		// Put the request keys into the map so their fetch priority can be
		// updated while scrolling
		this.pageRequestIdMap.put(position, holder.getFetchRequestKeys());

		if (logger.isDebugEnabled()) {
			logger.debug("Fetching image for position " + position + " dimens = " + itemViewHeightWidth + " X " + itemViewHeightWidth);
			logger.debug("Fetching image for position " + position + " fullSizeKey = " + holder.getFetchRequestKeys().getFullImageKey());
			logger.debug("Fetching image for position " + position + " thumbKey = " + holder.getFetchRequestKeys().getThumbnailKey());
		}
	}

	private void loadLocalImage(GifMakerHomeViewHolder holder, GifMakerIntentService.PendingGIFMedia pendingGIFMedia) {
		holder.thumbImageView.setImageURI(pendingGIFMedia.getGifDisplayFileLocalUri());
	}

	/**
	 * Inner class used for quick access to our views
	 */
	public class GifMakerHomeViewHolder implements View.OnClickListener, ApiResponseListener<Bitmap> {
		Logger logger = LoggerFactory.getLogger(GifMakerHomeViewHolder.class);

		private Media gifMedia;
		private int position;
		private boolean loadedFullImage;
		private boolean isHolderForPopular;

		// Handles fetch request keys for image fetching
		private OptimizedFetchRequestKeys fetchRequestKeys;
		private UIHandlerApiResponseListener<Bitmap> fetchImagesOptimizedUIHandlerApiResponseListener;

		// Cache the UI components in the Activity for quick update
		private ImageView thumbImageView;
		private ImageButton shareButton;
		private ProgressBar progressBar;
		private TextView progressTextView;

		/**
		 * Construct a ViewHolder from the provided inputs. The viewHolder keeps references to important variables so change of values are made simple and
		 * hassle free
		 * 
		 * @param position
		 *          - Integer value holding the position in the list being adapted
		 * @param gifMedia
		 *          - Media displayed by this holder
		 * @param thumbImageView
		 *          - ImageView cached from the view to allow quick manipulation from the ViewHolderClass.
		 * @param shareButton
		 *          - Button that opens the share dialog
		 * @param progressBar
		 *          - Progress bar for pending gifs
		 * @param progressTextView
		 *          - Text view showing the progress of pending gifs
		 * @param isHolderForPopular
		 *          - Whether the holder displays popular gifs
		 */
		public GifMakerHomeViewHolder(int position, Media gifMedia, ImageView thumbImageView, ImageButton shareButton, ProgressBar progressBar,
				TextView progressTextView, boolean isHolderForPopular) {
			// Cache the views
			this.thumbImageView = thumbImageView;
			this.shareButton = shareButton;
			this.progressBar = progressBar;
			this.progressTextView = progressTextView;

			// Setup Listeners
			this.thumbImageView.setOnClickListener(this);
			this.shareButton.setOnClickListener(this);
			// One wrapper is created per holder and reused for every item the holder shows.
			this.fetchImagesOptimizedUIHandlerApiResponseListener = new UIHandlerApiResponseListener<Bitmap>(activity, this);

			// Setup Variables
			initializeHolderValues(position, gifMedia, isHolderForPopular);
		}

		/**
		 * Clearing the keys and the loaded flag makes callbacks for the previous item's requests
		 * fail the match in onApiResponse. It also lets the new item's full image be shown.
		 */
		public void initializeHolderValues(int position, Media gifMedia, boolean isHolderForPopular) {
			this.position = position;
			this.gifMedia = gifMedia;

			this.isHolderForPopular = isHolderForPopular;

			fetchRequestKeys = null;
			this.loadedFullImage = false;

			// Hide share button for pending gifs
			if (gifMedia.getId() == null) {
				this.shareButton.setVisibility(View.GONE);
			} else {
				this.shareButton.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Cache the request keys of the full size image and the thumbnail fetches.
		 * 
		 * @param fetchRequestKeys
		 */
		public void setFetchRequestKeys(OptimizedFetchRequestKeys fetchRequestKeys) {
			this.fetchRequestKeys = fetchRequestKeys;
		}

		public OptimizedFetchRequestKeys getFetchRequestKeys() {
			return fetchRequestKeys;
		}

		public ApiResponseListener<Bitmap> getApiResponseListener() {
			return this.fetchImagesOptimizedUIHandlerApiResponseListener;
		}

		public int getPosition() {
			return position;
		}

		public boolean isHolderForPendingGIF() {
			return this.gifMedia.getId() == null;
		}

		public Media getGifMedia() {
			return this.gifMedia;
		}

		@Override
		public void onClick(View v) {
			if (v == this.thumbImageView) {
				// Only open when media is remote
				if (gifMedia.getId() != null) {
					this.displayMediaDetailView();
				}
			} else if (v == this.shareButton) {
				this.displayShareDialog();
			}
		}

		/**
		 * Uses integer arithmetic, so 7 of 20 frames gives 35. framesTotal must be non-zero.
		 */
		public void updateCreateProgress(int framesAdded, int framesTotal) {
			int percent = 100 * framesAdded / framesTotal;

			this.updateCreateProgress(percent);
		}

		public void updateCreateProgress(int percent) {
			this.progressBar.setVisibility(View.GONE);
			this.progressTextView.setText(String.format(gifCreateProgressStringUnformatted, percent + "%"));
			this.progressBar.setProgress(percent);
			this.progressTextView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);

			progressTextView.postInvalidate();
			progressBar.postInvalidate();
		}

		/**
		 * Multiplies in long before dividing, so 512000 of 2048000 bytes gives 25.
		 */
		public void updateUploadProgress(long bytesSent, long bytesTotal) {
			int percent = (int) (100 * bytesSent / bytesTotal);

			this.updateUploadProgress(percent);
		}

		public void updateUploadProgress(int percent) {
			this.progressTextView.setText(String.format(gifUploadProgressStringUnformatted, percent + "%"));
			this.progressBar.setProgress(percent);
			this.progressTextView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);

			progressTextView.postInvalidate();
			progressBar.postInvalidate();
		}

		private void displayMediaDetailView() {
			Intent intent = new Intent(activity, MediaDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("MediaDetailActivity.currentPage", position);
			bundle.putString("MediaDetailActivity.userId", ((PbApplication) activity.getApplication()).getSignedInUser().getId());

			if (this.isHolderForPopular) {
				// If this is not your gif, display as list of search results
				bundle.putInt("MediaDetailActivity.listSize", getCount());
				bundle.putBoolean("MediaDetailActivity.displayingSearch", true);
				bundle.putString("MediaDetailActivity.searchTerm", "animated gifs");
			} else {
				// Else display based on the listview
				bundle.putInt("MediaDetailActivity.listSize", getCount());
				bundle.putBoolean("MediaDetailActivity.displayingAlbum", true);
				// Needs usersGifAlbumId to be non-null. Remote items in your-gifs mode come only
				// from fetchAlbumMedia, which runs only once the id is set.
				bundle.putLong("MediaDetailActivity.albumId", usersGifAlbumId.getId());
			}

			intent.putExtras(bundle);
			activity.setIntent(intent);
			activity.startActivity(intent);

			// Used to dirty the view if we go back and something changed
			setAdapterNeedsRefresh();
		}

		private void displayShareDialog() {
			Media media = (Media) getItem(position);
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			// The media comes from the list at this position, not from gifMedia.
			PbShareDialog.newInstance(media).show(fragmentManager, PbShareDialog.class.getSimpleName());
		}

		/**
		 * Receives the fetched thumbnail or full size image for this holder.
		 */
		@Override
		public void onApiResponse(ApiResponse<Bitmap> response) {
			Integer requestKey = response.getRequestId();
			if (logger.isDebugEnabled()) {
				logger.debug("Received callback for position " + position);
				if (fetchRequestKeys != null && requestKey.equals(fetchRequestKeys.getFullImageKey())) {
					logger.debug("Request was for the full image at position " + position);
				} else if (fetchRequestKeys != null && requestKey.equals(fetchRequestKeys.getThumbnailKey())) {
					logger.debug("Request was for a thumbnail at position " + position);
				}
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Received listener callback for requestId: " + requestKey);
			}

			// Make sure we have a fetchRequestKey to check this against and that the callback
			// is for the last request we put into the queue
			if (fetchRequestKeys != null && (requestKey.equals(fetchRequestKeys.getFullImageKey()) || requestKey.equals(fetchRequestKeys.getThumbnailKey()))) {
				if (response.getResponseCode() == 200) {
					// A recycled bitmap cannot be drawn, so it is never set on the view.
					if (response.getData().isRecycled()) {
						// Path to correct for rare cases where a gif page isn't being created / updated through onGetView
						// or when the gif may not have been updated because it's using an old recycled viewHolder with
						// an "OLD" gif media item because GridView didn't call on onGetView
						if (requestKey.equals(fetchRequestKeys.getFullImageKey())) {
							if (logger.isDebugEnabled()) {
								logger.debug("ResponseData has been recycled for position " + position);
								fetchImage(this, (Media) getItem(position), position);
							}
						} else if (logger.isDebugEnabled()) {
							logger.debug("ResponseData has been recycled for position " + position);
						}
					} else {
						// Update ImageView with the new bitmap if we haven't loaded a thumbnail
						// or a full image
						if (!loadedFullImage) {
							// Haven't loaded this ViewHolder's full image callback yet.
							// We may need to check to see if this response was the full image
							// result or the thumbnail result. If it was the full image result
							// then we should ensure this is the last callback this viewHolder gets
							if (logger.isDebugEnabled()) {
								logger.debug("Haven't yet loaded full image for position " + position);
							}
							thumbImageView.setImageBitmap(response.getData());
							thumbImageView.postInvalidate();

							// If the callback was from a full image fetch then set
							// this viewHolder to "Loaded Full Image" so we don't try
							// to put the thumb image over it.
							// Also remove the request keys of this position so their
							// priority isn't updated later
							if (requestKey.equals(fetchRequestKeys.getFullImageKey())) {
								if (logger.isDebugEnabled()) {
									logger.debug("Just loaded full image for position " + position);
								}
								loadedFullImage = true;
								// Nothing is left to prioritise for this position once its full
								// image is shown.
								pageRequestIdMap.remove(position);
							}
						} else if (logger.isDebugEnabled()) {
							logger.debug("Already loaded Full Image for position " + position + ", ignore");
						}
					}
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("Response was unsuccessful for position " + position + " ApiException = " + response.getApiException()
								+ " HTTPResponseCode = " + response.getApiException().getHttpResponseCode());
					}
				}
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("RequestId for position + " + position + " doesn't match, ignore");
				}
			}
		}

		@Override
		public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
			return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
		}
	}

}
