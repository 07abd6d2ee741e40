package unnamed;

import java.util.*;

/** Stand-in for PhonePhotoAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhonePhotoAdapter {
    public static java.lang.Object getItems() { return null; }
    public PhonePhotoAdapter(android.content.Context a0, android.database.Cursor a1, LinkedHashMap<java.lang.String,print.io.beans.GenericPhoto> a2, LinkedHashMap<java.lang.String,print.io.beans.GenericPhoto> a3, boolean a4) { }
}
