package unnamed;

import android.content.Context;
import java.io.File;

/** Stand-in for the print-shop SDK's image cache names (outside code, not served): where a downloaded image is kept, and the name of one of its sizes. */
public final class ImageUrlUtils {
    private ImageUrlUtils() {}

    public static String getLocalPath(Context context, String url) {
        return new File(context.getCacheDir(), "pio_" + (url.hashCode() & 0x7fffffff) + ".jpg").getAbsolutePath();
    }

    public static String getSizedUrl(String localPath, int width, int height, int productId) {
        return localPath.replace(".jpg", "_" + productId + "_" + width + "x" + height + ".jpg");
    }

    public static boolean isCached(String path) {
        return new File(path).exists();
    }
}
