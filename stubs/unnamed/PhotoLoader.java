package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PhotoLoader (outside code, not served): only the members the print-shop screens call. */
public class PhotoLoader {
    public void loadPhotos(List<print.io.beans.GenericPhoto> a0) {  }
    public void cancel() {  }
    public boolean isLoading() { return false; }
    public void load(ArrayList<print.io.beans.GenericPhoto> a0) {  }
    public void setListener(Object a0) {  }
    public PhotoLoader(print.io.ActivityCustomizeList a0, File a1, List<print.io.photosource.PhotoSource> a2) { }
}
