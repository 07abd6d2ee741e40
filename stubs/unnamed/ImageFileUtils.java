package unnamed;

import java.util.*;

/** Stand-in for ImageFileUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageFileUtils {
    public static java.lang.String savePreviewImage(print.io.superactivities.SuperActivityCustomize a0, android.graphics.Bitmap a1, int a2) { return null; }
}
