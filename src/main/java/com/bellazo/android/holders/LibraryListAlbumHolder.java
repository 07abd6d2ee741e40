/*
 * Holds the views of one album row in a library list and takes bitmap responses for it, showing a
 * returned thumbnail in albumThumbnail. The constructor passes the holder, with the activity, to a
 * UIHandlerApiResponseListener kept in listener. The keys given through setRequestKeys decide
 * which responses are accepted, and every response that arrives while they are null is dropped.
 */
package com.bellazo.android.holders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.api.client.model.user.album.Album;

public class LibraryListAlbumHolder implements ApiResponseListener<Bitmap>{

	public ImageView albumThumbnail;
	public TextView title; 
	public TextView mediaCount;
	public ImageView privacyIcon;
	public UIHandlerApiResponseListener<Bitmap> listener;
	public ImageView checkedIcon;
	
	Logger logger = LoggerFactory.getLogger(LibraryListAlbumHolder.class);
	
	//synchronized object
	private final Object LOCK_APIRESPONSE = new Object(){};
	
	/**
	 * Read only by the debug log in onApiResponse.
	 */
	private int position;
	/**
	 * Null until setRequestKeys is called; until then onApiResponse ignores every response.
	 */
	private OptimizedFetchRequestKeys requestKeys;
	private ArrayAdapter<Album> adapter;
	
	public LibraryListAlbumHolder(Activity activity, int position, ArrayAdapter<Album> fragment) {
		this.position = position;
		this.adapter = fragment;
		this.requestKeys = null;
		this.listener = new UIHandlerApiResponseListener<Bitmap>(activity, this);
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public OptimizedFetchRequestKeys getRequestKeys() {
		return requestKeys;
	}

	public void setRequestKeys(OptimizedFetchRequestKeys requestKeys) {
		this.requestKeys = requestKeys;
	}

	/**
	 * Clears no state: position and requestKeys keep their values after this call.
	 */
	public void resetOnRecycle() {
	

	}
	
	@Override
	public void onApiResponse(ApiResponse<Bitmap> response) {
		// Locking on a private object makes concurrent callbacks to this holder run one at a time,
		// so requestKeys is read consistently within one response.
		synchronized (LOCK_APIRESPONSE) {
			Integer requestKey = response.getRequestId();
			
			if(logger.isDebugEnabled()) {
				logger.debug("Received callback for page " + position);
				if(requestKeys != null) {
				    if(requestKey.equals(requestKeys.getFullImageKey())) {
				    	logger.debug("Request was for the full image");
				    } else if(requestKey.equals(requestKeys.getThumbnailKey())) {
				    	logger.debug("Request was for a thumbnail");
				    }
				}
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug("Received listener callback for requestId: " + requestKey);
			}
	        
			// Accepts a response only when its id equals the full-image key or the thumbnail key,
			// by value. For example, with thumbnail key 7, a response with id 7 passes and one
			// with id 9 is logged and dropped.
			if(requestKeys != null && (requestKey.equals(requestKeys.getFullImageKey()) || requestKey.equals(requestKeys.getThumbnailKey()))) {
				// A full-image response that passes this test changes no bitmap; only a thumbnail
				// response is set on the view, while both trigger the redraw below.
				if(response.getResponseCode() == 200 && !response.getData().isRecycled()) {
					if(!response.getData().isRecycled() 
						&& (requestKey.equals(requestKeys.getThumbnailKey()))) {
						if(logger.isDebugEnabled()) logger.debug("data is " + String.valueOf(response.getData()));
						this.albumThumbnail.setImageBitmap(response.getData());
					}
					// postInvalidate may be called from a non-UI thread, so the redraw is
					// requested even if this callback runs off the main thread.
					this.albumThumbnail.postInvalidate();
				} 
			} else {
				if(logger.isDebugEnabled()) {
					logger.debug("RequestId doesn't match, ignore");
				}
			}
	
		}
	}
	
	public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
		return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
	}
	


}
