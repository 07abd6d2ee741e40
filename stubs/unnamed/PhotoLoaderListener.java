package unnamed;

import java.util.*;

/** Stand-in for PhotoLoaderListener of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public abstract class PhotoLoaderListener {
    public void onPhotoProgress(GenericPhoto photo, int result) {  }
    public void onPhotoLoaded(GenericPhoto photo, boolean updated) {  }
    public PhotoLoaderListener(print.io.superactivities.SuperActivityCustomize a0, print.io.superactivities.SuperActivityCustomize a1) { }
}
