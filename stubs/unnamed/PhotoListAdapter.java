package unnamed;

import java.util.*;

/** Stand-in for PhotoListAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoListAdapter<T> {
    public java.util.List<java.lang.Object> getPhotos() { return null; }
    public void notifyDataSetChanged() {  }
    public void clear() {  }
    public void add(print.io.beans.GenericPhoto a0) {  }
}
