package unnamed;

import java.util.*;

/** Stand-in for PhotoLoader of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoLoader {
    public void loadPhotos(List<print.io.beans.GenericPhoto> a0) {  }
    public void cancel() {  }
    public boolean isLoading() { return false; }
    public void load(ArrayList<print.io.beans.GenericPhoto> a0) {  }
    public void setListener(Object a0) {  }
    public PhotoLoader(print.io.ActivityCustomizeList a0, File a1, List<print.io.photosource.PhotoSource> a2) { }
}
