package com.google.code.microlog4android;

/** Stand-in for microlog4android's LoggerFactory (not served by a registry): the called members only. */
public final class LoggerFactory {
    private LoggerFactory() {}

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
