package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s InstagramPhotoAdapter (outside code, not served): only the members the print-shop screens call. */
public class InstagramPhotoAdapter {
    public InstagramPhotoAdapter(print.io.ActivityImageUpload a0, ArrayList<print.io.beans.InstagramPhoto> a1, LinkedHashMap<java.lang.String,print.io.beans.GenericPhoto> a2) { }
    public static java.lang.Object getItems() { return null; }
}
