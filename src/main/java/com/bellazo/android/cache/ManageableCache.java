/*
 * Operations the cache manager needs to free a cache's resources and lock it.
 */
package com.bellazo.android.cache;

import java.util.concurrent.locks.Lock;

/**
 * Generic cache interface.
 */
public interface ManageableCache
{
    public void freeMemoryResources();
    public void freeDiskResources();
    public Lock getLock();
}
