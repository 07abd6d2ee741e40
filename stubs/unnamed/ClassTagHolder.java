package unnamed;

import android.util.Log;

/**
 * Stand-in for one of the print-shop SDK's internals (outside code, not served; the screens import
 * them as unnamed.*): a logger tagged with the class names it is given.
 */
public class ClassTagHolder {
    private final String tag;

    public ClassTagHolder(Class<?>... classes) {
        tag = classes.length == 0 ? "PIO" : classes[0].getSimpleName();
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
