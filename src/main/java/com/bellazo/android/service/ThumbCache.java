/*
 * A thumbnail variant of the web image cache: a dark grey placeholder while loading, a fixed 10 KB
 * initial download buffer whatever the caller asks for, and decoding downsampled in proportion to
 * the downloaded byte count.
 */
package com.bellazo.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;

import java.io.File;
import java.io.InputStream;

public class ThumbCache extends PbWebImageCache {

	private static final String TAG = "ThumbCache";
	protected static final int TARGET_SIZE = 30000;
	
	public ThumbCache(String name, File cacheRoot, int maxMemSize, int maxDiskSize) {
		super(name, cacheRoot, maxMemSize, maxDiskSize);		
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
	@Override
	protected Drawable createPlaceholder() {
		return PbApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.dark_grey);
	}

	@Override
	protected Download downloadImage(String url, int defaultBufferSize) throws Exception {		
		return super.downloadImage(url, 1024*10);
	}

	@Override
	protected Bitmap getBitmap(InputStream imageData, int imageByteCount) {
		// The sample size is the byte count divided by TARGET_SIZE, using integer division. For
		// example, 90000 bytes gives 3, while anything under 30000 gives 0, which the decoder
		// treats like 1 (full size).
		int sampleSize = (int)(imageByteCount/TARGET_SIZE);
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "Total image size: " + imageByteCount + ", sample size: " + sampleSize);
		}
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(imageData, null, bmOptions);
	}
}
