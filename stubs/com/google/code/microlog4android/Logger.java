package com.google.code.microlog4android;

import android.util.Log;

/**
 * Stand-in for microlog4android's Logger (not served by a registry): the called members only,
 * writing to android.util.Log under the logger's name. Debug is on only where Log says so.
 */
public class Logger {
    private final String tag;

    Logger(String name) {
        String n = name == null ? "" : name;
        this.tag = n.length() > 23 ? n.substring(n.length() - 23) : n;
    }

    public boolean isDebugEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public void debug(Object message) { Log.d(tag, String.valueOf(message)); }
    public void debug(Object message, Throwable t) { Log.d(tag, String.valueOf(message), t); }
    public void info(Object message) { Log.i(tag, String.valueOf(message)); }
    public void info(Object message, Throwable t) { Log.i(tag, String.valueOf(message), t); }
    public void warn(Object message) { Log.w(tag, String.valueOf(message)); }
    public void warn(Object message, Throwable t) { Log.w(tag, String.valueOf(message), t); }
    public void error(Object message) { Log.e(tag, String.valueOf(message)); }
    public void error(Object message, Throwable t) { Log.e(tag, String.valueOf(message), t); }
}
