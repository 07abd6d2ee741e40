package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ThumbnailStorage (outside code, not served): only the members the print-shop screens call. */
public class ThumbnailStorage {
    public static boolean isValidThumbnail(java.lang.String a0) { return false; }
    public static void deleteThumbnail(java.lang.String a0) {  }
    public static java.lang.String saveThumbnail(print.io.ActivityCustomizeList a0, android.graphics.Bitmap a1, int a2) { return null; }
}
