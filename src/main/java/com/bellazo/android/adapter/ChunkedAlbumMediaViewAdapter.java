package com.bellazo.android.adapter;

import android.app.Activity;
import android.widget.GridView;

import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to be used with an PbGalleryView.  ChunkedAlbumMediaViewAdapter populates
 * the view with data it retrieves from the Photobucket API.  It only loads a chunk at a time.
 *
 */
public class ChunkedAlbumMediaViewAdapter extends MediaViewAdapter  {

	//the album id we're pulling data for.
	private AlbumIdentifier albumID;
	
	/**
	 * ChunkedAlbumMediaViewAdapter constructor.  Media is loaded a chunk at a time, 150 items per request.
	 * If you want to know the actual number of objects loaded, call getCount() on the adapter.
	 * @param albumID - the album to load media for
	 * @param activity - the activity this gallery view lives in
	 * @param gv - the gallery view we're populating with media
	 * @param imageSize - the pixel width to retrieve the image for
	 * @param mediaListUIHandlerApiResponseListener - the listener to be called when the load has completed with the data from the network.
	 */
	public ChunkedAlbumMediaViewAdapter(AlbumIdentifier albumID, Activity activity, GridView gv, 
			int imageSize, UIHandlerApiResponseListener<List<Media>> mediaListUIHandlerApiResponseListener) {
		super(activity, gv, imageSize, mediaListUIHandlerApiResponseListener);
		this.albumID = albumID;
	}
	
	/**
	 * we override updateMediaList because we want to be able to support taking in more data.
	 * A full chunk of 150 items triggers the fetch of the next chunk.
	 * if you want to know the actual number of items returned from the server do call getCount()
	 * on the adapter.
	 */
	@Override
	public boolean updateMediaList(List<Media> list) {
		if (logger.isDebugEnabled() ) {
			logger.debug("adding " + list.size());			
		} 
		if (itemList == null ) {
			itemList = new ArrayList<Media>(list);
			// Only the first chunk and the final short chunk notify the grid. Full chunks in
			// between are appended without a refresh.
			notifyDataSetChangedOnUiThread();
		} else {
			itemList.addAll(list);			
		}
		
		// A full chunk of 150 means more may follow, so the next fetch starts at the current
		// count. After two full chunks, offset is 300. An album with an exact multiple of 150
		// items costs one extra request, which returns a shorter list.
		if ((list.size() == 150)) {
			offset = getCount();
			fetchMedia();
			if (logger.isDebugEnabled() ) {
				logger.debug("grabbing next batch.  offset: " + offset);
			}			
		} else {
			notifyDataSetChangedOnUiThread();
		}
		// False only when nothing at all has been loaded.
		return itemList.size() > 0;
	}

	/**
	 * Fetches the next chunk of album media starting at the current offset.
	 * 
	 * note the network fetch is actually performed in the bg thread, and when completed the results
	 * are returned asynchronously
	 */
	@Override
	public void fetchMedia() {
		// The limit of 150 must match the full-chunk check in updateMediaList.
		PbMediaService.fetchAlbumMedia(activity, albumID, offset, 150, mediaListUIHandlerApiResponseListener);		
	}
}
