package print.io.beans;

import java.util.*;

/** Stand-in for FacebookPhoto of the print-shop SDK's beans (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class FacebookPhoto {
    public boolean isSelected() { return false; }
    public void setIndexOfPhoto(int a0) {  }
    public java.lang.String getImageUrl() { return null; }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
    public java.lang.String getThumbnailUrl() { return null; }
    public int getIndexOfPhoto() { return 0; }
    public void setSelected(boolean a0) {  }
}
