package print.io.beans;

import java.util.*;

/** Stand-in for GenericPhoto of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class GenericPhoto {
    public GenericPhoto(java.lang.String a0, java.lang.String a1, int a2, int a3, boolean a4, int a5, int a6) { }
    public GenericPhoto(org.json.JSONObject a0) { }
    public GenericPhoto(print.io.piopublic.PhotoData a0, int a1, int a2) { }
    public GenericPhoto(java.lang.String a0, java.lang.String a1, int a2, int a3, int a4, int a5) { }
    public int getIndexOfPhoto() { return 0; }
    public int getUniqueId() { return 0; }
    public java.lang.String getImageUrl() { return null; }
    public static java.lang.String toJson() { return null; }
    public int getOriginalWidth() { return 0; }
    public int getOriginalHeight() { return 0; }
    public java.lang.Object getService() { return null; }
    public boolean getId() { return false; }
    public java.lang.String getThumbnailUrl() { return null; }
    public void setWidth(int a0) {  }
    public void setHeight(int a0) {  }
    public void setIndexOfPhoto(int a0) {  }
    public java.lang.String getLocalThumbnailUrl() { return null; }
    public void setLocalThumbnailUrl(java.lang.String a0) {  }
}
