package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.IOException;

/** Stand-in for the print-shop SDK's design preview files (outside code, not served): the design's picture, saved for the cart. */
public final class ImageFileUtils {
    private ImageFileUtils() {}

    public static String savePreviewImage(Context context, Bitmap bitmap, int productId) throws IOException {
        if (bitmap == null) throw new IOException("No preview to save.");
        return ThumbnailStorage.saveThumbnail(context, bitmap, productId);
    }
}
