package unnamed;

import java.util.*;

/** Stand-in for SubimageAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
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
