/*
 * Callbacks for queue changes: items added (marked as auto or user uploads), a single item popped,
 * and a list of items removed.
 */
package com.bellazo.android.commons.upload;

import com.bellazo.android.commons.upload.media.LocalMediaItem;

import java.util.List;

public interface UploadQueueChangedListener {
    void UploadQueueItemAdded(List<LocalMediaItem> items, boolean isAutoUpload);

    void UploadQueueItemPopped(LocalMediaItem item);

    void UploadQueueItemsRemoved(List<LocalMediaItem> items);
}
