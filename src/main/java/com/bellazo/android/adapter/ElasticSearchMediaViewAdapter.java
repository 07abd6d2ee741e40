/*
 * Pages search results into the grid, appending each batch to the inherited item list. Binding the
 * last row requests the next page through fetchMedia. The callback's updateMediaList then appends
 * the results, advances the offset and clears the pending flag. A page shorter than 45 items stops
 * further paging.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.api.client.model.user.media.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to be used with an PbGalleryView.  ElasticSearchMediaViewAdapter populates
 * the view with data it retrieves from the Photobucket API.  It only loads a chunk at a time.
 *
 */
public class ElasticSearchMediaViewAdapter extends MediaViewAdapter  {
	
	private String searchTerm;
	/**
	 * Set once a page returns fewer than 45 items; from then on getView never requests more.
	 */
	private boolean hasSearchEnded;
	/**
	 * Keeps repeated binds of the last row from starting a second request before the pending page
	 * arrives.
	 */
	private boolean isPageRequested;
	
	public ElasticSearchMediaViewAdapter(String searchTerm, Activity activity, GridView gridView, 
			int imageSize,
			UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener) {
		super(activity, gridView, imageSize, mediaListUIHandlerApiResponseListener);
		this.searchTerm = searchTerm;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == getCount()-1 && !hasSearchEnded && !isPageRequested) {
			if (logger.isDebugEnabled()) {
				logger.debug("at last position " + position);
				logger.debug("search term is " + searchTerm);	
			}
			if (searchTerm != null) {
				isPageRequested = true;
				fetchMedia();				
			}
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public boolean updateMediaList(List<Media> list) {
		if (logger.isDebugEnabled() ) {
			logger.debug("adding " + list.size());			
		} 
		if (itemList == null ) {
			itemList = new ArrayList<Media>(list);
		} else {
			itemList.addAll(list);			
		}
		// Pages are requested 60 at a time, so a page of 30 items ends the search.
		if (list.size() < 45) {
			if (logger.isDebugEnabled()) {
				logger.debug("ending search " + list.size());
			}
			hasSearchEnded = true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("new total " + itemList.size());
		}
		// The next request starts after every item held so far, for example at 60 after the first
		// full page.
		offset = getCount();
		isPageRequested = false;
		notifyDataSetChangedOnUiThread();
		return itemList.size() > 0;
	}

	@Override
	public synchronized void fetchMedia() {
		if ((searchTerm != null) && (searchTerm.length() != 0) && (activity != null)) {
			PbMediaService.searchMedia(activity, searchTerm, offset, 60, 
					mediaListUIHandlerApiResponseListener);
		}
	}

}
