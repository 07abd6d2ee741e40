package com.bellazo.android.adapter;

import android.app.Activity;
import android.widget.GridView;

import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.api.service.PbMediaService;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;

import java.util.List;

/**
 * An adapter to be used with an PbGalleryView.  FullAlbumMediaViewAdapter populates
 * the view with data it retrieves from the Photobucket API.  It intends to load all the data up
 * front and displays it.
 *
 */
public class FullAlbumMediaViewAdapter extends MediaViewAdapter {
	
	private AlbumIdentifier albumId;
	
	/**
	 * FullAlbumMediaViewAdapter.
	 * @param albumId - the album to load media for
	 * @param activity - the activity this gallery view lives in
	 * @param gv - the gallery view we're populating with media
	 * @param imageSize - the pixel width to retrieve the image for
	 * @param mediaListUIHandlerApiResponseListener - the listener to be called when the load has completed with the data from the network.
	 */
	public FullAlbumMediaViewAdapter(AlbumIdentifier albumId, Activity activity, GridView gv, 
			int imageSize,
			UIHandlerApiResponseListener<List<Media>> 
			mediaListUIHandlerApiResponseListener) {
		super(activity, gv, imageSize, mediaListUIHandlerApiResponseListener);
		// No offset or chunk size is kept; the whole album is requested at once.
		this.albumId = albumId;
	}

	/**
	 * Fetches all media of the album.
	 * 
	 * note the network fetch is actually performed in the bg thread, and when completed the results
	 * are returned asynchronously
	 */
	@Override
	public void fetchMedia() {
		// One request with no offset or limit, unlike the chunked adapter's 150-item pages.
		PbMediaService.fetchAlbumMedia(activity, albumId, mediaListUIHandlerApiResponseListener);
	}
}
