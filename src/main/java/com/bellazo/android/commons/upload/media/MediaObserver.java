/*
 * Relays Android content-change notifications to a MediaContentObserver, dropping the selfChange
 * flag.
 */
package com.bellazo.android.commons.upload.media;

import android.database.ContentObserver;
import android.os.Handler;

public class MediaObserver extends ContentObserver {
	
    protected MediaContentObserver observer;

    public MediaObserver(MediaContentObserver observer) {
        // new Handler() binds to the constructing thread's Looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.observer = observer;
    }

    @Override
    public void onChange(boolean selfChange) {
        observer.onMediaChanged();
    }

}
