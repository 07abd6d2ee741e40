package com.bellazo.android.testing;

/**
 * Starts the stand-in server (stubs/standin) once per JVM, outside Robolectric's instrumenting class
 * loader (through the system class loader), and sets the setting that points the app at it.
 */
public final class StandIn {
    private StandIn() {}

    public static String start() {
        try {
            Class<?> server = Class.forName("standin.StandInServer", true, ClassLoader.getSystemClassLoader());
            String url = (String) server.getMethod("start", int.class).invoke(null, 0);
            System.setProperty("bellazo.server", url);
            return url;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
