package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s SubimageAdapter (outside code, not served): only the members the print-shop screens call. */
public class SubimageAdapter {
    public static class ViewHolder {
    }
    public void notifyDataSetChanged() {  }
    public int getAdapterWidth() { return 0; }
    public int getAdapterHeight() { return 0; }
    public int getCellWidth() { return 0; }
    public int getCellHeight() { return 0; }
    public SubimageAdapter(print.io.ActivityStickerBook a0, print.io.beans.CustomizeProduct a1, ArrayList<print.io.beans.CustomizeProductSubimage> a2, int a3, CountDownLatch a4) { }
    public void setMaxImages(int a0) {  }
    public void setSubimages(List<java.lang.Object> a0) {  }
}
