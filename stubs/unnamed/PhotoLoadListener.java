package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PhotoLoadListener (outside code, not served): only the members the print-shop screens call. */
public abstract class PhotoLoadListener {
    public void onPhotoDownloaded(GenericPhoto photo, boolean success) {  }
    public PhotoLoadListener(print.io.ActivityCustomizeList a0, print.io.ActivityCustomizeList a1) { }
}
