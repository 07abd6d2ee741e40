package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PhotoListAdapter (outside code, not served): only the members the print-shop screens call. */
public class PhotoListAdapter<T> {
    public java.util.List<java.lang.Object> getPhotos() { return null; }
    public void notifyDataSetChanged() {  }
    public void clear() {  }
    public void add(print.io.beans.GenericPhoto a0) {  }
}
