package unnamed;

import android.content.Context;
import print.io.beans.GenericPhoto;

/** Stand-in for the print-shop SDK's photo loading callback (outside code, not served): each chosen photo as it reaches the shop's photo folder, on a background thread. */
public abstract class PhotoLoaderListener {
    protected final Context context;

    public PhotoLoaderListener(Context context, Object screen) {
        this.context = context;
    }

    /** @param success false when the photo could not be had */
    public abstract void onPhotoLoaded(GenericPhoto photo, boolean success);

    /** @param percent how far the photo has come */
    public void onPhotoProgress(GenericPhoto photo, int percent) {}
}
