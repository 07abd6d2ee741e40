/*
 * Caches drawables by URL in a bounded least-recently-used map and binds them to ImageViews.
 * Subclasses supply create, the placeholder and the log tag. handleImageView looks up the URL,
 * calls create on a miss, and shows either the result or the placeholder. Each view holds its
 * current FetchCompletedListener in its tag, and a newer request for the same view cancels the
 * older token, so a late fetchCompleted only logs instead of replacing the image.
 */
package com.bellazo.android.service;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bellazo.android.utils.CancellationToken;
import com.bellazo.android.utils.Image;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ImageSource {
	private int maxSize;
	private Drawable placeholder;
	private int level1Hit, level1Miss;
	/**
	 * The map is access-ordered and evicts once its size exceeds maxSize: with maxSize 2, putting
	 * a and b, reading a, then putting c evicts b.
	 */
	private Map<String, Drawable> cache = Collections.synchronizedMap(new LinkedHashMap<String, Drawable>(10, 0.75f, true) {
		private static final long serialVersionUID = 1L;
		
		protected boolean removeEldestEntry(java.util.Map.Entry<String, Drawable> eldest) {
			return size() > maxSize;
		};
	});
		
	public class FetchCompletedListener {		
		private String url;
		private ImageView image;
		private CancellationToken cancellationToken;

		public FetchCompletedListener(ImageView image, String url, CancellationToken cancellationToken) {
			this.url = url;
			this.image = image;
			this.cancellationToken = cancellationToken;
		}
		
		/**
		 * Posts the update to the UI thread; this requires the view's context to be an Activity,
		 * or the cast throws ClassCastException.
		 */
		public void fetchCompleted(final Drawable drawable) {			
			((Activity)image.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					updateImage(drawable);
				}
			});							
		}

		private void updateImage(Drawable drawable) {
			if (cancellationToken.isCancelled()){
				if(Log.isLoggable(getTag(), Log.DEBUG)){
					Log.d(getTag(), "Fetch " + url + " for " + image + " canceled");
				}				
			}
			else if (drawable != null) {
				Image.setImageViewDrawable(image, drawable);
			}
			else {
				Log.e(getTag(), "FetchCompletedListener completed without a drawable");
			}
			
			// Clears the tag only if this listener still owns the view, so a newer listener
			// installed by createListener is kept.
			if (image.getTag() == this)
				image.setTag(null);
		}
		
		public void cancel() {
			cancellationToken.cancel();
		}
		
		public String getUrl() {
			return url;
		}
	}

	
	/**
	 * 
	 * @param maxSize the maximum size of this cache
	 */
	public ImageSource(int maxSize) {
		this.maxSize = maxSize;
	}

	protected Drawable getPlaceholder() {
		if (placeholder == null)
			placeholder = createPlaceholder();
		return placeholder;
	}
	
	protected abstract Drawable createPlaceholder();

	protected Drawable get(String url, FetchCompletedListener listener, CancellationToken cancellationToken) {
		Drawable drawable = cache.get(url);
		// A null result from create is not cached, so the next request for the URL calls create
		// again.
		if (drawable == null) {
			drawable = create(url, listener, cancellationToken);
			if (drawable != null)
				cache.put(url, drawable);
		}
		return drawable;
	}

	protected Drawable put(String url, Drawable drawable) {
		return cache.put(url, drawable);
	}

	protected abstract Drawable create(String url, FetchCompletedListener listener, CancellationToken cancellationToken);

	public void clearCache() {
		cache.clear();
	}
	
	private FetchCompletedListener createListener(ImageView image, String url, CancellationToken cancellationToken) {
		// Cancels any listener already attached to the view before replacing it, so an older fetch
		// cannot overwrite the new image.
		FetchCompletedListener listener = (FetchCompletedListener)image.getTag();
		if (listener != null) {
			listener.cancel();
			if(Log.isLoggable(getTag(), Log.DEBUG)){
				Log.d(getTag(), "Switching " + image + " " + 	listener.getUrl() + "->" + url);
			}
			
		}
		listener = new FetchCompletedListener(image, url, cancellationToken);
		image.setTag(listener);
		return listener;
	}

	public void handleImageView(ImageView image, String url) {
		CancellationToken cancellationToken = new CancellationToken();
		FetchCompletedListener listener = createListener(image, url, cancellationToken);
		Drawable d = get(url, listener, cancellationToken);
		if (d == null){
			level1Miss++;
			d = getPlaceholder();
		}
		else{
			level1Hit++;
			// On a hit the drawable is shown at once, so no pending listener is left on the view.
			image.setTag(null);
		}
		Image.setImageViewDrawable(image, d);
	}

	protected abstract String getTag();
}
