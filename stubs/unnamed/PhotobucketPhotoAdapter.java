package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PhotobucketPhotoAdapter (outside code, not served): only the members the print-shop screens call. */
public class PhotobucketPhotoAdapter {
    public PhotobucketPhotoAdapter(print.io.ActivityImageUpload a0, ArrayList<print.io.beans.PhotobucketPhoto> a1, LinkedHashMap<java.lang.String,print.io.beans.GenericPhoto> a2) { }
    public static java.lang.Object getItems() { return null; }
}
