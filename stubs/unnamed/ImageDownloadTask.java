package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s ImageDownloadTask (outside code, not served): only the members the print-shop screens call. */
public class ImageDownloadTask {
    public interface Listener {
    }
    public ImageDownloadTask(print.io.ActivityProductDetailsV2 a0, java.lang.Object a1, unnamed.ProductImageLoader a2, int a3, int a4, java.lang.String a5, int a6, java.lang.String a7) { }
}
