package unnamed;

import java.util.*;

/** Stand-in for PicasaPhotoAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PicasaPhotoAdapter {
    public PicasaPhotoAdapter(print.io.ActivityImageUpload a0, ArrayList<print.io.beans.PicasaPhoto> a1, LinkedHashMap<java.lang.String,print.io.beans.GenericPhoto> a2) { }
    public static java.lang.Object getItems() { return null; }
}
