/*
 * Models one rectangular photo slot of a customizable product: its bounds, the chosen photo, the
 * full and cropped bitmaps and a Matrix that places the photo inside the slot. The state is shared
 * mutable public fields; clear, copyFrom, resetPosition and rescalePreviewBitmap each rewrite a
 * subset of them in place. Slots move between components as Parcels, which keep the bitmaps, or
 * persist as JSON, which keeps only bounds, flags, the matrix and the photo data. The Parcel
 * reader and writer depend on one fixed field order, and the JSON reader restores the matrix only
 * for populated slots.
 */
package print.io.beans;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewUtils;

/**
 * This class represents a subimage slot of a customizable product
 *
 */
public class CustomizeProductSubimage implements Parcelable {
    /**
     * left, top, right and bottom are the slot bounds. Width is right - left and height is bottom
     * - top, and rescalePreviewBitmap uses both.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * True once a photo has been placed in the slot. The JSON constructor rebuilds the matrix only
     * when this is set.
     */
    public boolean isPopulated;
    public Bitmap fullBitmap;
    public double scale;
    public Bitmap bitmap;
    /**
     * Maps the photo into the slot. It can be null after JSON restore of an unpopulated slot, so
     * readers of this field check for null.
     */
    public Matrix matrix;
    /**
     * Set once the matrix holds a real placement. rescalePreviewBitmap sets it, and clear and
     * resetPosition drop it.
     */
    public boolean isMatrixInitialized;
    public GenericPhoto photoData;
    public int quantity;
    public int bitmapManagerScale;

    /**
     * Parcel to object creator
     */
    public static final Parcelable.Creator<CustomizeProductSubimage> CREATOR = new Parcelable.Creator<CustomizeProductSubimage>() {
        @Override
        public CustomizeProductSubimage createFromParcel(Parcel source) {
            return new CustomizeProductSubimage(source);
        }

        @Override
        public CustomizeProductSubimage[] newArray(int size) {
            return new CustomizeProductSubimage[size];
        }
    };

    /**
     * Starts an empty slot with neutral values: scale 1, quantity 1 and bitmapManagerScale 1.
     * matrix stays null until set.
     */
    public CustomizeProductSubimage(int left, int top, int right, int bottom)  {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        scale = 1d;
        quantity = 1;
        bitmapManagerScale = 1;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. bitmapManagerScale comes
     * between scale and bitmap, not at the end.
     */
    private CustomizeProductSubimage(Parcel p) {
        left = p.readInt();
        top = p.readInt();
        right = p.readInt();
        bottom = p.readInt();
        isPopulated = p.readByte() == 1;
        fullBitmap = p.readParcelable(Bitmap.class.getClassLoader());
        scale = p.readDouble();
        bitmapManagerScale = p.readInt();
        bitmap = p.readParcelable(Bitmap.class.getClassLoader());
        // writeToParcel always writes nine floats, zeros when matrix is null, so a fixed
        // nine-element array is always enough here.
        float[] matrixValues = new float[9];
        p.readFloatArray(matrixValues);
        matrix = new Matrix();
        matrix.setValues(matrixValues);
        isMatrixInitialized = p.readByte() == 1;
        photoData = p.readParcelable(GenericPhoto.class.getClassLoader());
        quantity = p.readInt();
    }

    /**
     * org.json defaults apply to missing keys. A missing scale becomes NaN and a missing quantity
     * becomes 0, not the 1 used by the bounds constructor.
     */
    public CustomizeProductSubimage(JSONObject json) {
        left = json.optInt("left");
        top = json.optInt("top");
        right = json.optInt("right");
        bottom = json.optInt("bottom");
        isPopulated = json.optBoolean("isPopulated");
        scale = json.optDouble("scale");
        bitmapManagerScale = json.optInt("bitmapManagerScale");
        quantity = json.optInt("quantity");
        isMatrixInitialized = json.optBoolean("isMatrixInitialized");

        // the matrix is only restored for populated slots
        if (isPopulated) {
            // The matrix starts as identity, so a populated slot without a matrix array keeps an
            // identity matrix instead of null.
            matrix = new Matrix();
            JSONArray matrixArr = json.optJSONArray("matrix");
            if (matrixArr != null) {
                float[] matrixValues = new float[9];
                // Entries missing from a short array read as NaN through optDouble.
                for (int i = 0; i < 9; i++) {
                    matrixValues[i] = (float) matrixArr.optDouble(i);
                }
                matrix.setValues(matrixValues);
            }
        }

        // photoData stays null when the key is absent, matching toJson, which omits it when null.
        JSONObject photoJson = json.optJSONObject("photoData");
        if (photoJson != null) {
            photoData = new GenericPhoto(photoJson);
        }
    }

    /**
     * A null argument leaves every field at its Java default (0, false, null), unlike the bounds
     * constructor. Bitmaps and photoData are shared by reference, while the matrix is copied so
     * edits to one slot's matrix don't move the other.
     */
    public CustomizeProductSubimage(CustomizeProductSubimage custProductSubimage) {
        if (custProductSubimage != null) {
            left = custProductSubimage.left;
            top = custProductSubimage.top;
            right = custProductSubimage.right;
            bottom = custProductSubimage.bottom;
            isPopulated = custProductSubimage.isPopulated;
            fullBitmap = custProductSubimage.fullBitmap;
            scale = custProductSubimage.scale;
            bitmap = custProductSubimage.bitmap;
            if (custProductSubimage.matrix != null) {
                matrix = new Matrix(custProductSubimage.matrix);
            }
            isMatrixInitialized = custProductSubimage.isMatrixInitialized;
            photoData = custProductSubimage.photoData;
            quantity = custProductSubimage.quantity;
            bitmapManagerScale = custProductSubimage.bitmapManagerScale;
        }
    }

    /**
     * Calculate rotation angle
     * @param matrix the matrix from which we get the matrix values
     */
    public static double getRotationAngle(Matrix matrix) {
        // Returns the rotation in degrees as atan2(skewY, scaleX). For a 90-degree rotation
        // matrix, scaleX is 0 and skewY is 1, so atan2(1, 0) is pi/2, which gives 90.
        float[] v = new float[9];
        matrix.getValues(v);
        double angle = Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]);
        return angle * (180.0 / Math.PI);
    }

    /**
     * Empties the slot's content but keeps its bounds. The matrix becomes a fresh identity instead
     * of null.
     */
    public void clear() {
        isPopulated = false;
        fullBitmap = null;
        scale = 1d;
        bitmap = null;
        matrix = new Matrix();
        isMatrixInitialized = false;
        photoData = null;
        quantity = 1;
        bitmapManagerScale = 1;
    }

    /**
     * Make copy of the subimage
     * @param custProductSubimage the subimage
     */
    public void copyFrom(CustomizeProductSubimage custProductSubimage) {
        // Copies the photo content but not the bounds, so a photo can move into a slot of another
        // size. A null source changes nothing. A null source matrix leaves this slot's matrix as
        // it was.
        if (custProductSubimage != null) {
            isPopulated = custProductSubimage.isPopulated;
            bitmap = custProductSubimage.bitmap;
            fullBitmap = custProductSubimage.fullBitmap;
            scale = custProductSubimage.scale;

            if (custProductSubimage.matrix != null) {
                matrix = new Matrix(custProductSubimage.matrix);
            }
            isMatrixInitialized = custProductSubimage.isMatrixInitialized;
            photoData = custProductSubimage.photoData;
            quantity = custProductSubimage.quantity;
            bitmapManagerScale = custProductSubimage.bitmapManagerScale;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void rescalePreviewBitmap(CustomizeProductSubimage plateSubimage, float mPreviewScale) {
        // Both sizes are multiplied by the preview scale and rounded up. When the plate slot and
        // this slot come out equal, nothing is rebuilt and the existing bitmap and matrix are
        // kept.
        double srcWidth = Math.ceil(mPreviewScale * (plateSubimage.right - plateSubimage.left));
        double srcHeight = Math.ceil(mPreviewScale * (plateSubimage.bottom - plateSubimage.top));
        double dstWidth = Math.ceil(mPreviewScale * (right - left));
        double dstHeight =  Math.ceil(mPreviewScale * (bottom - top));
        if (!(srcWidth == dstWidth && srcHeight == dstHeight)) {
        // need to rescale the bitmap by preserving aspect ratio
            int sourceWidth = fullBitmap.getWidth();
            int sourceHeight = fullBitmap.getHeight();
            scale = 1d;
            Bitmap scaledBitmap;
            // ratio is the larger of the two fit factors, so the scaled photo covers the whole
            // slot and the overflow on one axis is cropped.
            float ratio = (float) Math.max(dstWidth / sourceWidth, dstHeight / sourceHeight);
            int offsetX, offsetY;
        // fit by width
            if (dstWidth / sourceWidth >= dstHeight / sourceHeight) {
                scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, (int)(sourceWidth * dstWidth / sourceWidth),
                        (int)(sourceHeight * dstWidth / sourceWidth), true);
                offsetX = (int)((sourceWidth * dstWidth / sourceWidth - dstWidth) / 2d);
                offsetY = (int)((sourceHeight * dstWidth / sourceWidth - dstHeight) / 2d);
            } else {
            // fit by height
                scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, (int)(sourceWidth * dstHeight / sourceHeight),
                        (int)(sourceHeight * dstHeight / sourceHeight), true);
                offsetX = (int)((sourceWidth * dstHeight / sourceHeight - dstWidth) / 2d);
                offsetY = (int)((sourceHeight * dstHeight / sourceHeight - dstHeight) / 2d);
            }
            String TAG = "RescalePreviewBitmap";
            Log.i(TAG, "Scaled bitmap : " + scaledBitmap.getWidth() + " x " + scaledBitmap.getHeight());
            Log.i(TAG, "Offset: x=" + offsetX + " y=" + offsetY);
            Log.i(TAG, "Slot size: " + (int)dstWidth + " x " + (int)dstHeight);
            // Cuts the slot-sized window out of the scaled bitmap at the centering offsets. The
            // (int) casts truncate the rounded-up sizes.
            bitmap = Bitmap.createBitmap(
                    scaledBitmap,
                    offsetX,
                    offsetY,
                    (int)dstWidth,
                    (int)dstHeight);

            // initialize the matrix in order to have our photo to be centered in the preview area
            matrix = new Matrix();
            // The translation is in full-bitmap pixels, so the offsets are divided by ratio before
            // the scale is applied. In the 400x400 example, translate (0, -100) and then scale 0.5
            // map full-bitmap y = 100 to slot y = 0, the top of the crop.
            matrix.setTranslate(-offsetX / ratio, -offsetY / ratio);
            matrix.postScale(ratio, ratio);
            ViewUtils.logMatrix(matrix, "afterRescaling");
            isMatrixInitialized = true;
        }
    }

    /**
     * Drops only the placement. The photo and bitmaps stay so the photo can be placed again.
     */
    public void resetPosition() {
        matrix = new Matrix();
        isMatrixInitialized = false;
    }


    /**
     * This method returns JSON representation of the <code>CustomizeProductSubimage</code> object
     **/
    public JSONObject toJson() {
        // Bitmaps are not written, so after a JSON round trip a populated slot needs its bitmaps
        // loaded again. A JSONException is only printed and yields a partial object.
        JSONObject json = new JSONObject();

        try {
            json.put("left", left);
            json.put("top", top);
            json.put("right", right);
            json.put("bottom", bottom);
            json.put("isPopulated", isPopulated);
            json.put("scale", scale);
            json.put("bitmapManagerScale", bitmapManagerScale);
            json.put("quantity", quantity);
            json.put("isMatrixInitialized", isMatrixInitialized);

            // The matrix is stored as its nine values in Matrix.getValues order, the same order
            // the JSON constructor reads back.
            if (matrix != null) {
                JSONArray matrixArr = new JSONArray();
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                for (float f : matrixValues) {
                    matrixArr.put(f);
                }

                json.put("matrix", matrixArr);
            }


            if (photoData != null) {
                json.put("photoData", photoData.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is part of the Parcel format and must stay in step with the private Parcel
        // constructor.
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);

        byte b = (byte) (isPopulated ? 1 : 0);
        dest.writeByte(b);

        dest.writeParcelable(fullBitmap, 0);
        dest.writeDouble(scale);
        dest.writeInt(bitmapManagerScale);
        dest.writeParcelable(bitmap, 0);
        // A zero-filled array is written when matrix is null, so the nine-float slot in the format
        // is always present.
        float[] matrixValues = new float[9];
        if (matrix != null) {
            matrix.getValues(matrixValues);
        }
        dest.writeFloatArray(matrixValues);
        b = (byte) (isMatrixInitialized ? 1 : 0);
        dest.writeByte(b);

        // photoData can be null. writeParcelable and readParcelable handle that, so quantity still
        // lines up.
        dest.writeParcelable(photoData, 0);
        dest.writeInt(quantity);
    }
}
