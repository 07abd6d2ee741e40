/*
 * Date helpers that work in UTC: one returns the current instant, and the other parses a
 * "yyyy-MM-dd HH:mm:ss" string as UTC.
 */
package com.bellazo.android.repository.db;

import androidx.annotation.NonNull;


import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {

    // Disallows instantiation of this helper class.
    private DateUtils() {
    }

    public static Date getCurrentDateAsUTC() {
        // A Date holds an instant with no zone, so using the UTC calendar gives the same value as
        // reading the clock directly.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return calendar.getTime();
    }

    public static Date parseCommonTimestampAsUTC(@NonNull final String datetime) {
        final ParsePosition parsePosition = new ParsePosition(0);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // This overload returns null instead of throwing when the text does not match, and it
        // ignores any characters after a matched prefix.
        return dateFormat.parse(datetime, parsePosition);
    }
}
