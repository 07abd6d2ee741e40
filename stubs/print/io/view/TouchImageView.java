package print.io.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import print.io.beans.CustomizeProductSubimage;

/**
 * Stand-in for the print-shop SDK's photo crop view of the sticker book (outside code, not
 * served): shows a subimage's photo, turns it a quarter at a time, and on saving writes the turned
 * photo back as the subimage's picture; no pinch or pan.
 */
public class TouchImageView extends ImageView {
    private CustomizeProductSubimage subimage;
    private int rotation;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param rotation the turn already chosen for the product (degrees; -1 none) */
    public void loadSubimage(CustomizeProductSubimage subimage, float globalScale, boolean readOnly, int rotation) {
        this.subimage = subimage;
        this.rotation = 0;
        setRotation(0);
        setImageBitmap(subimage.fullBitmap != null ? subimage.fullBitmap : subimage.bitmap);
    }

    public void rotate() {
        rotation = (rotation + 90) % 360;
        setRotation(rotation);
    }

    public void discardChanges() {
        rotation = 0;
        setRotation(0);
    }

    /** The turned photo, which also becomes the subimage's picture. */
    public Bitmap getCroppedBitmap() {
        if (subimage == null || subimage.bitmap == null) return null;
        if (rotation != 0) {
            Matrix turn = new Matrix();
            turn.postRotate(rotation);
            subimage.bitmap = Bitmap.createBitmap(subimage.bitmap, 0, 0, subimage.bitmap.getWidth(), subimage.bitmap.getHeight(), turn, true);
            rotation = 0;
            setRotation(0);
        }
        return subimage.bitmap;
    }
}
