package unnamed;

import android.graphics.Bitmap;

/** Stand-in for the print-shop SDK's decoded image (outside code, not served): the bitmap and the sample size it was decoded at. */
public class BitmapResult {
    private final Bitmap bitmap;
    private final int scale;

    public BitmapResult(Bitmap bitmap, int scale) {
        this.bitmap = bitmap;
        this.scale = scale;
    }

    public Bitmap getBitmap() { return bitmap; }
    public int getScale() { return scale; }
}
