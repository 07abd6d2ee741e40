package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the print-shop SDK's thumbnail files (outside code, not served): JPEGs in the app's cache folder. */
public final class ThumbnailStorage {
    private ThumbnailStorage() {}

    public static String saveThumbnail(Context context, Bitmap bitmap, int productId) throws IOException {
        File file = File.createTempFile("thumb_" + productId + "_", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    public static boolean isValidThumbnail(String path) {
        return path != null && new File(path).isFile();
    }

    public static void deleteThumbnail(String path) {
        if (path != null) new File(path).delete();
    }
}
