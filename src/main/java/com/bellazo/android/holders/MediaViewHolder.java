/*
 * Holds the child views of one media thumbnail cell and fills its image when a matching bitmap
 * response arrives. The two setupView methods inflate the thumbnail layout, while resetView
 * rebinds a view that already exists. All three look up the same child views, size the image to
 * imgSize square and store the holder as the view's tag, so a recycled view leads back to its
 * holder. The Activity constructor builds listener around responseListener, and callers set
 * responseKey to the id of the request whose bitmap should be shown. The no-argument constructor
 * leaves listener null.
 */
package com.bellazo.android.holders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellazo.android.R;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;

public class MediaViewHolder {

	public View mainView = null;
	public ImageView image = null;
	public ImageView errorImage = null;
	public CheckBox checkBox = null;
	public ImageView playImage = null;
	public ImageView gifImage = null;
	public ProgressBar progressCircle = null;
	public View alphaShadeView = null;
	
	/**
	 * Request id of the bitmap this cell should show; responseListener compares incoming ids with
	 * it by value and skips all others.
	 */
	public int responseKey;
	private Activity activity;
	
	public MediaViewHolder(){}
	
	public MediaViewHolder(Activity activity) {
		this.activity = activity;
		// Field initializers, including responseListener, run before this body even though they
		// are declared further down, so the wrapper receives a non-null listener.
		listener = new UIHandlerApiResponseListener<Bitmap>(activity, responseListener);
	}
	
	public View setupView(LayoutInflater mInflater, int imgSize){
		mainView = mInflater.inflate(R.layout.media_view_thumbnail, null);
		image = (ImageView) mainView.findViewById(R.id.media_gridview_item_thumbnail);
		// Edits the existing layout params in place, making the thumbnail imgSize by imgSize
		// pixels.
		image.getLayoutParams().width = imgSize;
		image.getLayoutParams().height = imgSize;
		
		checkBox = (CheckBox) mainView.findViewById(R.id.media_gridview_item_checkbox);
		playImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailPlayButton);
		gifImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailGifIcon);
		errorImage = (ImageView) mainView.findViewById(R.id.image_thumbnail_error);
		progressCircle = (ProgressBar) mainView.findViewById(R.id.media_view_thumbnail_progress_circle);
		alphaShadeView = mainView.findViewById(R.id.alpha_transparency_view);
		
		// The tag lets an adapter get this holder back from a recycled view through getTag.
		mainView.setTag(this);
		return mainView;
	}
	
	/**
	 * Same as the first setupView, but also makes the whole cell clickable with the given
	 * listener.
	 */
	public View setupView(LayoutInflater mInflater, int imgSize, View.OnClickListener listener){
		mainView = mInflater.inflate(R.layout.media_view_thumbnail, null);
		mainView.setOnClickListener(listener);
		
		image = (ImageView) mainView.findViewById(R.id.media_gridview_item_thumbnail);
		image.getLayoutParams().width = imgSize;
		image.getLayoutParams().height = imgSize;
		
		checkBox = (CheckBox) mainView.findViewById(R.id.media_gridview_item_checkbox);
		playImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailPlayButton);
		gifImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailGifIcon);
		errorImage = (ImageView) mainView.findViewById(R.id.image_thumbnail_error);
		progressCircle = (ProgressBar) mainView.findViewById(R.id.media_view_thumbnail_progress_circle);
		alphaShadeView = mainView.findViewById(R.id.alpha_transparency_view);
		
		mainView.setTag(this);
		return mainView;
	}
	
	/**
	 * Reuses v instead of inflating; v must contain the same child ids, because a missing
	 * thumbnail image makes findViewById return null and getLayoutParams then throws.
	 */
	public void resetView(View v, int imgSize, View.OnClickListener listener) {
		mainView = v;
		mainView.setOnClickListener(listener);
		
		image = (ImageView) mainView.findViewById(R.id.media_gridview_item_thumbnail);
		image.getLayoutParams().width = imgSize;
		image.getLayoutParams().height = imgSize;
		checkBox = (CheckBox) mainView.findViewById(R.id.media_gridview_item_checkbox);
		playImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailPlayButton);
		gifImage = (ImageView) mainView.findViewById(R.id.mediaThumbnailGifIcon);
		errorImage = (ImageView) mainView.findViewById(R.id.image_thumbnail_error);
		progressCircle = (ProgressBar) mainView.findViewById(R.id.media_view_thumbnail_progress_circle);
		alphaShadeView = mainView.findViewById(R.id.alpha_transparency_view);
		mainView.setTag(this);
	}
	
	public UIHandlerApiResponseListener<Bitmap> listener;
	
	public ApiResponseListener<Bitmap> responseListener = new ApiResponseListener<Bitmap>() {

		@Override
		public void onApiResponse(ApiResponse<Bitmap> response) {
			// Drops results meant for an earlier binding of this cell: with responseKey 42, a late
			// response for request 41 is ignored, as is any response that is not 200.
			if ( response.getRequestId() == responseKey 
					&& response.getResponseCode() == 200 ) {
				Bitmap map = response.getData(); 
				// A null or recycled bitmap is skipped, so the image keeps whatever it showed
				// before.
				if ( map != null && !map.isRecycled() ) {
					
					image.setImageBitmap(map);
					// The border is only added once a real bitmap is shown.
					image.setBackgroundResource(R.drawable.library_thumb_border);
				}
			}
		}
		
		@Override
		public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
			return ApiExpiredCacheStrategy.RETURN_EXPIRED_ENTRY_ONLY;
		}

	};
	
}
