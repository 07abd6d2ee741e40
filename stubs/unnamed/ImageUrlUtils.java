package unnamed;

import java.util.*;

/** Stand-in for ImageUrlUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageUrlUtils {
    public static java.lang.String getLocalPath(print.io.ActivityProductDetailsV2 a0, java.lang.String a1) { return null; }
    public static boolean isCached(java.lang.String a0) { return false; }
    public static java.lang.String getSizedUrl(java.lang.String a0, int a1, int a2, int a3) { return null; }
}
