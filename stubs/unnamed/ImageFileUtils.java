package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ImageFileUtils (outside code, not served): only the members the print-shop screens call. */
public class ImageFileUtils {
    public static java.lang.String savePreviewImage(print.io.superactivities.SuperActivityCustomize a0, android.graphics.Bitmap a1, int a2) { return null; }
}
