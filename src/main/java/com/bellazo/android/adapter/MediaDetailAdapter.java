/*
 * Presents a list of media items as swipeable full-screen pages. Each page shows a bitmap image, a
 * video thumbnail with a play button, or a GIF played in a web view over its thumbnail.
 * performFetch loads the media list from PbMediaService in chunks or whole, and updateMediaList
 * either replaces the list or appends to it, then triggers a rebuild on the UI thread.
 * instantiateItem inflates each page and starts its image requests. Each request goes through a
 * per-page MediaDetailBitmapHandler, which swaps the thumbnail for the full image when the
 * callbacks arrive. Request priorities come from running counters, and pageRequestIdMap lets
 * onPageSelected raise the priorities of a page's pending requests once it becomes visible.
 * overrideViewSafety makes getItemPosition report POSITION_NONE, so a notify pass rebuilds every
 * page.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.fragment.MediaDetailFragment;
import com.bellazo.android.view.DetailImageView;
import com.bellazo.android.view.DetailViewPager;
import com.bellazo.android.view.GifWebView;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaDetailAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance shares the same size; it is taken from the display metrics only by
	 * the first init and is passed as the target size of every image request.
	 */
	static int width = 0;
	static int height = 0;
	private static final Logger logger = LoggerFactory.getLogger(MediaDetailAdapter.class);
	/**
	 * The increments are added to running counters on each request or selection. Later requests
	 * therefore carry larger values than earlier ones; for example, two requests for the displayed
	 * page give visible priorities 5 and then 10, while thumbnails grow by 50 each time.
	 */
	private static final int VISIBLE_PAGE_PRIORITY_INCREMENT = 5;
	private static final int THUMBNAIL_PRIORITY_INCREMENT = VISIBLE_PAGE_PRIORITY_INCREMENT * 10;
	private static final int NONVISIBLE_PAGE_PRIORITY_INCREMENT = 1;
	
	/**
	 * When true, album fetches are paged by offset and limit, and selecting a page near the end
	 * loads the next chunk. Search results are paged either way.
	 */
	public static boolean USE_CHUNKED_ALBUM = false;
	private String userId;
	private AlbumIdentifier albumIdentifier;
	private String searchTerm; 
	private UIHandlerApiResponseListener<List<Media>> mediaListResponseHandler;
	private WeakReference<MediaDetailFragment> mediaDetailFragmentWeakReference;
	private WeakReference<DetailViewPager> viewPagerWeakReference;
	private WeakReference<Activity> weakActivity;
	private List<Media> data;
	/**
	 * Maps each instantiated position to its image view. The references are weak, so lookups can
	 * return null once a page's view is gone.
	 */
	private HashMap<Integer, WeakReference<DetailImageView>> map = new HashMap<Integer, WeakReference<DetailImageView>>();
	/**
	 * Holds the request keys of each page whose full image is still pending; an entry is removed
	 * when its full image arrives, so later selections stop raising its priority.
	 */
	private Map<Integer, OptimizedFetchRequestKeys> pageRequestIdMap;
	private int currentVisiblePagePriority = 0;
	private int currentNonVisiblePagePriority = 0;
	private int currentThumbnailPriority = 0;
	/**
	 * currentHidePos is the page whose video thumbnail is suppressed; previousHidePos remembers
	 * the page that was hidden before it, so the rebuild of that page can end the forced refresh.
	 */
	private int currentHidePos = -1;
	private int previousHidePos = -1;
	/**
	 * While true, getItemPosition returns POSITION_NONE for every page, so the next
	 * notifyDataSetChanged destroys and re-creates all pages.
	 */
	private boolean overrideViewSafety = false;
	/**
	 * Number of items already loaded, sent as the paging offset. Zero means the next result
	 * replaces the whole list instead of being appended.
	 */
	private int offset = 0;
	private int limit;

	private Drawable noImageDrawable = null;
	
	/**
	 * Set by performFetch and cleared by updateMediaList, so loadNextChunkIfApplicable does not
	 * start a second fetch while one is outstanding.
	 */
	private boolean isFetchingMedia;
	/**
	 * Static, so the list operations that synchronize on it are serialized across every instance,
	 * not just this one.
	 */
	private final static Object LOCK_OBJECT = new Object();

	/**
	 * Search mode: results are fetched 60 at a time for searchTerm.
	 */
	public MediaDetailAdapter(MediaDetailFragment mediaDetailFragment,
			DetailViewPager viewPager,
			UIHandlerApiResponseListener<List<Media>> mediaListResponseHandler,
			String searchTerm) {
		init(mediaDetailFragment, viewPager, mediaListResponseHandler);
		this.searchTerm = searchTerm;
		limit = 60;
	}
	/**
	 * User or album mode: with an album identifier, fetches go to that album; without one,
	 * performFetch loads the user's recent media.
	 */
	public MediaDetailAdapter(MediaDetailFragment mediaDetailFragment,
			DetailViewPager viewPager,
			UIHandlerApiResponseListener<List<Media>> mediaListResponseHandler,
			String userId, AlbumIdentifier albumIdentifier) {
		init(mediaDetailFragment, viewPager, mediaListResponseHandler);
		this.userId = userId;
		if(albumIdentifier != null){
			this.albumIdentifier = albumIdentifier;
			limit = 150;
		} else {
			limit = 150;
		}
	}

	/**
	 * Fetches more once fewer than half a chunk remain past the current page. With limit 60 and
	 * 100 items loaded, position 71 leaves 29, which is below 30 and triggers a fetch; position 70
	 * leaves exactly 30, which does not.
	 */
	private void loadNextChunkIfApplicable(int currentPagePosition) {
		if (USE_CHUNKED_ALBUM || searchTerm != null) {
			if (!isFetchingMedia && data.size() - currentPagePosition < (limit/2)) {
				if (logger.isDebugEnabled()) {
					logger.debug("onPageSelected fetch next results.");
				}
				performFetch();
			}
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int currentPagePosition) {
		Activity act = weakActivity.get();
		if (act != null) {
			loadNextChunkIfApplicable(currentPagePosition);

			if (pageRequestIdMap != null) {
				OptimizedFetchRequestKeys requestKeys = pageRequestIdMap.get(currentPagePosition);
				if(requestKeys != null){
					if(requestKeys.getFullImageKey() != null){
						currentVisiblePagePriority += VISIBLE_PAGE_PRIORITY_INCREMENT;	
						PbImageVideoService.updateFetchImagePriority(requestKeys.getFullImageKey(), currentVisiblePagePriority);
						if (logger.isDebugEnabled()) {
							logger.debug("Updating priority for full image for page " + currentPagePosition + " requestId " + requestKeys.getFullImageKey() + " new priority " + currentVisiblePagePriority);
						}
					}
					
					if(requestKeys.getThumbnailKey() != null){
						currentThumbnailPriority += THUMBNAIL_PRIORITY_INCREMENT;	
						PbImageVideoService.updateFetchImagePriority(requestKeys.getThumbnailKey(), currentThumbnailPriority);
						if (logger.isDebugEnabled()) {
							logger.debug("Updating priority for thumb image for page " + currentPagePosition + " requestId " + requestKeys.getThumbnailKey() + " new priority " + currentThumbnailPriority);
						}
					}
				}
				
			}
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	/**
	 * Shared by both constructors. The fragment must already be attached, because its activity is
	 * used directly for the metrics and resources. The error drawable is loaded once, and
	 * deleteImageInView compares against that same instance.
	 */
	private void init(MediaDetailFragment mediaDetailFragment,
			DetailViewPager viewPager,
			UIHandlerApiResponseListener<List<Media>> mediaListResponseHandler) {
		weakActivity = new WeakReference<Activity>(mediaDetailFragment.getActivity());
		mediaDetailFragmentWeakReference = new WeakReference<MediaDetailFragment>(mediaDetailFragment);
		this.mediaListResponseHandler = mediaListResponseHandler;
		viewPagerWeakReference = new WeakReference<DetailViewPager>(viewPager);
		pageRequestIdMap = new HashMap<Integer, OptimizedFetchRequestKeys>();
		data = new ArrayList<Media>();
		DisplayMetrics display = new DisplayMetrics();
		mediaDetailFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		// Only the first instance ever sets the static size; later instances keep it even if the
		// display metrics differ.
		if (width == 0 && height == 0) {
			width = display.widthPixels;
			height = display.heightPixels;
		}
		offset = 0;
		noImageDrawable = mediaDetailFragment.getActivity().getResources().getDrawable(R.drawable.error_ic_general_dark);
	}

	/**
	 * Calls notifyDataSetChanged on the UI thread with overrideViewSafety
	 * temporarily set to the given value.
	 */
	private void notifyDataSetChangedOnUIThread(final boolean override) {
		Activity act = weakActivity.get();
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// notifyDataSetChanged calls getItemPosition synchronously, so the override
					// only applies to this one pass before the saved value is restored.
					boolean saveOverride = overrideViewSafety;
					overrideViewSafety = override;
					notifyDataSetChanged();
					overrideViewSafety = saveOverride;
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Guarded by the shared lock because updateMediaList may replace or grow the list from
		// another thread.
		synchronized(LOCK_OBJECT) {
			return data.size();
		}
	}

	/**
	 * A first chunk (offset 0) replaces the list with a copy and forces every page to rebuild; a
	 * later chunk is appended and keeps the current override. If the requested index is still
	 * beyond the list, the next chunk is fetched. For example, a desired index 70 with 60 items
	 * loaded fetches from offset 60.
	 */
	public void updateMediaList(List<Media> list, int desiredPojoIndex) {
		synchronized(LOCK_OBJECT) {
			boolean notifyOverride = true;
			if (offset == 0 ) {
				data = new ArrayList<Media>(list);
			} else {
				data.addAll(list);
				notifyOverride = overrideViewSafety;
			}

			offset = data.size();
			notifyDataSetChangedOnUIThread(notifyOverride);
			isFetchingMedia = false;
			if (desiredPojoIndex >= data.size()) {
				if (logger.isDebugEnabled()) {
					logger.debug("search desired position: " + desiredPojoIndex + "; size: " + data.size());
				}
				performFetch();
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View rootView = (View)object;
		deleteImageInView((ImageView)rootView.findViewById(R.id.mediaImage));
		GifWebView gifWebView = ((com.bellazo.android.view.GifWebView)rootView.findViewById(R.id.gifWebView));
		if(gifWebView != null){
			gifWebView.stopLoading();
			gifWebView.destroyDrawingCache();
			gifWebView.clean(rootView.getContext());
		}
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout itself as the page key, so identity
		// comparison is enough.
		return view == object;
	}
	
	public Media getMediaForPosition(int position){
		// Returns null when the position is beyond the loaded list instead of failing.
		return (data != null && data.size() > position) ? data.get(position) : null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = null;
		Activity act = weakActivity.get();
		if (act != null) {
			layout = act.getLayoutInflater().inflate(R.layout.media_details_item, null);
			DetailImageView destinationImage = (DetailImageView)layout.findViewById(R.id.mediaImage);
			if(viewPagerWeakReference.get() != null){
				DetailViewPager viewPager = viewPagerWeakReference.get();
				if(viewPager.getCurrentItem() == position){
					viewPager.setDetailImageView(destinationImage);
				}
			}
			View loadingPanel = layout.findViewById(R.id.loadingPanel);
			destinationImage.setVisibility(View.GONE);
			map.put(position, new WeakReference<DetailImageView>(destinationImage));
			destinationImage.setTag(position);
			destinationImage.setImageDrawable(null);
			loadingPanel.setVisibility(View.VISIBLE);
			String fileUrl = data.get(position).getFileUrl();
			
			// media type 2: video
			if(MediaUtils.determineMediaType(Uri.parse(fileUrl)) == 2) {
				// The hidden page gets no thumbnail request and no spinner, leaving its area
				// empty.
				if (position != currentHidePos) {
					fetchVideoThumbnail(layout, position);
				} else {
					loadingPanel.setVisibility(View.INVISIBLE);
				}

				// Rebuilding the previously hidden page ends the forced-rebuild mode that
				// setHidePosition(-1) switched on.
				if (previousHidePos == position) {
					overrideViewSafety = false;
				}
			}
			// media type 3: gif
			else if(MediaUtils.determineMediaType(Uri.parse(fileUrl)) == 3) {
				fetchImage(layout, position);
			} else {
				fetchImage(layout, position);
			}
			container.addView(layout);
		}
		return layout;
	}
	
	
	@Override
	public int getItemPosition(Object object) {
		// While the override is set, every page reports as removed, which makes the pager
		// re-instantiate them all.
		return overrideViewSafety ? POSITION_NONE : super.getItemPosition(object);
	}

	public ImageView getViewForPosition(int position) {
		// Returns null both for positions never instantiated and for views already garbage
		// collected.
		return (map.get(position) == null) ? null : map.get(position).get();
	}

	/**
	 * Clearing an active hide turns on the override so every page is rebuilt. For example, hiding
	 * 3 and then calling setHidePosition(-1) leaves previousHidePos 3, currentHidePos -1 and the
	 * override true, until instantiateItem rebuilds page 3 and clears it.
	 */
	public void setHidePosition(int position) {
		if (position == -1 && currentHidePos != -1) {
			overrideViewSafety = true;
		}
		if (currentHidePos != -1) {
			previousHidePos = currentHidePos;
		}
		currentHidePos = position;
		notifyDataSetChangedOnUIThread(overrideViewSafety);
	}

	/**
	 * Only bitmap drawables are detached; the shared error drawable is left in place.
	 */
	private void deleteImageInView(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != noImageDrawable) {
			if (drawable instanceof BitmapDrawable) {
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * Builds a handler for the page, wraps it in a UI-thread listener bound to the activity, and
	 * stores the handler as the layout's tag. The displayed page draws on the visible counter and
	 * other pages on the non-visible one; the thumbnail counter grows in both cases. The returned
	 * keys go into pageRequestIdMap so that a later selection can raise them.
	 */
	private void fetchImage(View layout, int page) {
		Activity act = weakActivity.get();
		if (act != null) {
			Media media = data.get(page); 
			boolean gif = false;
			// media type 3: gif
			if(MediaUtils.determineMediaType(Uri.parse(media.getFileUrl())) == 3){
				gif = true;
			} 
			MediaDetailBitmapHandler mediaImageHandler = new MediaDetailBitmapHandler(page,
					layout, false, gif, media);
			UIHandlerApiResponseListener<Bitmap> mediaImageResponseHandler = new UIHandlerApiResponseListener<Bitmap>(act, mediaImageHandler);
			mediaImageHandler.uiHandler = mediaImageResponseHandler;
			layout.setTag(mediaImageHandler);
			if (viewPagerWeakReference.get() != null && viewPagerWeakReference.get().getCurrentItem() == page) {
				currentThumbnailPriority += THUMBNAIL_PRIORITY_INCREMENT;
				currentVisiblePagePriority += VISIBLE_PAGE_PRIORITY_INCREMENT;
				if(gif){
					mediaImageHandler.requestKeys = PbImageVideoService.fetchGifAndThumbOptimized(act, media, mediaImageResponseHandler, width, height, currentVisiblePagePriority, currentThumbnailPriority);
				} else {
					mediaImageHandler.requestKeys = PbImageVideoService.fetchImageAndThumbOptimized(act, media, mediaImageResponseHandler, width, height, currentVisiblePagePriority, currentThumbnailPriority);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Fetching image for displayed page, position = " + page + " thumbnail priority = " + currentThumbnailPriority + " full image priority = " + currentVisiblePagePriority);
				}
			} else {
				currentThumbnailPriority += THUMBNAIL_PRIORITY_INCREMENT;
				currentNonVisiblePagePriority += NONVISIBLE_PAGE_PRIORITY_INCREMENT;
				if(gif){
					mediaImageHandler.requestKeys = PbImageVideoService.fetchGifAndThumbOptimized(act, media, mediaImageResponseHandler, width, height, currentVisiblePagePriority, currentThumbnailPriority);
				} else {
					mediaImageHandler.requestKeys = PbImageVideoService.fetchImageAndThumbOptimized(act, media, mediaImageResponseHandler, width, height, currentNonVisiblePagePriority, currentThumbnailPriority);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Fetching image for nondisplayed page, position = " + page + " thumbnail priority = " + currentThumbnailPriority + " full image priority = " + currentNonVisiblePagePriority);
				}
			}
			pageRequestIdMap.put(page, mediaImageHandler.requestKeys);
		}
	}
	
	/**
	 * Videos get a single thumbnail request, sized to the screen width in both dimensions. Its one
	 * key is wrapped in OptimizedFetchRequestKeys with the other key null, so the handler and the
	 * priority logic treat videos the same way as images.
	 */
	private void fetchVideoThumbnail(View layout, int page) {
		Activity act = weakActivity.get();
		if (act != null) {
			Media media = data.get(page); 
			MediaDetailBitmapHandler mediaImageHandler = new MediaDetailBitmapHandler(page,
					layout, true, false, media);
			UIHandlerApiResponseListener<Bitmap> mediaImageResponseHandler = new UIHandlerApiResponseListener<Bitmap>(act, mediaImageHandler);
			mediaImageHandler.uiHandler = mediaImageResponseHandler;
			layout.setTag(mediaImageHandler);
			Integer requestKey = null;
			if (viewPagerWeakReference.get() != null && viewPagerWeakReference.get().getCurrentItem() == page) {
				if (logger.isDebugEnabled()) {
					logger.debug("Fetching image for displayed page, position = " + page);
				}
				currentVisiblePagePriority += VISIBLE_PAGE_PRIORITY_INCREMENT;
				requestKey = PbImageVideoService.fetchThumbnailWithPriorityQueue(act, media, mediaImageResponseHandler, width, width, currentVisiblePagePriority);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Fetching image for nondisplayed page, position = " + page);
				}
				currentNonVisiblePagePriority += NONVISIBLE_PAGE_PRIORITY_INCREMENT;
				requestKey = PbImageVideoService.fetchThumbnailWithPriorityQueue(act, media, mediaImageResponseHandler, width, width, currentNonVisiblePagePriority);
			}
			OptimizedFetchRequestKeys requestKeys = new OptimizedFetchRequestKeys(requestKey, null);
			mediaImageHandler.requestKeys = requestKeys;
			pageRequestIdMap.put(page, requestKeys);
			
		}
	}
	
	/**
	 * Guarded by the shared lock; returns null past the end of the loaded list.
	 */
	public String getVideoURL(int position) {
		synchronized(LOCK_OBJECT) {
			return (data != null && data.size() > position) ? data.get(position).getFileUrl() : null;
		}
	}
	
	public DetailImageView getImageView(int pos) {
		return (map != null && map.get(pos) != null) ? map.get(pos).get() : null;
	}

	/**
	 * Marks a fetch as outstanding, then picks the source in order: search with paging; the album,
	 * paged only when USE_CHUNKED_ALBUM is set; otherwise the user's recent media. Every result is
	 * delivered to mediaListResponseHandler.
	 */
	public void performFetch() {
		isFetchingMedia = true;

		if(this.searchTerm != null){
			if (logger.isDebugEnabled()) {
				logger.debug("Fetching search offset: " + offset);
			}
			PbMediaService.searchMedia(mediaDetailFragmentWeakReference.get().getActivity(), searchTerm, offset, limit, mediaListResponseHandler);
		} else if(this.userId != null && albumIdentifier != null){
			if (USE_CHUNKED_ALBUM) {
				PbMediaService.fetchAlbumMedia(mediaDetailFragmentWeakReference.get().getActivity().getApplicationContext(), albumIdentifier, offset, limit, mediaListResponseHandler);
			} else {
				PbMediaService.fetchAlbumMedia(mediaDetailFragmentWeakReference.get().getActivity().getApplicationContext(), albumIdentifier, mediaListResponseHandler);
			}
		} else {
			PbMediaService.fetchRecentUserMedia(mediaDetailFragmentWeakReference.get().getActivity(), new ClientUserIdentifier(userId), mediaListResponseHandler);
		}
	}

	/**
	 * Resetting the offset makes the next updateMediaList replace the list and force a full
	 * rebuild.
	 */
	public void resetAndRefetchMedia() {
		offset = 0;
		performFetch();
	}
	
	/**
	 * One instance per instantiated page. It receives both the thumbnail and the full-image
	 * callbacks, and its flags stop a thumbnail that arrives late from covering the full image.
	 */
	private class MediaDetailBitmapHandler implements ApiResponseListener<Bitmap>, GifWebView.GifWebViewListener{

		public OptimizedFetchRequestKeys requestKeys;
		public int position;
		public View layoutView;
		public boolean isVideo;
		public boolean isGif;
		public Media media;
		public boolean loadedFullImage; 
		public boolean loadedThumbnail;
		public UIHandlerApiResponseListener<Bitmap> uiHandler;
		private long start;
		
		/**
		 * Per-handler lock, so the callbacks for the same page are handled one at a time.
		 */
		private final Object LOCK_APIRESPONSE = new Object(){};
		
		private DetailImageView destination;
		private ImageView gifImage;
		
		public MediaDetailBitmapHandler(int pos, View view, boolean video, boolean gif, Media pojo){
			
			position = pos;
			layoutView = view;
			isVideo = video;
			isGif = gif;
			media = pojo;
			loadedFullImage = false;
			loadedThumbnail = false;
		}

		@Override
		public void onApiResponse(final ApiResponse<Bitmap> response) {
			synchronized (LOCK_APIRESPONSE) {
				Integer requestId = response.getRequestId();
				if (logger.isDebugEnabled()) {
					logger.debug("Received callback for page " + position);
					if (requestId.equals(requestKeys.getFullImageKey())) {
						logger.debug("Request was for the full image");
					} else if (requestId.equals(requestKeys.getThumbnailKey())) {
						logger.debug("Request was for a thumbnail");							
					} else {
						logger.debug("Request was for unknown: " + requestId);
					}
				}

				if (logger.isDebugEnabled()) {
					logger.debug("Received listener callback for requestId: " + requestId);
				}
				if (requestKeys != null && (requestId.equals(requestKeys.getFullImageKey()) || requestId.equals(requestKeys.getThumbnailKey()))) {
					boolean isPortrait = true;
					destination = (DetailImageView)layoutView.findViewById(R.id.mediaImage);
					if(logger.isDebugEnabled()){
						logger.debug("destinationImage " + destination);
					}
					if (response.getResponseCode() == 200) {
						// For GIFs, the full-size response starts playback in the web view with
						// this handler as its listener. The thumbnail is shown underneath as a
						// placeholder, and its shape tells the web view whether to lay out as
						// portrait.
						if(isGif){
							//Check to see if it's a thumbnail or a full size image
							if(requestId.equals(requestKeys.getFullImageKey())){
								if(logger.isDebugEnabled()){
									logger.debug("loaded full gif: " + media.getFileUrl());
								}
								
								start = System.currentTimeMillis();
								
								GifWebView gifWebView = ((com.bellazo.android.view.GifWebView)layoutView.findViewById(R.id.gifWebView));
								gifWebView.loadGifFromMedia(media, this);
							} else {
								if(!response.getData().isRecycled()){
									if(response.getData().getHeight() < response.getData().getWidth()){
										isPortrait = false;
									}
									if (logger.isDebugEnabled()) {
										logger.debug("Gif Thumb isPortrait: " + isPortrait + "; height: " + response.getData().getHeight() + "; width: " + response.getData().getWidth());
									}

									GifWebView gifWebView = ((com.bellazo.android.view.GifWebView)layoutView.findViewById(R.id.gifWebView));
									gifWebView.setIsPortrait(isPortrait);

									destination.setImageBitmap(response.getData());
									destination.setVisibility(View.VISIBLE);
								}
							}
						}
						else if (!response.getData().isRecycled()) {
							// After the full image is shown, any further response for this page
							// leaves the view unchanged.
							if (!loadedFullImage) {
								//Clear the thumbnail before showing the full image
								if (loadedThumbnail && requestId.equals(requestKeys.getFullImageKey())) {
									destination.setImageDrawable(null);
									destination.invalidate();
								}
								
								if (!response.getData().isRecycled()) {
									layoutView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
									destination.setImageBitmap(response.getData());
									destination.postInvalidate();
								}

								// A video page shows a play button that plays through the
								// fragment. Its thumbnail stays invisible while the fragment is
								// already playing a video.
								int videoVisibility = View.VISIBLE;
								if(isVideo){
									ImageView playButton = (ImageView) layoutView.findViewById(R.id.mediaPlayButton);
									playButton.setVisibility(View.VISIBLE);
									playButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(mediaDetailFragmentWeakReference.get() != null){
												mediaDetailFragmentWeakReference.get().playVideo();
											}
										}
									});
									MediaDetailFragment detailFragment = mediaDetailFragmentWeakReference.get();
									if (detailFragment != null && detailFragment.isPlayingVideo()) {
										videoVisibility = View.INVISIBLE;
									}
								}
								destination.setVisibility(videoVisibility);

								// Once the full image is in, the page's keys are removed so
								// onPageSelected stops changing priorities for it.
								if (requestId.equals(requestKeys.getFullImageKey())) {
									loadedFullImage = true;
									if(logger.isDebugEnabled()){
										logger.debug("loaded full image: " + media.getFileUrl());
									}
									pageRequestIdMap.remove(position);
								} else {
									loadedThumbnail = true;
								}
							}
						} else {
							//The returned bitmap has been recycled: fetch the full image again
							if (requestId.equals(requestKeys.getFullImageKey())) {
								// Re-requesting replaces requestKeys with new keys, so this same
								// handler accepts the new reply.
								if (logger.isDebugEnabled()) {
									logger.debug("ResponseData has been recycled for request: " + response.getRequestId());	
								}
								if (isVideo) {
									fetchVideoThumbnail(layoutView, position);
								} else {
									fetchImage(layoutView, position);
								}
							}
						}
					} else {
						// A failed full image shows the error drawable only when no thumbnail is
						// displayed; an existing thumbnail is kept instead.
						if (requestId.equals(requestKeys.getFullImageKey()) && !loadedThumbnail) {
							layoutView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);

							destination.setImageDrawable(noImageDrawable);
							destination.setVisibility(View.VISIBLE);
							destination.postInvalidate();
						}
					}
				} else {
					//If the request key isn't the primary or thumbnail image request, recycle the returned bitmap
					if (logger.isDebugEnabled()) {
						logger.debug("RequestId doesn't match, ignore");
					}
					if (response.getResponseCode() == 200) {
						response.getData().recycle();
					}
				}
			}
		}
		
		@Override
		public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
			return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
		}
		@Override
		public void onFinishedLoading() {
			if(logger.isDebugEnabled()){
				logger.debug("onFinishedLoading (" + (System.currentTimeMillis()-start) + " millis)");
			}
			View loadingPanel = layoutView.findViewById(R.id.loadingPanel);
			if(loadingPanel != null){
				loadingPanel.setVisibility(View.GONE);
			}
			// Clear the thumbnail shown under the gif web view after a short delay
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    destination.setImageBitmap(null);
                }

            }, 150);
		}

	}
}
