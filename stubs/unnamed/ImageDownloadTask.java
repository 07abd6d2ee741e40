package unnamed;

import java.util.*;

/** Stand-in for ImageDownloadTask of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageDownloadTask {
    public interface Listener {
    }
    public ImageDownloadTask(print.io.ActivityProductDetailsV2 a0, java.lang.Object a1, unnamed.ProductImageLoader a2, int a3, int a4, java.lang.String a5, int a6, java.lang.String a7) { }
}
