package unnamed;

import java.util.*;

/** Stand-in for ThumbnailStorage of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ThumbnailStorage {
    public static boolean isValidThumbnail(java.lang.String a0) { return false; }
    public static void deleteThumbnail(java.lang.String a0) {  }
    public static java.lang.String saveThumbnail(print.io.ActivityCustomizeList a0, android.graphics.Bitmap a1, int a2) { return null; }
}
