package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PhotoLoaderListener (outside code, not served): only the members the print-shop screens call. */
public abstract class PhotoLoaderListener {
    public void onPhotoProgress(GenericPhoto photo, int result) {  }
    public void onPhotoLoaded(GenericPhoto photo, boolean updated) {  }
    public PhotoLoaderListener(print.io.superactivities.SuperActivityCustomize a0, print.io.superactivities.SuperActivityCustomize a1) { }
}
