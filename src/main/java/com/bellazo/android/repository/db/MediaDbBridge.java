/*
 * Keeps an atomic running usage total that subclasses compare against their own getMaxUsage limit.
 * It also holds a headroom factor for padding estimates and an executor, which stays null until
 * setExcutorService is called.
 */
package com.bellazo.android.repository.db;

import com.bellazo.android.app.ConfigManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MediaDbBridge {
    private static final String LOGTAG = ConfigManager.buildTag(MediaDbBridge.class);

    public static final int ONE_MB = 1024 * 1024;
    private static final float DEFAULT_HEADROOM = 0.3f;

    private final AtomicLong usageCount = new AtomicLong(0);
    private ExecutorService backgroundProcessing;
    private float headroom = DEFAULT_HEADROOM;

    public long addHeadroom(long usage) {
        // The cast truncates toward zero: with the default 0.3 and a usage of 1000, the extra is
        // 300, giving 1300.
        long headroomSize = (long) (headroom * usage);
        return usage + headroomSize;
    }

    public void addUsage(long addend) {
        usageCount.addAndGet(addend);
    }

    public abstract void delete(List<MediaInfo> mediaToDelete);

    public ExecutorService getExecutorService() {
        return backgroundProcessing;
    }

    public abstract int getMaxUsage();

    public long getUsage() {
        return usageCount.get();
    }

    public boolean hasExceededMaxUsage() {
        // The comparison is strictly greater, so a usage equal to the limit does not count as
        // exceeded.
        return getUsage() > getMaxUsage();
    }

    public void setExcutorService(ExecutorService executor) {
        backgroundProcessing = executor;
    }

    public void setHeadroom(float headroom) {
        this.headroom = headroom;
    }

    public void setUsageCount(long usage) {
        usageCount.set(usage);
    }
}
