/*
 * Creates and hands out one shared set of executors: a main-thread executor that posts work to the
 * Android main looper, and four thread pools for disk, network, background and paging work. The
 * public constructor builds every pool once, and each getter returns that same instance on every
 * call, so all callers holding one AppExecutors share its threads.
 */
package com.bellazo.android.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor mainThread;
    private final ExecutorService diskIo;
    private final ExecutorService networkIo;
    private final ExecutorService backgroundProcessing;
    private final ExecutorService paging;

    private AppExecutors(final ExecutorService diskIo, final ExecutorService networkIo,
                         final ExecutorService backgroundProcessing, final ExecutorService paging,
                         final Executor mainThread) {
        this.diskIo = diskIo;
        this.networkIo = networkIo;
        this.backgroundProcessing = backgroundProcessing;
        this.paging = paging;
        this.mainThread = mainThread;
    }

    public ExecutorService backgroundProcessing() {
        return backgroundProcessing;
    }

    public ExecutorService diskIO() {
        return diskIo;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public ExecutorService networkIO() {
        return networkIo;
    }

    public ExecutorService paging() {
        return paging;
    }

    public AppExecutors() {
        // The disk and paging pools each have one thread, so their tasks run one at a time in
        // submission order. The network pool runs up to 3 tasks at once and the background pool up
        // to 10; extra tasks wait in the queue.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(10),
                Executors.newFixedThreadPool(1),
                new MainThreadExecutor());
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(final Runnable command) {
            // The command is queued on the main looper and runs later, even when execute is called
            // from the main thread, so it never runs inline.
            mainHandler.post(command);
        }
    }
}
