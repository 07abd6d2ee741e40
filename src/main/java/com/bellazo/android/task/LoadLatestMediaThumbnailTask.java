/*
 * Supplies the newest media-store item as the media whose thumbnail the parent task loads; a null
 * item leaves the bitmap unset.
 */
package com.bellazo.android.task;

import android.content.Context;

import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;

public abstract class LoadLatestMediaThumbnailTask extends LoadMediaThumbnailTask {
  
  public LoadLatestMediaThumbnailTask(Context c, int size) {
    super(c, size);
  }

  @Override
  protected MediaItem getMediaItem() {
    return MediaStoreProvider.getLastMedia(context);
  }
}
