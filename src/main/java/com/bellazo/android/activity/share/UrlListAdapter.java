package com.bellazo.android.activity.share;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellazo.android.service.PbWebImageCache;

/**
 * The <code>UrlListAdapter</code> supplies image views showing the
 * thumbnails for a list of image URLs.
 */
public class UrlListAdapter extends BaseAdapter {
	
	/**
	 * Logging tag.
	 */
	private static final String TAG = "UriListAdapter";
	
	/**
	 * The list of URIs.
	 */
	private String[] urls;
	
	/**
	 * The web image cache to use to display the image.
	 */
	private PbWebImageCache imageCache;
	
	/**
	 * Constructs a new adapter with the given URL list.
	 * 
	 * @param urls the URLs
	 * @param imageCache the web image cache to display the images
	 */
	public UrlListAdapter(String[] urls, PbWebImageCache imageCache) {
		this.urls = urls;
		this.imageCache = imageCache;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// urls must be non-null. The count is the array length, so an empty array gives an empty
		// list.
		return urls.length;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return urls[position];
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item if the array is replaced.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, 
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView retval;
		// Only recycled ImageViews are reused. Any other view type is replaced with a new one.
		if (convertView != null
				&& convertView instanceof ImageView) {
			retval = (ImageView) convertView;
		} 
		else {
			retval = createView(parent);
		}
		// Throwable is caught so one failing URL is logged without breaking the list. The view is
		// returned either way.
		try {
			imageCache.handleImageView(retval, urls[position]);			
		}
		catch (Throwable ex) {
			Log.e(TAG, "Unable to retrieve image " 
					+ urls[position], ex);
		}

		return retval;
	}
	
	/**
	 * Creates the view to show the media thumbnail.
	 * 
	 * @param parent the parent view group
	 * 
	 * @return the image view representing the thumbnail
	 */
	protected ImageView createView(ViewGroup parent) {
		// Built with the parent's context so it uses that context's theme and resources.
		return new ImageView(parent.getContext());
	}
}
