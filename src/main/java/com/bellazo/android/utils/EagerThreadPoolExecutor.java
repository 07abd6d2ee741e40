package com.bellazo.android.utils;

import java.util.concurrent.Executor;

/**
 * Executor whose execute method currently does nothing with submitted tasks.
 */
public class EagerThreadPoolExecutor implements Executor {
    private int maxSize;
    private int coreSize;

    /**
     * Commands are neither run nor rejected; callers get no error.
     */
    @Override
    public void execute(Runnable command) {
		
	}
}
