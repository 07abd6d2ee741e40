/*
 * Reads one file's Exif capture date and GPS position into a SmartExifData. Any read failure is
 * logged and yields empty strings rather than an exception.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.media.ExifInterface;

/** Reads an image file's Exif date and GPS position. */
public class SmartExifInterface {
    private final String filePath;

    public SmartExifInterface(String filePath, Context context) {
        this.filePath = filePath;
    }

    public SmartExifData getAttribuite() {
        String date = "", lat = "", lng = "";
        try {
            ExifInterface exif = new ExifInterface(filePath);
            String d = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (d != null) date = d;
            float[] latLong = new float[2];
            // getLatLong fills the array with latitude then longitude in decimal degrees. It
            // returns false when the file has no usable GPS tags, and both fields then stay empty.
            if (exif.getLatLong(latLong)) {
                lat = String.valueOf(latLong[0]);
                lng = String.valueOf(latLong[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SmartExifData(date, lat, lng);
    }
}
