package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PhoneAlbum (outside code, not served): only the members the print-shop screens call. */
public class PhoneAlbum {
    public static java.lang.Object incCount() { return null; }
    public void setId(java.lang.String a0) {  }
    public void setTitle(java.lang.String a0) {  }
    public void setThumbnailUrl(java.lang.String a0) {  }
    public java.lang.Object getId() { return null; }
    public java.lang.String getTitle() { return null; }
}
