/*
 * Reads an executor's maximum pool size, current pool size, completed-task count and active-thread
 * count when the service is a ThreadPoolExecutor; any other ExecutorService is passed over.
 */
package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Utility class
 */
public final class DebugUtil {
    private static final String LOGTAG = ConfigManager.buildTag(DebugUtil.class);

    private DebugUtil() {
    }

    /**
     * Reads the current state of the executor service
     *
     * @param service to dump
     */
    public static void dump(ExecutorService service) {
        // The type check guards the cast, and a null service fails instanceof and is skipped.
        if(service instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) service;
            executor.getMaximumPoolSize();

            executor.getPoolSize();
            executor.getCompletedTaskCount();
            executor.getActiveCount();
        }
    }
}
