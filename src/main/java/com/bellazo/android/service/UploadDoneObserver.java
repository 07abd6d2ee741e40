/*
 * Links the upload repository's result back to the job's loop over files.
 */
package com.bellazo.android.service;

import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.util.Observable;
import com.bellazo.android.util.Observer;
import com.bellazo.android.util.SerializingSemaphore;

/**
 * Lets UploadImagesJobService go on to the next file once an upload has answered: any status but
 * LOADING releases the job's semaphore.
 */
final class UploadDoneObserver implements Observer<Resource<AlbumImageUploadInfo>> {
    private final SerializingSemaphore semaphore;

    UploadDoneObserver(SerializingSemaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public void update(Observable<Resource<AlbumImageUploadInfo>> observable, Resource<AlbumImageUploadInfo> resource) {
        // Both SUCCESS and ERROR release the semaphore, so a failed file does not stall the queue;
        // a null resource or LOADING leaves the job waiting.
        if (resource != null && resource.getStatus() != Status.LOADING) {
            semaphore.allowNext();
        }
    }
}
