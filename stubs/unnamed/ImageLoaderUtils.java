package unnamed;

import java.util.*;

/** Stand-in for ImageLoaderUtils of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageLoaderUtils {
    public static void loadImage(print.io.ActivitySideMenu a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
}
