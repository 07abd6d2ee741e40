/*
 * Evicts cached media, least recently used first, whenever the bridge's usage plus its headroom
 * exceeds its limit. A static flag keeps runs from overlapping.
 */
package com.bellazo.android.repository.db;

import android.util.Log;

import com.bellazo.android.app.ConfigManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frees disk space once the cached media exceed the bridge's limit: removes the least recently
 * accessed media (their files through the bridge, then their records) until the usage plus the
 * bridge's headroom fits under the limit again, or nothing is left. One task runs at a time.
 */
public final class PruneMediaTask implements Runnable {
    private static final String LOGTAG = ConfigManager.buildTag(PruneMediaTask.class);

    private static final AtomicBoolean running = new AtomicBoolean(false);

    private final MediaDbBridge bridge;

    public PruneMediaTask(MediaDbBridge bridge) {
        this.bridge = bridge;
    }

    public static boolean isRunning() {
        return running.get();
    }

    @Override
    public void run() {
        // A run that finds another in progress returns at once instead of waiting; the finally
        // block clears the flag even when a pass throws.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            // Usage is read again on every pass, so the loop stops as soon as one batch has freed
            // enough.
            while (bridge.addHeadroom(bridge.getUsage()) > bridge.getMaxUsage()) {
                final List<MediaInfo> leastUsed = MediaDbHelper.findLeastUsedMedia();
                // An empty batch ends the loop, so usage that stays above the limit with nothing
                // left to delete cannot spin forever.
                if (leastUsed.isEmpty()) {
                    break;
                }
                // Files are deleted before their records; if the bridge throws, the records stay
                // and the error is only logged.
                bridge.delete(leastUsed);
                final int[] ids = new int[leastUsed.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = (int) leastUsed.get(i).getUid();
                }
                MediaDbHelper.getDbInstance().mediaInfoDAO().delete(ids);
            }
        } catch (RuntimeException e) {
            Log.e(LOGTAG, "Pruning media failed.", e);
        } finally {
            running.set(false);
        }
    }
}
