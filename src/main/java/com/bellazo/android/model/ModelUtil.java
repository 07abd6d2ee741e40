/*
 * Static helpers only; the private constructor stops instances.
 */
package com.bellazo.android.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server reads and writes them: ISO 8601 in UTC, e.g. 2020-05-17T09:30:00.000Z.
 */
public final class ModelUtil {

    private ModelUtil() {
    }

    /** A time taken (milliseconds since the epoch) in the server's form. */
    public static String formatDateTaken(long timeTaken) {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads. The Z is a literal, so only the UTC zone set next makes the output
        // match it.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeTaken));
    }

    /** The day part (yyyy-MM-dd) of a server date; null stays null. */
    public static String getDate(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        final int t = dateTime.indexOf('T');
        // "2020-05-17T09:30:00.000Z" gives "2020-05-17"; a string with no T comes back whole.
        return t < 0 ? dateTime : dateTime.substring(0, t);
    }
}
