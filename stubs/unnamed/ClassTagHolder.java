package unnamed;

import android.util.Log;

/**
 * Stand-in for the print-shop SDK's logger (outside code, not served; its shipped build had its
 * internals in the unnamed package, the screens import them as unnamed.*): logs under the simple
 * name of the classes it is made for.
 */
public class ClassTagHolder {
    private final String tag;

    public ClassTagHolder(Class<?>... classes) {
        StringBuilder b = new StringBuilder();
        for (Class<?> c : classes) b.append(b.length() == 0 ? "" : "/").append(c.getSimpleName());
        tag = b.length() > 23 ? b.substring(0, 23) : b.toString();
    }

    public void debug(String message) { Log.d(tag, message); }
    public void info(String message) { Log.i(tag, message); }
    public void warn(String message) { Log.w(tag, message); }
    public void error(String message) { Log.e(tag, message); }

    public static void warn(String tag, String message) { Log.w(tag, message); }
}
