package unnamed;

import android.graphics.Bitmap;

/** Stand-in for the print-shop SDK's thumbnail transform (outside code, not served): changes a decoded thumbnail before it is shown. */
public interface ImageTransform {
    Bitmap transform(Bitmap source);
}
