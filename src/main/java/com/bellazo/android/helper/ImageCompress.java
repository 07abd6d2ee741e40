/*
 * Decodes an image at a power-of-two reduction chosen from its bounds, and can also write it as a
 * JPEG at quality 80 under a unique name in the cache folder.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads an image scaled down so that neither side exceeds MAX_SIDE, as a bitmap or as a JPEG file
 * in the cache folder.
 */
public class ImageCompress {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;

    public ImageCompress(Context context) {
        mContext = context;
    }

    public Bitmap compressImageAsBitmap(String imagePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        int sample = 1;
        // Doubles the sample until both sides, divided and rounded up, fit. For example, 4000x3000
        // tries 1, then 2 (2000x1500), then 4 (1000x750) and stops.
        while ((bounds.outWidth + sample - 1) / sample > MAX_SIDE || (bounds.outHeight + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /** Writes the scaled image to the cache folder and returns that file's path. */
    public String compressImage(String imagePath) throws java.io.IOException {
        Bitmap bitmap = compressImageAsBitmap(imagePath);
        // The millisecond timestamp prefix keeps repeated compressions of the same source from
        // overwriting each other.
        File out = new File(mContext.getCacheDir(), "compressed_" + System.currentTimeMillis() + "_" + new File(imagePath).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        }
        return out.getAbsolutePath();
    }
}
