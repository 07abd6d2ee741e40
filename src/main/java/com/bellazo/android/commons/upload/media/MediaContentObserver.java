/*
 * Callback that MediaObserver invokes, without details, when watched media changes.
 */
package com.bellazo.android.commons.upload.media;

public interface MediaContentObserver {
    public void onMediaChanged();
}
