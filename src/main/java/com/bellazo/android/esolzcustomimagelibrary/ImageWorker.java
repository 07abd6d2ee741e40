/*
 * Declares only the callback through which a finished image load reports whether it succeeded.
 */
package com.bellazo.android.esolzcustomimagelibrary;

/** The image library's loader; its callers use only the listener it reports a finished load to. */
public abstract class ImageWorker {
    public interface OnImageLoadedListener {
        void onImageLoaded(boolean success);
    }
}
