package print.io.beans;

import java.util.*;

/** Stand-in for PhoneAlbum of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhoneAlbum {
    public static java.lang.Object incCount() { return null; }
    public void setId(java.lang.String a0) {  }
    public void setTitle(java.lang.String a0) {  }
    public void setThumbnailUrl(java.lang.String a0) {  }
    public java.lang.Object getId() { return null; }
    public java.lang.String getTitle() { return null; }
}
