package com.bellazo.android.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellazo.android.activity.MediaItem;

public abstract class LoadMediaThumbnailTask extends com.bellazo.android.utils.SimpleAsyncTask {
  
  /**
   * For retrieving the media's thumbnail
   */
  protected Context context;
  
  /**
   * the size of the thumbnail to be retrieved
   */
  private int size;
  
  /**
   * The bitmap containing the lates thumb nail loaded
   */
  private Bitmap bitmap;
  
  
  /**
   * The size is passed unchanged to MediaItem.getThumb.
   */
  public LoadMediaThumbnailTask(Context c, int size) {
    this.context = c;
    this.size = size;
  }

  /**
   * Stays null unless doInBackground got an item and the task was not canceled, so callers must
   * check for null.
   */
  public Bitmap getBitmap() {
    return bitmap;
  }


  @Override
  protected void doInBackground() {
    MediaItem mediaItem = getMediaItem();
    if (mediaItem != null && !isCanceled()) {
      bitmap = mediaItem.getThumb(context, size);
    }
  }
  
  /**
   * May return null; the thumbnail step is then skipped.
   */
  protected abstract MediaItem getMediaItem();
}
