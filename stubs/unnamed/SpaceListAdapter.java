package unnamed;

import java.util.*;

/** Stand-in for SpaceListAdapter of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class SpaceListAdapter {
    public static class ItemMeasure {
    }
    public interface Listener {
    }
    public void notifyDataSetChanged() {  }
    public SpaceListAdapter(print.io.ActivityCustomizeList a0, Listener a1, int a2, print.io.beans.CustomizeProduct a3, int a4, int a5, int a6, int a7, float a8) { }
    public java.lang.Object getLayoutType(int a0) { return null; }
}
