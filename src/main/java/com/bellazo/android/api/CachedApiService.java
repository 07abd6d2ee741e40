package com.bellazo.android.api;

import android.util.Log;

import com.bellazo.android.cache.CacheUtil;
import com.bellazo.android.cache.ManageableCache;
import com.bellazo.android.utils.FileModifiedDateComparator;
import com.bellazo.api.core.HTTPResponseCode;
import com.bellazo.api.service.Strategy;
import com.bellazo.api.service.UserRecentMediaStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.transport.TransportType;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.filefilter.FileFilterUtils;

/**
 * A decorator for {@link ApiService}s which forces calls to execute to get the
 * associated {@link Strategy} from a {@link File}-based cache, invalidating /
 * updating the cache as necessary.
 * 
 */
public class CachedApiService implements ApiService, ManageableCache {

    private static final String TAG = "CachedApiService";
    private File cacheRoot;
    private ApiService apiService;

    private short cleanUpInterval;
    private long maxCacheSize;
    private long maxLifetime;

    private CacheValidationPolicy policy;
    private AtomicInteger executionCount = new AtomicInteger(0);
    private Lock cacheLock = new ReentrantLock();

    /**
     * A null policy falls back to an age check using maxLifetime. A clean-up is started at once,
     * but only when maxLifetime is positive.
     */
    public CachedApiService(ApiService apiService, File cacheRoot, CacheValidationPolicy policy,
            long maxLifetime, long maxCacheSize, short cleanUpInterval) {

        // Always report java.version as 1.6.0_15
        System.setProperty("java.version", "1.6.0_15");
        
        this.apiService = apiService;

        this.cacheRoot = cacheRoot;

        this.policy = policy;
        if (this.policy == null) {
            this.policy = new ExpiredValidationPolicy(maxLifetime);
        }

        // keep a copy of these values so our clean up method can run
        this.maxLifetime = maxLifetime;
        this.maxCacheSize = maxCacheSize;

        this.cleanUpInterval = cleanUpInterval;

        // This should provide an ideal time to make sure we're not using up
        // too much space for our cache
        routineCleanUp();
    }

    public CachedApiService(ApiService apiService, File cacheRoot, long maxLifetime,
            long maxCacheSize, short cleanUpInterval) {
        this(apiService, cacheRoot, null, maxLifetime, maxCacheSize, cleanUpInterval);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing delegate to the wrapped service.
        return apiService.equals(o);
    }

    @Override
    public Strategy execute(Strategy strategy) throws APIException {
        // The Cleaner takes this same lock, so clean-up never deletes files while a request is
        // reading or writing them. A background clean-up started below waits until this method
        // releases the lock.
        cacheLock.lock();
        try {
            Strategy response = loadCachedOrCreate(strategy);

            int count = countExecutions();
            // cleanUpInterval must be non-zero, or the modulo throws ArithmeticException. With an
            // interval of 20, clean-up runs on the 20th, 40th and later executions.
            if ((count % cleanUpInterval) == 0) {
                routineCleanUp();
            }

            return response;
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * The cache is used only when the file exists, is non-empty and passes the policy. If
     * getCacheFile throws, cache stays null, so the result is fetched but not stored.
     */
    protected Strategy loadCachedOrCreate(Strategy strategy) throws APIException {
        File cache = null;
        try {
            cache = getCacheFile(strategy);
            // only process if they actually exist and have something in them to
            // process
            if (cache.exists() && cache.length() > 0
                    && policy.isValid(strategy, cache)) {
                Strategy restored = restoreStrategy(cache);
                if (restored != null) {
                    return restored;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error with cache file", e);
        }

        return executeAndCache(strategy, cache);
    }

    /**
     * Recent-media requests and responses other than success are never written. Any existing file
     * is left as it was. API exceptions propagate before anything is saved.
     */
    protected Strategy executeAndCache(Strategy strategy, File cacheFile) throws APIException {
        // go get the real response
        Strategy response = apiService.execute(strategy);

        // only if the response for strategy was a valid HTTP code will we store
        // the cache
        if (cacheFile != null &&
                !(strategy instanceof UserRecentMediaStrategy) &&
                response.getApiResponse().getResponseCode() == HTTPResponseCode.SUCCESS.getCode()) {
            saveStrategy(cacheFile, strategy);
        }
        return response;
    }

    /**
     * Write failures are logged and swallowed, so a caching error never fails the request.
     */
    protected void saveStrategy(File cache, Strategy strategy) {
        try {
            ObjectOutputStream out;
            out = new ObjectOutputStream(new FileOutputStream(cache));
            if (out != null) {
                out.writeObject(strategy);
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error writing to cache file", e);
        }
    }

    /**
     * IOException propagates, and loadCachedOrCreate logs it and fetches fresh. Class or data
     * mismatches are logged here and give null.
     */
    protected Strategy restoreStrategy(File cache) throws IOException {
        Strategy response = null;
        try {
            // Strategies get Java-serialized for caching
            ObjectInputStream inputStream;
            inputStream = new ObjectInputStream(new FileInputStream(cache));
            if (inputStream != null) {
                response = (Strategy) inputStream.readObject();
                inputStream.close();
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Unrecognized strategy type found in cache", e);
        } catch (ClassCastException e) {
            Log.e(TAG, "Unable to deserialize cached strategy from " + cache.getName(), e);
        } catch (OptionalDataException e) {
            Log.e(TAG, "Unable to deserialize cached strategy from " + cache.getName(), e);
        }
        return response;
    }

    /**
     * The increment and the zero check sit in one synchronized block so they happen together.
     * After Integer.MAX_VALUE the count continues from Integer.MIN_VALUE.
     */
    protected int countExecutions() {

        // Skip zero if the counter wraps around

        synchronized (executionCount) {
            int count = executionCount.incrementAndGet();
            if (count == 0) {
                count = executionCount.incrementAndGet();
            }
            return count;
        }
    }

    public void freeDiskResources() {
        // A lifetime of 0 makes isExpired true for every file. This deletes every plain file in
        // cacheRoot on the calling thread.
        cleanUp(0, false);
    }

    public void freeMemoryResources() {
        // NOP
    }

    /**
     * This is the same lock execute and Cleaner use, so outside cache management can shut out
     * requests while it works.
     */
    public Lock getLock() {
        return this.cacheLock;
    }

    protected File getCacheFile(Strategy strategy) throws IOException {
        // The file name is the strategy's cacheCode. Strategies with equal codes share one cache
        // file.
        return new File(cacheRoot, strategy.cacheCode());
    }

    public CacheValidationPolicy getValidationPolicy() {
        return policy;
    }

    @Override
    public TransportType getType() {
        return apiService.getType();
    }

    @Override
    public int hashCode() {
        return apiService.hashCode();
    }

    @Override
    public void setApiKey(String apiKey) {
        apiService.setApiKey(apiKey);
    }

    @Override
    public void setApiPrivateKey(String apiPrivateKey) {
        apiService.setApiPrivateKey(apiPrivateKey);
    }

    @Override
    public void setSubdomain(String subdomain) {
        apiService.setSubdomain(subdomain);
    }

    @Override
    public void setType(TransportType type) {
        apiService.setType(type);

    }

    @Override
    public String toString() {
        return apiService.toString();
    }

    /**
     * Predicate object used to test files in the cache for validity.
     */
    public static interface CacheValidationPolicy {
        public boolean isValid(Strategy strategy, File cachedFile);
    }

    /**
     * An implementation of {@link CachedApiService.CacheValidationPolicy} that
     * determines validity of a candidate cached strategy based on its age.
     */
    public static class ExpiredValidationPolicy implements CacheValidationPolicy {

        private long maxLiftetime;

        public ExpiredValidationPolicy(long maxLifetime) {
            this.maxLiftetime = maxLifetime;
        }

        /**
         * A cached file is valid if it is not null and has not expired.
         */
        @Override
        public boolean isValid(Strategy strategy, File cached) {
            // A non-positive lifetime makes every cached file invalid, so every request is fetched
            // again.
            return cached != null && !CachedApiService.isExpired(cached, maxLiftetime);
        }
    }

    /**
     * Encapsulates filesystem clean-up tasks. When run, a Cleaner will lock the
     * cache to block further execution of the wrapping
     * {@link CachedApiService} and remove expired files (as per a limit of
     * {@code maxLifetime}) before deleting files if necessary to get cache size
     * below {@link #maxCacheSize} (deleting older files first).
     */
    private class Cleaner implements Runnable {

        private File cacheRoot;
        private long maxLifetime;
        private long maxCacheSize;

        public Cleaner(File cacheRoot, long maxLifetime, long maxCacheSize) {
            this.cacheRoot = cacheRoot;
            this.maxLifetime = maxLifetime;
            this.maxCacheSize = maxCacheSize;
        }

        @Override
        public void run() {
            // Run on its own thread, this waits for any execute in progress to finish.
            CachedApiService.this.cacheLock.lock();
            try {
                // clean out all the files that are definately out of date
                removeExpired();

                // trim the cache down to the max size that we'll allow
                File[] files = getFiles();
                // Trimming runs only after expired files are gone, so the size limit is measured
                // against what is left.
                if (files != null && files.length > 0) {
                    CacheUtil.trimToFit(
                            new FileModifiedDateComparator(true),
                            files, maxCacheSize);
                }
            } finally {
                CachedApiService.this.cacheLock.unlock();
            }
        }

        /**
         * Delete failures are ignored. listFiles returns null when cacheRoot is missing or not a
         * directory.
         */
        private void removeExpired() {
            File[] files = getFiles();

            if (files != null) {
                for (File file : files) {
                    if (CachedApiService.isExpired(file, maxLifetime)) {
                        file.delete();
                    }
                }
            }
        }

        private File[] getFiles() {
            // Only regular files are considered, and subdirectories are never deleted.
            return cacheRoot.listFiles((FileFilter) (FileFilterUtils.fileFileFilter()));
        }
    }

    /**
     * Determines if a file is older that a given threshold.
     * 
     * @param file
     *            File against which to base the threshold
     * @param maxLifetime
     *            Threshold (from last modification time in milliseconds)
     * @return True if {@code maxLifetime} is not positive or more than
     *         {@code maxLifetime} milliseconds have elapsed since the file's
     *         last modification, false otherwise.
     */
    private static boolean isExpired(File file, long maxLifetime) {
        long currTime = System.currentTimeMillis();
        long lastModified = file.lastModified();
        // For example, with maxLifetime 60000, a file modified 90 seconds ago is expired. A
        // missing file reports lastModified 0 and therefore counts as expired.
        return (maxLifetime <= 0) || ((currTime - lastModified) > maxLifetime);
    }

    /**
     * Launches an asynchronous clean-up if a maximum lifetime is set.
     */
    protected void routineCleanUp() {
        // A non-positive maxLifetime turns off routine clean-up, including size trimming.
        if (maxLifetime > 0) {
            cleanUp(maxLifetime, true);
        }
    }

    /**
     * Conditionally launches clean-up work on a {@link Cleaner}. Only runs
     * async if parameter {@code async} is true (for cases when clean-up is a
     * potentially long-running operation).
     * 
     * @param async
     *            If {@code true}, begins the clean-up work in a background
     *            thread and immediately returns. Otherwise runs on execution
     *            thread and blocks until all clean-up is complete.
     */
    protected void cleanUp(long maxLifetime, boolean async) {
        // The lifetime comes from the caller, but the size limit always comes from this instance.
        // Each async call starts a new thread.
        Cleaner cleaner = new Cleaner(cacheRoot, maxLifetime, maxCacheSize);
        if (async) {
            new Thread(cleaner).start();
        } else {
            cleaner.run();
        }
    }

    @Override
    public void setConnectionTimeout(Integer connectionTimeout) {
        apiService.setConnectionTimeout(connectionTimeout);

    }

    @Override
    public void setSoTimeout(Integer soTimeout) {
        apiService.setSoTimeout(soTimeout);
    }
}
