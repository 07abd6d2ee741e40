package com.bellazo.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbImageVideoService;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.util.DisplayUtils;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.user.media.Media;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column grid of categories. It also listens to scrolling so that image fetches for the rows
 * now on screen get higher priority values than the rows before them.
 */
public class BrowseCategoryAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    
	private Logger logger = LoggerFactory.getLogger(BrowseCategoryAdapter.class);
	private static final int GRIDVIEW_NUM_COLUMNS = 2;
	private List<Category> categories;
	private Activity activity;
	private BrowseCategoryListener listener;
	private GridView gridView;
	private int itemViewHeightWidth;
	/**
	 * Maps an adapter position to the keys of its latest image fetch. onScroll re-prioritizes
	 * these keys, and an entry is removed once the full image for that position is shown.
	 */
	private Map<Integer, OptimizedFetchRequestKeys> pageRequestIdMap;
	/**
	 * Holds view holders whose category has no id, keyed by the category's thumb URL string.
	 */
	private Map<String, BrowseCategoryViewHolder> pendingCategoryViewHolderMap;
	private static final int DEFAULT_VISIBLE_ITEM_COUNT = 20;
	/**
	 * visibleItemCount stays null until the first onScroll, so the first onScroll always counts as
	 * a change.
	 */
	private Integer firstVisibleItem;
	private Integer visibleItemCount;
	/**
	 * These base priorities only ever grow. Every position is scored as base minus its distance
	 * from the first visible item.
	 */
	private int firstPositionFullSizePriority;
	private int firstPositionThumbPriority;
	private static final int THUMBNAIL_PRIORITY_MULTIPLIER = 10;
	private boolean isSubCategory;
	private boolean currentlyFetchingMedia;
	private boolean adapterNeedsRefresh;
	private int scrollToLastVisibleItem;
	
	public BrowseCategoryAdapter(Activity activity, BrowseCategoryListener listener, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
		this.listener = listener;
		// Runs before this adapter queues any fetch of its own.
		PbImageVideoService.clearFetchImagePriorityQueue();
		// -1 means the cell size has not been computed yet. getView fills it in once.
		itemViewHeightWidth = -1;
		firstVisibleItem = 0;
		pendingCategoryViewHolderMap = new HashMap<String, BrowseCategoryViewHolder>();
		pageRequestIdMap = new HashMap<Integer, OptimizedFetchRequestKeys>();
	}
	
	/**
	 * This does not notify the grid; the caller must trigger a refresh.
	 */
	public void setCatgories(List<Category> categories) {
	    this.categories = categories;
	}
	
	/**
	 * Returns the number of categories in the adapter
	 * 
	 * @return the number of categories, or 0 if none are set
	 */
	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}
	
	/**
	 * Returns the item for the position
	 */
	@Override
	public Object getItem(int position) {
	    return ((categories != null) && (position < categories.size())) ? categories.get(position) : null;
	}

	/**
	 * Item ids are not used; always returns 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Returns the view for the position
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = convertView;
		if(logger.isDebugEnabled()) {
			logger.debug("Getting view for position " + position);
		}
		// Unlike getItem, this expects categories to be set and position to be in range.
		Category category = categories.get(position);
		BrowseCategoryViewHolder browseCategoryViewHolder;
		
		/*
		 * If passed convertView is null, we need to inflate a new view and create a view holder.  
		 * Otherwise, re-initialize the viewHolder with the new values.
		 */
		if(convertView == null) {
			// With a null parent, layout params from the item layout's root are not applied.
			returnView = LayoutInflater.from(activity).inflate(R.layout.browse_category_item, null);
			ImageView thumbImageView = (ImageView)returnView.findViewById(R.id.browse_item_thumb);
			TextView categoryTitleView = (TextView)returnView.findViewById(R.id.browse_item_title);
			View gifIcon = returnView.findViewById(R.id.gif_icon);
			browseCategoryViewHolder = new BrowseCategoryViewHolder(position, category, thumbImageView, categoryTitleView, gifIcon);
			returnView.setTag(browseCategoryViewHolder);
		} else {
			browseCategoryViewHolder = (BrowseCategoryViewHolder)convertView.getTag();
			if(logger.isDebugEnabled()) {
				logger.debug("Recycling view for position " + browseCategoryViewHolder.getPosition());
			}
			
			boolean clearImage = false;
			Category oldCategory = browseCategoryViewHolder.getCategory();
			// Clear the old bitmap when the holder moves to another position or another category,
			// so the previous cell's image isn't shown while the new fetch is pending.
			if(position != browseCategoryViewHolder.getPosition()) {
				clearImage = true;
			} else {
				if(category.getId() == null || !category.getId().equals(oldCategory.getId())) {
					clearImage = true;
				}
			}
			
			/*
			 * If we are going to recycle a view holder, check if it has a valid id for it's
			 * current category.  If not, then it's probably attached to a pending category,
			 * so remove its entry from the map of holders attached to pending categories.
			 */
			if(clearImage) {
				browseCategoryViewHolder.thumbImageView.setImageDrawable(null);
				if(browseCategoryViewHolder.isHolderForPendingGIF()) {
					// This must run before initializeHolderValues replaces the category, or the
					// map key (the old thumb URL) is lost.
					String gifFileUriString = browseCategoryViewHolder.getCategory().getThumbUrl();
					pendingCategoryViewHolderMap.remove(gifFileUriString);
					if(logger.isDebugEnabled()) {
						logger.debug("Recycling a view holder for pending gif, remove from map for position " + position + 
								", uri = " + gifFileUriString);
					}
				}
			}
			browseCategoryViewHolder.initializeHolderValues(position, category);
		}
		
		/*
		 * Get the width of the view so we fetch an image that fits into it.  The width is
		 * only computed the first time through.
		 */
		if(itemViewHeightWidth < 0) {
			int screenWidth = DisplayUtils.getDefaultScreenWidthPixels(activity);
			// Each cell is requested as a square. For example, a 1080 px screen gives 540 x 540.
			itemViewHeightWidth = screenWidth / GRIDVIEW_NUM_COLUMNS;
		}
		// A fetch is issued on every getView call, even when a holder is rebound to the same
		// position.
		fetchImage(browseCategoryViewHolder, category, position);
		
		return returnView;
	}
	
	// OnScrollListener methods
	
	/**
	 * This event is ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * This event is used to change the priority of the images being downloaded in the PbImageVideoService.
	 * 
	 * As you scroll down, change the priority of the first item in the gridview and cascade the priority down by
	 * one for each additional item in view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Priorities are bumped only when the visible window actually moves or resizes, not on
        // every scroll callback.
        if(!this.firstVisibleItem.equals(firstVisibleItem) || !Integer.valueOf(visibleItemCount).equals(this.visibleItemCount)) {
		    this.firstVisibleItem = firstVisibleItem;
		    this.visibleItemCount = visibleItemCount;
			// The last window handed out priorities down to base minus visibleItemCount. Adding
			// visibleItemCount + 1 puts the new first item above all of them. With 6 visible
			// items, the base goes 0 to 7.
			firstPositionFullSizePriority = firstPositionFullSizePriority + (visibleItemCount + 1);
			// Thumb priority grows ten times as fast as full-size priority. If full becomes 7,
			// thumb rises by 70; at 14, it rises by another 140.
			firstPositionThumbPriority = firstPositionThumbPriority + (firstPositionFullSizePriority * THUMBNAIL_PRIORITY_MULTIPLIER);
		}
		// The inclusive bound also covers one position past the visible items.
		for(int i = firstVisibleItem; i <= (firstVisibleItem + visibleItemCount); i++) {
			OptimizedFetchRequestKeys requestKeys = pageRequestIdMap.get(i);
			if(requestKeys != null) {
				int placesFromFirst = i - firstVisibleItem;
				if(requestKeys.getFullImageKey() != null) {
					int thisFullSizePriority = firstPositionFullSizePriority - placesFromFirst;
					PbImageVideoService.updateFetchImagePriority(requestKeys.getFullImageKey(), thisFullSizePriority);
					if(logger.isDebugEnabled()) {
						logger.debug("Updating priority for full image for page " + i + " requestId " + requestKeys.getFullImageKey() + 
							" new priority " + thisFullSizePriority);
					}
				}
				if(requestKeys.getThumbnailKey() != null) {
					int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;
					PbImageVideoService.updateFetchImagePriority(requestKeys.getThumbnailKey(), thisThumbPriority);
					if(logger.isDebugEnabled()) {
						logger.debug("Updating priority for thumbnail for page " + i + " requestId " + requestKeys.getThumbnailKey() + 
								" new priority " + thisThumbPriority);
					}					
				}
			}
		}		
	}

	public interface BrowseCategoryListener {
		public void startSubcategory(Category category, int position);
		public void startSearchMedia(String categoryName);
	}
	
	
	/*
	 * +------------------------------------------------------------------------------+
	 * | private utility methods used to fetch an image based on the media item       |
	 * +------------------------------------------------------------------------------+
	 */
	
	/**
	 * Fetches the thumbnail and fullsize version for the position
	 * 
	 * @param browseCategoryViewHolder The holder that receives the fetched images
	 * @param category The category whose image is fetched
	 * @param position The position of the category in the adapter
	 */
	private void fetchImage(BrowseCategoryViewHolder browseCategoryViewHolder, Category category, int position) {
		// Same scheme as onScroll. Positions above the first visible item get a priority higher
		// than the base.
		int placesFromFirst = position - firstVisibleItem;
		int thisFullSizePriority = firstPositionFullSizePriority - placesFromFirst;
		int thisThumbPriority = firstPositionThumbPriority - placesFromFirst;

		// Convert the category to a Media because that's what the API expects
		Media media = new Media();
		media.setThumbnailUrl(category.getThumbUrl());
		media.setFileUrl(category.getFileUrl());
		
		browseCategoryViewHolder.setFetchRequestKeys(PbImageVideoService.fetchImageAndThumbOptimized(activity, media, 
				browseCategoryViewHolder.getApiResponseListener(), itemViewHeightWidth, itemViewHeightWidth, thisFullSizePriority, thisThumbPriority));
		// Replaces any earlier keys for this position, so onScroll only re-prioritizes the newest
		// fetch.
		pageRequestIdMap.put(position, browseCategoryViewHolder.getFetchRequestKeys());
		if(logger.isDebugEnabled()) {
			logger.debug("Fetching image for position " + position + " dimens = " + 
				itemViewHeightWidth + " X " + itemViewHeightWidth);
		}
	}

	/**
	 * Holds a reference to the requestId and the thumbnail view.  When we get the 
	 * request from the API service, we will use this to determine if we have to 
	 * do anything with it (e.g. has the item already moved out of the range of the 
	 * listview)
	 */
	public class BrowseCategoryViewHolder implements View.OnClickListener, ApiResponseListener<Bitmap> {
		
		private int position;
		private OptimizedFetchRequestKeys fetchRequestKeys;
		private TextView categoryName;
		private View gifIcon;
		private Category category;
		Logger logger = LoggerFactory.getLogger(BrowseCategoryViewHolder.class);
		private ImageView thumbImageView;
		private boolean loadedFullImage;
		/**
		 * Created once per holder and reused each time the holder is rebound.
		 */
		private UIHandlerApiResponseListener<Bitmap> fetchImagesOptimizedUIHandlerApiResponseListener;
		
		public BrowseCategoryViewHolder(int position, Category category, ImageView thumbImageView, TextView categoryName, View gifIcon) {
			this.thumbImageView = thumbImageView;
			this.thumbImageView.setOnClickListener(this);
			this.categoryName = categoryName;
			this.gifIcon = gifIcon;
			this.fetchImagesOptimizedUIHandlerApiResponseListener = new UIHandlerApiResponseListener<Bitmap>(activity, this);
			
			initializeHolderValues(position, category);
		}
		
		public void initializeHolderValues(int position, Category category) {
			this.position = position;
			this.category = category;
			// Cleared so that responses for the previous category fail the key match in
			// onApiResponse until the new fetch's keys are set.
			this.fetchRequestKeys = null;
			// Reset so the new category's thumbnail can be shown again.
			this.loadedFullImage = false;
			
			categoryName.setText(category.getCategoryName());
			
			boolean isGif;
			Uri fileUri;
			
			// Uri.parse throws on a null string, so every category needs a thumb URL.
			fileUri = Uri.parse(category.getThumbUrl());
			// media type 3 is a GIF
			isGif = (MediaUtils.determineMediaType(fileUri) == 3);

			if(isGif) {
				gifIcon.setVisibility(View.VISIBLE);
			} else {
				gifIcon.setVisibility(View.GONE);
			}
		}

		public void setFetchRequestKeys(OptimizedFetchRequestKeys fetchRequestKeys) {
			this.fetchRequestKeys = fetchRequestKeys;
		}

		public OptimizedFetchRequestKeys getFetchRequestKeys() {
			return fetchRequestKeys;
		}
		public ApiResponseListener<Bitmap> getApiResponseListener() {
			return fetchImagesOptimizedUIHandlerApiResponseListener;
		}
		
		public int getPosition() {
			return position;
		}
		
		public boolean isHolderForPendingGIF() {
			// A category without an id is treated as a pending GIF.
			return (category.getId() == null);
		}

		public Category getCategory() {
			return category;
		}
		
		
		/*
		 * ---------------------------------------------------------------------
		 * OnClickListener methods
		 * ---------------------------------------------------------------------
		 */
		
		@Override
		public void onClick(View v) {
			if(v == thumbImageView) {
				// Only parents with at least one subcategory open a subcategory. Everything else
				// starts a media search by name.
				if(category.isParent() && !category.getSubCategories().isEmpty()) {
					if(listener != null) {
						if (logger.isDebugEnabled()) {
							logger.debug(" getting subcategory for " + category.getCategoryName());	
						}
						listener.startSubcategory(category, getPosition());
					}
				} else {
					if(listener != null) {
						if (logger.isDebugEnabled()) {
							logger.debug(" searching on subcategory " + category.getCategoryName());	
						}
						listener.startSearchMedia(category.getCategoryName());
					}					
				}
			}
		}
		
		
		/*
		 * ---------------------------------------------------------------------
		 * ApiResponseListener methods
		 * ---------------------------------------------------------------------
		 */

		@Override
		public void onApiResponse(ApiResponse<Bitmap> response) {
			// Check the requestId to ensure we have not moved the position of anything
			Integer requestKey = response.getRequestId();
			
			if(logger.isDebugEnabled()) {
				logger.debug("Received callback for position " + position);
				if(requestKey.equals(fetchRequestKeys.getFullImageKey())) {
					logger.debug("Request was for the full image at position " + position);
				} else if(requestKey.equals(fetchRequestKeys.getThumbnailKey())) {
					logger.debug("Request was for a thumbnail at position " + position);
				}
			}
			if(logger.isDebugEnabled()) {
			    logger.debug("Received listener callback for requestId: " + requestKey);
			}
			
			/*
			 * Only handle responses for the requests currently attached to this holder.
			 */
			if(fetchRequestKeys != null && (requestKey.equals(fetchRequestKeys.getFullImageKey()) || requestKey.equals(fetchRequestKeys.getThumbnailKey()))) {
				if(response.getResponseCode() == 200) {
					
					// A recycled bitmap cannot be drawn. A recycled full image is fetched again; a
					// recycled thumbnail is dropped.
					if(!response.getData().isRecycled()) {
						// Once the full image is shown, a thumbnail arriving later never replaces
						// it.
						if(!loadedFullImage) {
							if(logger.isDebugEnabled()) {
								logger.debug("Haven't yet loaded full image for position " + position);
							}
							thumbImageView.setImageBitmap(response.getData());
							thumbImageView.postInvalidate();
							
							if(requestKey.equals(fetchRequestKeys.getFullImageKey())) {
								if(logger.isDebugEnabled()) {
									logger.debug("Just loaded full image for position " + position);
								}
								loadedFullImage = true;
								// Stops onScroll from re-prioritizing a position that is already
								// complete.
								pageRequestIdMap.remove(position);
							}
						} else {
							if(logger.isDebugEnabled()) {
								logger.debug("Already loaded Full Image for position " + position + ", ignore");
							}
						}
					} else {
						if(requestKey.equals(fetchRequestKeys.getFullImageKey())) {
							if(logger.isDebugEnabled()) {
								logger.debug("ResponseData has been recycled for position " + position);
							}
							fetchImage(this, (Category)getItem(position), position);
						} else {
							if(logger.isDebugEnabled()) {
								logger.debug("ResponseData has been recycled for position " + position);
							}
						}
					}
				} else {
					if(logger.isDebugEnabled()) {
						logger.debug("Response was unsuccessful for position " + position + 
								" ApiException = " + response.getApiException() + " HTTPResponseCode = " + 
								response.getApiException().getHttpResponseCode());
					}
				}					
			} else {
				if(logger.isDebugEnabled()) {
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
