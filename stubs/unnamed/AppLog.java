package unnamed;

import android.util.Log;

/** Stand-in for the print-shop SDK's static log helper (outside code, not served): writes to the Android log. */
public final class AppLog {
    private static final String TAG = "PIO";

    private AppLog() {}

    public static void log(String message) { Log.d(TAG, String.valueOf(message)); }
    public static void logError(String tag, String message) { Log.e(tag, String.valueOf(message)); }
    public static void logWithTag(String tag, String message) { Log.d(tag, String.valueOf(message)); }
}
