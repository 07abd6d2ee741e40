package unnamed;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the print-shop SDK's image saver (outside code, not served): writes a product's preview as a PNG file and gives its path. */
public final class ImageSaver {
    private ImageSaver() {}

    public static String save(Bitmap bitmap, int productId) throws IOException {
        File file = File.createTempFile("product_" + productId + "_", ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
