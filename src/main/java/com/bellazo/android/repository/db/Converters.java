/*
 * Room type converters used by the entities: Dates are stored as epoch milliseconds, booleans as 1
 * or 0, and string lists as JSON text through Gson.
 */
package com.bellazo.android.repository.db;

import androidx.room.TypeConverter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Converters {

    private Converters() {
    }

    @TypeConverter
    public static Date toDate(Long timestamp) {
        // Null passes through in both directions, so a NULL created column gives a null Date.
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static boolean toBoolean(int intValue) {
        // Only 1 maps to true; 0, 2 and -1 all map to false.
        return intValue == 1;
    }

    @TypeConverter
    public static int toInt(boolean boolValue) {
        return (boolValue ? 1 : 0);
    }

    @TypeConverter
    public static List<String> toList(String value) {
        // The TypeToken keeps the List<String> element type, which a plain class literal would
        // lose to erasure.
        Type listType = new TypeToken<List<String>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(value, listType);
    }

    @TypeConverter
    public static String fromList(List<String> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }
}
