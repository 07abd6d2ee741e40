package com.bellazo.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.util.MediaUtils;

import java.lang.ref.WeakReference;
import java.net.URI;

/**
 * This class will either, create the thumb bitmap, or fullsize bitmap
 * based on a coming in URI
 */
public class BitmapFromURIWorkerTask extends AsyncTask<URI, Void, Bitmap>{

	// Logging
	private static final Logger logger = LoggerFactory
			.getLogger(BitmapFromURIWorkerTask.class);
	
	// Constants
	private static final int DEFAULT_THUMB_HEIGHT_WIDTH = 100;
	
	// view where we'll eventually set the bitmap
	private final WeakReference<ImageView> imageViewReference;
	
	// data passed in to operate on
	private URI data;
	
	// boolean for controlling thumb vs fullsize
	private boolean isThumbnail;
	
	/**
	 * Used only for thumbnail decoding. A full-size task keeps -1 for both.
	 */
	private int width;
	private int height;

	// Constructor
	public BitmapFromURIWorkerTask(ImageView imageView, boolean isThumb, int width, int height) {
		// Held weakly so a pending decode does not keep the view, or the screen holding it, alive.
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.isThumbnail = isThumb;
		this.width = width;
		this.height = height;
	}
	
	// Constructor without thumb height or width (uses the default thumb size)
	public BitmapFromURIWorkerTask(ImageView imageView, boolean isThumb) {
		// Starts with -1 placeholders. Thumbnails then get 100x100, and full-size decoding never
		// reads the size.
		this(imageView, isThumb, -1, -1);
		
		if (isThumb) {
			width = DEFAULT_THUMB_HEIGHT_WIDTH;
			height = DEFAULT_THUMB_HEIGHT_WIDTH;
		}
	}
	
	// Getter for the URI
	public URI getURI() {
		return data;
	}

	// returns the bitmap for the given URI
	@Override
	protected Bitmap doInBackground(URI... params) {
		// Only the first URI is used. It is set on the background thread, so getURI returns null
		// until the task has started.
		data = params[0];
		Bitmap bm = null;
		
		if (isThumbnail) {
			if (logger.isDebugEnabled()) {
				logger.debug("Decoding thumbnail " + String.valueOf(width) + " X " + String.valueOf(height) + " bitmap in background for URI : " + data);
			}
			bm = decodeSampledBitmapFromURI(data, width, height);			
		}
		else {
			if (logger.isDebugEnabled()) {
				logger.debug("Decoding fullsize bitmap in background for URI : " + data);
			}
			// Decodes the entire image at full resolution. Only the URI's path is read, so its
			// scheme is ignored.
			bm = BitmapFactory.decodeFile(data.getPath());
		}
		
		return bm;
	}

	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (logger.isDebugEnabled()) {
			logger.debug("onPostExecute");
		}
		// A null bitmap from a failed decode leaves the view's current image in place.
		if (imageViewReference != null && bitmap != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("imageViewReference and bitmap not null");
			}
			final ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("imageView not null, setting image bitmap");
				}
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Decodes a sample bitmap from the URI, without loading the whole thing
	 * into memory.
	 * 
	 * @param imageURI source image URI.
	 * @param reqWidth thumbnail reqWidth
	 * @param reqHeight thumbnail reqHeight
	 * @return Decoded bitmap.
	 */
	public static Bitmap decodeSampledBitmapFromURI(URI imageURI, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image bounds into options, with no pixels allocated. The
		// second pass decodes the pixels. With inSampleSize 4, a 4000x3000 image decodes to
		// 1000x750.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageURI.getPath(), options);
		// Calculate inSampleSize
		options.inSampleSize = MediaUtils.calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		return BitmapFactory.decodeFile(imageURI.getPath(), options);
	}
}
