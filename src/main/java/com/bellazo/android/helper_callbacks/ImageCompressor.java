/*
 * Thin wrapper that builds an ImageCompress for the given context and forwards to its bitmap
 * decoding; each with call creates a new instance, and nothing is kept between calls.
 */
package com.bellazo.android.helper_callbacks;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellazo.android.helper.ImageCompress;

/** Fluent form of ImageCompress for the backup upload: ImageCompressor.with(context).compressBitmap(path). */
public class ImageCompressor {
    private final ImageCompress compress;

    private ImageCompressor(Context context) {
        compress = new ImageCompress(context);
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public Bitmap compressBitmap(String imagePath) {
        return compress.compressImageAsBitmap(imagePath);
    }
}
