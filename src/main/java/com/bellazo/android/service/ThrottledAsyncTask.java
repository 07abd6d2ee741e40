/*
 * Wraps one executor shared by the whole process; callers either submit through execute or take
 * the executor itself.
 */
package com.bellazo.android.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small shared pool for background image work (downloads, thumbnails, cache trimming), so that
 * a screen full of thumbnails runs a few fetches at a time instead of one thread each.
 */
public final class ThrottledAsyncTask {

    private static final int THREADS = 3;

    /**
     * Core and maximum size are both 3 and the queue is unbounded, so a fourth task waits instead
     * of starting a thread; the 30-second keep-alive does not end core threads unless core
     * time-out is turned on.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "throttled-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive, and minimum priority makes them
                    // yield to normal-priority threads.
                    t.setDaemon(true);
                    t.setPriority(Thread.MIN_PRIORITY);
                    return t;
                }
            });

    private ThrottledAsyncTask() {
    }

    /**
     * Every caller shares this same pool, so shutting it down stops all of their background image
     * work.
     */
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
