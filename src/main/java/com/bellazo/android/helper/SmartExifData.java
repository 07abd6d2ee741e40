/*
 * Immutable holder of the three strings SmartExifInterface produces; latitude and longitude are
 * decimal degrees as text, and any of the three is an empty string when absent.
 */
package com.bellazo.android.helper;

/** The date and place an image's Exif data gives ("" where it has none). */
public class SmartExifData {
    private final String DATE_TIME;
    private final String LATITUDE;
    private final String LONGITUDE;

    public SmartExifData(String dateTime, String latitude, String longitude) {
        DATE_TIME = dateTime;
        LATITUDE = latitude;
        LONGITUDE = longitude;
    }

    public String getDATE_TIME() {
        return DATE_TIME;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }
}
