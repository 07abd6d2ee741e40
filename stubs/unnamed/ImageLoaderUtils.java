package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ImageLoaderUtils (outside code, not served): only the members the print-shop screens call. */
public class ImageLoaderUtils {
    public static void loadImage(print.io.ActivitySideMenu a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
}
