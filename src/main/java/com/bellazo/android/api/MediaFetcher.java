package com.bellazo.android.api;

import android.content.Context;
import android.os.AsyncTask;

import com.bellazo.api.service.model.Media;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tracks at most one AsyncTask at a time and reports its outcome to the registered listeners.
 */
public abstract class MediaFetcher implements Serializable {

    public interface MediaFetchListener extends Serializable {
        /**
         * Invoked when a media fetch is complete.
         * 
         * @param newMedias
         *            List of Media fetched
         * @param pageNum
         *            Page that was fetched
         */
        public void onFetchComplete(java.util.List<Media> newMedias, int pageNum, int totalAvailable);
        
        public void onFailure();
    }
    
    /** Generated serial number */
    private static final long serialVersionUID = 8634406161015214846L;
    
    /** The AsyncTask used for fetching. */
    private AsyncTask mAsyncTask;

    /** Context within which fetcher is operating. */
    protected Context mContext;
    
    /** Whether or not the fetcher is allowed to fetch */
    protected boolean mFetchingAllowed = true;
    
    /** List of registered listeners interested in the status of fetch operations. */
    private Collection<MediaFetchListener> mListenerList = Collections.synchronizedSet(new HashSet<MediaFetchListener>());

    /** Title used for display purposes */
    protected String mTitle;
        
    /**
     * Guards mAsyncTask in fetch, cancel and isFetching. Being reentrant, fetch can call the other
     * two while holding it.
     */
    private ReentrantLock lock = new ReentrantLock();
    
    /**
     * Creates a new MediaFetcher.
     * 
     * @param context
     */
    protected MediaFetcher(Context context) {
        this.setContext(context);
    }

    /**
     * Sets the context for the MediaFetcher.
     * 
     * @param context
     * @return This MediaFetcher.
     */
    public MediaFetcher setContext(Context context) {
        this.mContext = context;
        return this;
    }
    
    /**
     * Disables fetching
     */
    public void disable() {
        // Only sets the flag. A fetch already running is not cancelled, and subclasses read
        // mFetchingAllowed.
        mFetchingAllowed = false;
    }
    
    /**
     * Returns the MediaFetcher title.
     * 
     * @return The title.
     */
    public String getTitle() {
        return this.mTitle;
    }    
    /**
     * Sets the MediaFetcher title.
     * 
     * @param title
     * @return This MediaFetcher.
     */
    protected MediaFetcher setTitle(String title) {
        this.mTitle = title;
        return this;
    }
    
    /**
     * Registers the provided MediaFetchListener.
     *
     * @param listener
     */
    public void addMediaFetchListener(MediaFetchListener listener) {
        // The backing set is a synchronized HashSet, so a listener added twice is kept and
        // notified once.
        mListenerList.add(listener);
    }
    
    /**
     * Returns the registered {@link MediaFetchListener}s.
     *
     * @return Collection of listeners
     */
    protected Collection<MediaFetchListener> getListeners() {
        // Returns the live set. Callers that iterate it must synchronize on it, as fetchSuccess
        // does.
        return mListenerList;
    }
    
    /**
     * Removes the provided MediaFetchListener from the current listeners list.
     * 
     * @param listener Listener to remove
     * @return True if the provided MediaFetchListener object existed in the
     *         list and was removed
     */
    public boolean removeMediaListener(MediaFetchListener listener) {
        return mListenerList.remove(listener);
    }
    
    /**
     * Fetches media, cancelling any fetch already running.
     * 
     * @param pageNum
     */
    public void fetch(int pageNum) {
        lock.lock();
        try {
            // Any running task is cancelled before doFetch, so the newly returned task is the only
            // one tracked.
            if (isFetching()) {
                cancel();
            }
            mAsyncTask = doFetch(pageNum);        
        } finally {
            lock.unlock();
        }    
    }

    /**
     * Cancels any fetching operations.
     */
    public void cancel() {
        lock.lock();
        try {
            if (mAsyncTask != null) {
                // Passing true allows a running task to be interrupted. Clearing the reference
                // makes isFetching false.
                mAsyncTask.cancel(true);
                mAsyncTask = null;
            }
        } finally {
            lock.unlock();
        }
        
    }
    
    /**
     * Returns true if the fetcher is currently fetching.
     * 
     * @return True if fetching.
     */
    public boolean isFetching() {
        lock.lock();
        try {
            // A task that was cancelled counts as not fetching.
            if (mAsyncTask != null && (mAsyncTask.isCancelled() == false)) {
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Called when a fetch is complete to notify all listeners.
     * 
     * @param asyncTask
     *            Caller
     * @param medias
     *            List of newly-retrieved Media
     * @param pageNum
     *            Page that was fetched
     */
    protected void fetchSuccess(AsyncTask asyncTask, List<Media> medias, int pageNum, int totalNumAvailable) {
        // Results from null or cancelled tasks are dropped. A task that is no longer current still
        // notifies listeners but leaves mAsyncTask alone.
        if (asyncTask == null) {
            return;
        } else if (asyncTask.isCancelled()) {
            return;
        } else if (asyncTask == mAsyncTask) {
            mAsyncTask = null;
        }
                
        // Notify all listeners that the fetch has completed.
        synchronized (mListenerList) {
            // Callbacks run while holding the set's monitor. A listener that adds or removes
            // listeners here causes a ConcurrentModificationException.
            for (MediaFetchListener listener : mListenerList) {
                listener.onFetchComplete(medias, pageNum, totalNumAvailable);
            }
        }
    }
    /**
     * Subclasses implement to specify how media should be retrieved
     * and, upon completing such a retrieval, call {@link MediaFetcher#fetchSuccess}
     * or {@link MediaFetcher#fetchFail}.
     * 
     * @param pageNum
     * @return The AsyncTask performing the fetch
     */
    protected abstract AsyncTask doFetch(int pageNum);

    /**
     * Called when a fetch fails to notify all listeners.
     * 
     * @param asyncTask
     *            AsyncTask
     */
    protected void fetchFail(AsyncTask asyncTask) {
        if (asyncTask == null) {
            return;
        } else if (asyncTask.isCancelled()) {
            return;
        } else if (asyncTask == mAsyncTask) {
            mAsyncTask = null;
        }
        
        // Unlike success, failure clears mAsyncTask whichever task failed, so isFetching turns
        // false even if a newer fetch is running.
        mAsyncTask = null;
        
        // Notify all listeners that the fetch has failed.
        synchronized (mListenerList) {
            for (MediaFetchListener listener : mListenerList) {
                listener.onFailure();
            }
        }
    }
}
