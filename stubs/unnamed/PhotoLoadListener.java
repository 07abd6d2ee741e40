package unnamed;

import java.util.*;

/** Stand-in for PhotoLoadListener of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public abstract class PhotoLoadListener {
    public void onPhotoDownloaded(GenericPhoto photo, boolean success) {  }
    public PhotoLoadListener(print.io.ActivityCustomizeList a0, print.io.ActivityCustomizeList a1) { }
}
