/*
 * Supplies thumbnails for upload-queue entries from the device media store as an ImageSource.
 * create wraps each request in a FetchImageTask, runs it on the shared ThrottledAsyncTask executor
 * and returns null at once. The task calls fetchImage, which turns the URI string into a media
 * item, hands a drawable to the listener and caches only real thumbnails with put. A cancelled
 * request gets null, and a missing item or thumbnail gets a photo or video default icon.
 */
package com.bellazo.android.activity.queue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.service.ImageSource;
import com.bellazo.android.service.ThrottledAsyncTask;
import com.bellazo.android.utils.CancellationToken;

public class MediaStoreThumbSource extends ImageSource {
	private static final String TAG = "MediaStoreThumbSource";
	/**
	 * Passed to getThumb for every fetch, whatever size the constructor gave.
	 */
	private static final int QUEUE_THUMB_SIZE = 48;
	private Context context;

	
	public MediaStoreThumbSource(int size, Context context) {
		super(size);
		this.context = context;
	}

	@Override
	protected Drawable createPlaceholder() {
		// Uses the application context rather than the stored context.
		Drawable drawable = PbApp.getInstance().getApplicationContext()
				.getResources().getDrawable(R.drawable.dark_grey);
		return drawable;
	}

	private Drawable getDefaultImage(Uri uri) {
		int drawableId = R.drawable.photos_icon;
		if (MediaStoreProvider.isVideo(uri)) {
			drawableId = R.drawable.video_thumbnail;
		}
		return context.getResources().getDrawable(drawableId);
	}

	@Override
	protected Drawable create(String urlPath, FetchCompletedListener listener,
			CancellationToken cancellationToken) {
		
		FetchImageTask task = new FetchImageTask(urlPath, listener, cancellationToken);
		ThrottledAsyncTask.getExecutor().execute(task);
		// Null means nothing is ready synchronously; the drawable reaches the caller later through
		// the listener.
		return null;
	}

	protected void fetchImage(String urlPath, FetchCompletedListener listener,
			CancellationToken cancellationToken) {
		// A cancelled request still calls the listener, with null, so the caller hears back either
		// way.
		if (cancellationToken.isCancelled()) {
			listener.fetchCompleted(null);
		} else {
			Uri uri = Uri.parse(urlPath);
			MediaItem media = MediaStoreProvider.getMediaItem(context, uri);
			if (media == null) {
				// Default icons are not passed to put, so a later request for the same URI fetches
				// again.
				listener.fetchCompleted(getDefaultImage(uri));
			} else {
				Bitmap thumb = media.getThumb(context, QUEUE_THUMB_SIZE);
				if (thumb == null) {
					listener.fetchCompleted(getDefaultImage(uri));
				} else {
					BitmapDrawable drawable = new BitmapDrawable(thumb);
					listener.fetchCompleted(drawable);
					// Stored only after the listener has the drawable, so the cache holds real
					// thumbnails only.
					put(urlPath, drawable);
				}
			}
		}
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	class FetchImageTask implements Runnable {
		private String url;
		private CancellationToken cancellationToken;
		private FetchCompletedListener listener;

		public FetchImageTask(String url, FetchCompletedListener listener,
				CancellationToken cancellationToken) {
			this.url = url;
			this.listener = listener;
			this.cancellationToken = cancellationToken;
		}

		public void run() {
			fetchImage(url, listener, cancellationToken);
		}
	}

}
