package com.bellazo.android.commons.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellazo.android.commons.media.LocalMediaItemNewestFirstComparator;
import com.bellazo.android.commons.sqlite.UploadQueueDataSource;
import com.bellazo.android.commons.upload.media.HistoryProvider;
import com.bellazo.android.commons.upload.media.LocalMediaItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The UploadQueue stores pending uploads. There are two queues, one for user initiated actions that take priority
 * and another queue for non-user initiated uploads.
 */
public class UploadQueue {

    private static Logger logger = LoggerFactory.getLogger(UploadQueue.class);

    /**
     * Instance of upload queue
     */
    private static UploadQueue mInstance;
    private final Context context;

    public int getFailedCount() {
        return uploadFailures.size();
    }

    private int jobTotalQueued;
    private int jobTotalPopped;
    private int jobTotalFailed;

    public int getJobTotalQueued() {
        return jobTotalQueued;
    }

    public int getJobTotalPopped() {
        return jobTotalPopped;
    }

    public int getJobTotalFailed() {
        return jobTotalFailed;
    }

    public int getNumPendingUploads() {
        return userUploadQueue.size() + autoUploadQueue.size();
    }

    public int getAutoUploadQueueCount() {
        return autoUploadQueue.size();
    }

    public int getUserUploadQueueCount() {
        return userUploadQueue.size();
    }

    public int getAutoBackupTurnedOffPendingCount() {
        return UploadSettings.getInstance(context).getAutoBackupTurnedOffPendingCount();
    }

    // These are lists of all items pending
    private final Set<Long> autoUploadPendingIds;
    private final LinkedList<LocalMediaItem> userUploadQueue;
    private final LinkedList<LocalMediaItem> autoUploadQueue;
    // Uploads that failed, kept apart from the pending queues
    private final List<LocalMediaItem> uploadFailures;

    // List of listeners to update when queue changes
    private final List<WeakReference<UploadQueueChangedListener>> uploadQueueChangedListenerWeakReferences;
    private boolean hydratedAutoBackupQueue;

    private final SharedPreferences sharedPreferences;
    private static final String UPLOAD_QUEUE_SHARED_PREFS = "UploadQueueSharedPrefs";
    private static final String UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_QUEUED = "JobTotalQueued";
    private static final String UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_POPPED = "JobTotalPopped";
    private static final String UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_FAILED = "JobTotalFailed";
    private static final String UPLOAD_QUEUE_SHARED_PREFS_AUTO_BACKUPS_COUNT_IN_TOTAL = "AutoBackupsCountInTotal";

    // Thread executor for saving items to the dB
    private final BlockingQueue<Runnable> threadPoolWorkQueue;
    private final ThreadPoolExecutor threadPoolExecutor;

    /**
     * Public so other classes can synchronize on the same lock as the queue methods.
     */
    public final static Object LOCK_UPLOAD_QUEUE = new Object() {
    };
    private final static Object LOCK_GET_INSTANCE = new Object() {
    };
    private final static Object LOCK_QUEUE_CHANGED_LISTENERS = new Object() {
    };


    private UploadQueue(Context ctx) {

        // Single constructor, part of singleton interface.
        super();
        if (logger.isDebugEnabled()) {
            logger.debug("Creating instance");
        }

        autoUploadPendingIds = new HashSet<Long>();
        userUploadQueue = new LinkedList<LocalMediaItem>();
        autoUploadQueue = new LinkedList<LocalMediaItem>();
        uploadFailures = new ArrayList<LocalMediaItem>();

        // make sure this list is synchronized
        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {
            uploadQueueChangedListenerWeakReferences = new ArrayList<WeakReference<UploadQueueChangedListener>>();
        }

        hydratedAutoBackupQueue = false;
        // The application context is kept, so the singleton does not hold on to the Context passed
        // by the first caller.
        this.context = ctx.getApplicationContext();

        sharedPreferences = context.getSharedPreferences(UPLOAD_QUEUE_SHARED_PREFS, Context.MODE_PRIVATE);
        jobTotalQueued = sharedPreferences.getInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_QUEUED, 0);
        jobTotalPopped = sharedPreferences.getInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_POPPED, 0);
        jobTotalFailed = sharedPreferences.getInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_FAILED, 0);

        threadPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
        // One core thread and an unbounded queue. Database writes run one at a time, in submission
        // order, off the caller's thread, and execute never rejects a task. The one-second
        // keep-alive applies only to threads beyond the core size, so the single thread stays.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, threadPoolWorkQueue);

        // check for existing queue file in old location and read it in
        File oldQueueFile = new File(context.getFilesDir().getAbsolutePath() + "/uploadData.txt");
        // A queue file in the old location takes precedence. It is migrated into the database, and
        // the database is not read on this start.
        if (oldQueueFile.exists()) {

            moveOldQueueFileToDatabaseAndFillQueues(oldQueueFile);
        } else {
            // *lets read it in, read it in, read it in
            readUnfinishedUploads();
        }

        // *lets check the upload queue and start if needed
        this.startUpload();
    }


    /**
     * Get the single upload queue instance, creating it on first use.
     */
    public static UploadQueue getInstance(Context context) {

        // Creates the instance once. The Context passed by later callers is ignored.
        synchronized (LOCK_GET_INSTANCE) {
            if (mInstance == null) {
                mInstance = new UploadQueue(context);
            }
            return mInstance;
        }
    }

    /**
     * Add a listener for upload queue changes.
     *
     * @param listener {@link UploadQueueChangedListener}
     */
    public void addQueueListener(UploadQueueChangedListener listener) {
        // make sure we are not in the middle of a delete
        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {
            // Held weakly, so the caller must keep its own reference, or the listener silently
            // stops receiving callbacks. Cleared references stay in the list and are skipped when
            // notifying.
            uploadQueueChangedListenerWeakReferences.add(new WeakReference<UploadQueueChangedListener>(listener));
        }

    }

    /**
     * Remove a listener for upload queue changes.
     *
     * @param listener {@link UploadQueueChangedListener}
     */
    public void removeQueueListener(UploadQueueChangedListener listener) {
        // make sure we are not in the middle of a delete
        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {
            // look for this listener and remove it from the collection if found
            for (Iterator<WeakReference<UploadQueueChangedListener>> it = uploadQueueChangedListenerWeakReferences.iterator(); it.hasNext(); ) {
                WeakReference<UploadQueueChangedListener> ref = it.next();
                // Matches by equals on the referent. Every matching entry is removed, including
                // duplicates added more than once.
                if (listener.equals(ref.get())) {
                    it.remove();
                }
            }
        }
    }



    public void resumeUploads() {

        // load the saved auto backups if auto backup is on and they haven't been loaded yet
        if (!hydratedAutoBackupQueue && UploadSettings.getInstance(context).getAutoBackup()) {
            readUnfinishedAutoBackups();
        }

        startUpload();
    }

    /**
     * Add the list of pending uploads to the queue
     *
     * @param localMediaItems {@link LocalMediaItem}
     */
    public void enqueueUploads(List<LocalMediaItem> localMediaItems) {

        // Compared after enqueueing. The auto-backups flag is set only if the auto queue actually
        // grew. A user upload that replaces a pending auto item shrinks it, so the flag is not
        // set.
        int startingAutoBackups = getAutoUploadQueueCount();

        List<LocalMediaItem> addedItems = new ArrayList<LocalMediaItem>();
        for (LocalMediaItem localMediaItem : localMediaItems) {

            if (enqueueUploadInProperQueue(localMediaItem, false)) {
                addedItems.add(localMediaItem);
            }
        }

        // make sure we have something to do before notifying listeners
        if (addedItems.size() > 0) {
            notifyItemsAdded(true);
            writeEnqueuedUploads(addedItems);
            persistJobTotalQueued();
            if (getAutoUploadQueueCount() > startingAutoBackups) {
                // only if auto-backups added we consider them in the job total
                setAutoBackupsCountInTotal(true);
            }
            this.startUpload();
        }
    }


    /**
     * Add a single item to the upload queue
     *
     * {@link LocalMediaItem}
     */
    public void enqueueUpload(LocalMediaItem localMediaItem) {

        int startingAutoBackups = getAutoUploadQueueCount();

        if (enqueueUploadInProperQueue(localMediaItem, false)) {
            // make sure we have something to do before notifying listeners
            notifyItemsAdded(true);
            writeEnqueuedUpload(localMediaItem);
            persistJobTotalQueued();
            if (getAutoUploadQueueCount() > startingAutoBackups) {
                // only if auto-backups added we consider them in the job total
                setAutoBackupsCountInTotal(true);
            }
            this.startUpload();
        }
    }


    /**
     * Accepts an item if it is a retry, a user upload, or has no upload history. Every non-retry
     * acceptance records history, so a second non-user enqueue of the same item is refused and
     * returns false. Retries skip both the history check and the history write.
     */
    private boolean enqueueUploadInProperQueue(final LocalMediaItem holder, boolean isRetry) {


        boolean isValid = false;
        synchronized (LOCK_UPLOAD_QUEUE) {
            if (isRetry || holder.isUserUpload() || !HistoryProvider.isPreviouslyUploaded(context, holder)) {
                isValid = true;
                if (!isRetry) {
                    HistoryProvider.addToHistory(context, holder);
                }

                // check the upload ID and make sure this item is not already on the auto backup pending queue
                if (autoUploadPendingIds.contains(holder.getID())) {
                    autoUploadPendingIds.remove(holder.getID());
                    jobTotalQueued = jobTotalQueued - 1;
                    for (Iterator<LocalMediaItem> it = autoUploadQueue.iterator(); it.hasNext(); ) {
                        LocalMediaItem localMediaItem = it.next();
                        if (localMediaItem.getID() == holder.getID()) {
                            it.remove();
                        }
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("Upload found in auto backup queue, removed");
                    }
                }

                if (holder.isUserUpload()) {
                    userUploadQueue.add(holder);
                } else {
                    autoUploadPendingIds.add(holder.getID());
                    autoUploadQueue.add(holder);
                }

                // Counts every accepted item once. Together with jobTotalPopped this gives job
                // progress, and both survive restarts through the shared preferences.
                jobTotalQueued = jobTotalQueued + 1;

                if (logger.isDebugEnabled()) {
                    logger.debug("jobTotalQueued incremented, now = " + jobTotalQueued);
                }
            }
        }
        return isValid;
    }

    /**
     * Re-add the list of upload failures to the queue
     *
     * {@link LocalMediaItem}
     */
    public void retryFailures(List<LocalMediaItem> retryList) {

        if (retryList != null && retryList.size() > 0) {

            synchronized (LOCK_UPLOAD_QUEUE) {
                // Queued on the executor before the items are re-enqueued, so the saved failure
                // state is updated ahead of any later write for the same items.
                updateSavedUploadsRetryingFailures(retryList);
                for (LocalMediaItem localMediaItem : retryList) {

                    uploadFailures.remove(localMediaItem);
                    // Passes isRetry = true so items already in the history are still accepted.
                    enqueueUploadInProperQueue(localMediaItem, true);
                }

                // we need this to be accurate before starting the upload job (for the correct count)
                persistJobTotalQueued();
                notifyItemsAdded(true);
                startUpload();
            }
        }
    }

    /**
     * Re-add all failures to the queue
     *
     */
    public void retryAllFailures() {

        synchronized (LOCK_UPLOAD_QUEUE) {
            if (uploadFailures.size() > 0) {
                // Copied because uploadFailures is cleared below before the background update
                // runs.
                updateSavedUploadsRetryingFailures(new ArrayList<LocalMediaItem>(uploadFailures));
                for (LocalMediaItem localMediaItem : uploadFailures) {
                    enqueueUploadInProperQueue(localMediaItem, true);
                }

                // make sure we clear out the upload failures after sending them all off to be processed again in the queue
                uploadFailures.clear();

                // we need this to be accurate before starting the upload job (for the correct count)
                persistJobTotalQueued();
                notifyItemsAdded(true);
                startUpload();
            }
        }
    }

    /**
     * Remove the list of failures from the queue
     *
     * @param removeList {@link LocalMediaItem}
     */
    public void removeFailures(List<LocalMediaItem> removeList) {

        if (removeList != null && removeList.size() > 0) {

            synchronized (LOCK_UPLOAD_QUEUE) {
                deleteSavedUploads(removeList);
                for (LocalMediaItem localMediaItem : removeList) {
                    uploadFailures.remove(localMediaItem);
                }
            }
        }
    }


    /**
     * Cancel auto uploads. This will clear out the list of pending auto uploads
     * @param removeSavedUploads - if true remove permanently else they will rehydrate next time
     */
    public void cancelAutoUploads(boolean removeSavedUploads) {

        synchronized (LOCK_UPLOAD_QUEUE) {
            if (logger.isDebugEnabled()) {
                logger.debug("cancelAutoUploads, removeSavedUploads = " + removeSavedUploads);
            }

            // only do stuff if the list actually has items
            if (autoUploadQueue.size() > 0) {
                // set saved count here before we clear things out
                if (removeSavedUploads) {

                    // The background delete runs after autoUploadQueue is cleared below, so it is
                    // given its own copy.
                    List<LocalMediaItem> copy = new ArrayList<LocalMediaItem>(autoUploadQueue);
                    deleteSavedUploads(copy);
                }
                // Recorded before the queue is cleared below, because the count is read from the
                // queue itself.
                UploadSettings.getInstance(context).setAutoBackupTurnedOffPendingCount(autoUploadQueue.size());

                // Removes the auto items from the job total. The flag is set to false below so a
                // later reload can add them back.
                jobTotalQueued = jobTotalQueued - autoUploadQueue.size();
                if (logger.isDebugEnabled()) {
                    logger.debug("cancelAutoUploads, total queued now = " + jobTotalQueued);
                }
                persistJobTotalQueued();

                // clear out the lists
                autoUploadQueue.clear();
                autoUploadPendingIds.clear();
                setAutoBackupsCountInTotal(false);
                // Lets resumeUploads reload auto backups from the database. Unless
                // removeSavedUploads was true, the saved rows are still there. An empty auto queue
                // skips all of this, including the flag and this reset.
                hydratedAutoBackupQueue = false;
            }
        }
    }

    /**
     * Cancel specific uploads by local media item objects
     *
     * @param items
     */
    public void cancelSpecificUploadsAsLocalMediaItems(List<LocalMediaItem> items) {

        synchronized (LOCK_UPLOAD_QUEUE) {

            if (items != null && items.size() > 0) {

                List<LocalMediaItem> removedList = new ArrayList<LocalMediaItem>();
                for (LocalMediaItem localMediaItem : items) {

                    // have to cancel current upload if it happens to be among the cancelled uploads
                    if (localMediaItem.equals(BackgroundUploadService.getCurrentUpload())) {

                        if (logger.isDebugEnabled()) {
                            logger.debug("Cancelling the current upload, call to BackgroundUploadService to cancel");
                        }
                        BackgroundUploadService.cancelCurrentUpload(context);

                        // since we popped this, we also have to decrement the total popped, since we didn't
                        // complete this upload
                        jobTotalPopped = jobTotalPopped - 1;
                        persistJobTotalPopped();

                        jobTotalQueued = jobTotalQueued - 1;

                        removedList.add(localMediaItem);
                        // don't have to remove from the other lists because it was popped and is
                        // no longer in one of the lists
                        continue;
                    }

                    // check which queue to remove the item from
                    boolean foundItem;
                    if (localMediaItem.isUserUpload()) {
                        foundItem = userUploadQueue.remove(localMediaItem);
                    } else {
                        foundItem = autoUploadQueue.remove(localMediaItem);
                        // The pending ID is dropped even when the item was not found in the queue.
                        // Only found items change the total or are reported as removed.
                        autoUploadPendingIds.remove(localMediaItem.getID());
                    }

                    if (foundItem) {

                        removedList.add(localMediaItem);
                        jobTotalQueued--;
                        if (logger.isDebugEnabled()) {
                            logger.debug("Upload canceled, totalQueued = " + jobTotalQueued);
                        }
                    }
                }

                // Listeners, the persisted total and the saved rows are touched only when
                // something was actually removed.
                if (removedList.size() > 0) {
                    notifyItemsRemoved(removedList);
                    persistJobTotalQueued();
                    deleteSavedUploads(removedList);
                }
            }
        }
    }


    /**
     * Get next upload, but don't remove it from the queue
     */
    public LocalMediaItem peekNextUpload() {

        synchronized (LOCK_UPLOAD_QUEUE) {
            LocalMediaItem returnItem = null;
            // Same priority as popNextUpload, so this returns the item the next pop would take.
            if (userUploadQueue.size() > 0) {
                returnItem = userUploadQueue.getFirst();
            } else if (autoUploadQueue.size() > 0) {
                returnItem = autoUploadQueue.getFirst();
            }

            return returnItem;
        }
    }


    /**
     * Get pending auto uploads
     *
     * @return list of {@link LocalMediaItem}
     */
    public List<LocalMediaItem> getCurrentAutoUploadList() {
        synchronized (LOCK_UPLOAD_QUEUE) {
            List<LocalMediaItem> list = new ArrayList<LocalMediaItem>();
            list.addAll(autoUploadQueue);
            return list;
        }
    }


    /**
     * Get manual uploads
     * @return list of {@link LocalMediaItem}
     */
    public List<LocalMediaItem> getCurrentUserUploadList() {
        synchronized (LOCK_UPLOAD_QUEUE) {
            List<LocalMediaItem> list = new ArrayList<LocalMediaItem>();
            list.addAll(userUploadQueue);
            return list;
        }
    }

    /**
     * Get all uploads
     *
     * @return list of {@link LocalMediaItem}
     */
    public List<LocalMediaItem> getAllUploads() {

        List<LocalMediaItem> currentList = new ArrayList<LocalMediaItem>();

        synchronized (LOCK_UPLOAD_QUEUE) {

            currentList.addAll(userUploadQueue);
            currentList.addAll(autoUploadQueue);
            return currentList;
        }
    }

    /**
     * Get the failures that were encountered so far
     *
     * @return {@link LocalMediaItem}
     */
    public List<LocalMediaItem> getUploadFailures() {
        synchronized (LOCK_UPLOAD_QUEUE) {
            return new ArrayList<LocalMediaItem>(uploadFailures);
        }
    }

    /**
     * Get next upload and also remove it from the queue
     *
     * @return {@link LocalMediaItem}
     */
    protected LocalMediaItem popNextUpload() {

        synchronized (LOCK_UPLOAD_QUEUE) {
            LocalMediaItem returnItem = null;
            // User uploads always come before auto uploads. Each queue is first in, first out.
            if (userUploadQueue.size() > 0) {
                jobTotalPopped = jobTotalPopped + 1;
                persistJobTotalPopped();
                returnItem = userUploadQueue.removeFirst();
                if (logger.isDebugEnabled()) {
                    logger.debug("popNextUpload, manual upload, total popped = " + jobTotalPopped);
                }
            } else if (autoUploadQueue.size() > 0) {
                jobTotalPopped = jobTotalPopped + 1;
                persistJobTotalPopped();
                returnItem = autoUploadQueue.removeFirst();
                autoUploadPendingIds.remove(returnItem.getID());
                if (logger.isDebugEnabled()) {
                    logger.debug("popNextUpload, auto upload, total popped = " + jobTotalPopped);
                }
            }

            if (returnItem != null) {
                // Listeners are called while LOCK_UPLOAD_QUEUE is still held, so a listener sees
                // the queue state that matches this pop.
                notifyItemPopped(returnItem);
            }

            return returnItem;
        }
    }


    /**
     * In special cases you might pull something out of the queue and not "finish"
     * the upload. Add the item back to the front of the queue.
     *
     * {@link LocalMediaItem}
     */
    protected void enqueueLastPopped(LocalMediaItem localMediaItem) {

        // Puts the item back at the front so it is the next one popped. The popped counter is
        // decremented to undo the increment from popNextUpload. jobTotalQueued is left alone
        // because the pop never changed it.
        synchronized (LOCK_UPLOAD_QUEUE) {

            // nuke the item from the auto backup queue
            if (autoUploadQueue.contains(localMediaItem)) {
                autoUploadQueue.remove(localMediaItem);
            }

            if (localMediaItem.isUserUpload()) {
                userUploadQueue.addFirst(localMediaItem);
            } else {
                autoUploadQueue.addFirst(localMediaItem);
                autoUploadPendingIds.add(localMediaItem.getID());
            }
            jobTotalPopped = jobTotalPopped - 1;
            notifyItemsAdded(true);
            persistJobTotalPopped();
            if (logger.isDebugEnabled()) {
                logger.debug("enqueueLastPopped, total popped = " + jobTotalPopped);
            }
        }
    }


    /**
     * Reset the total number of items that have been in queue
     */
    protected void resetJobItemCount() {

        // *lets clear the status so it can start fresh next time
        synchronized (LOCK_UPLOAD_QUEUE) {
            if (logger.isDebugEnabled()) {
                logger.debug("resetJobItemCount");
            }
            // Sets the in-memory counters and the persisted values together, so a restart does not
            // bring back old totals.
            jobTotalQueued = 0;
            jobTotalPopped = 0;
            jobTotalFailed = 0;
            clearPersistedJobTotals();
        }
    }

    /**
     * Mark an upload as successful, removing it from the saved uploads.
     */
    protected void markUploadSuccessful(final LocalMediaItem lastItem) {
        // Only the saved row is removed. The item left the queues when it was popped.
        deleteSavedUpload(lastItem);
    }

    /**
     * Mark an upload as unsuccessful. Item with failure will be added to list for later viewing.
     *
     * {@link LocalMediaItem}
     */
    protected void markUploadFailure(final LocalMediaItem uploadFailure) {
        synchronized (LOCK_UPLOAD_QUEUE) {
            // Removing before adding moves a repeated failure to the end and keeps a single entry
            // per equal item.
            uploadFailures.remove(uploadFailure);
            uploadFailures.add(uploadFailure);
            jobTotalFailed = jobTotalFailed + 1;
            persistJobTotalFailed();
        }
        // Runs outside the lock. It only queues a database write on the executor.
        updateSavedUploadFailureReason(uploadFailure);
    }


    private void persistJobTotalQueued() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_QUEUED, jobTotalQueued);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // caller goes on. Its result is ignored.
        editor.commit();
    }

    private void persistJobTotalPopped() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_POPPED, jobTotalPopped);
        editor.commit();
    }

    private void persistJobTotalFailed() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_FAILED, jobTotalFailed);
        editor.commit();
    }

    private void setAutoBackupsCountInTotal(boolean included) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPLOAD_QUEUE_SHARED_PREFS_AUTO_BACKUPS_COUNT_IN_TOTAL, included);
        editor.commit();
    }

    private boolean getAutoBackupsCountInTotal() {
        // Defaults to true when the flag was never written, so loading saved auto backups on a
        // first run does not add them to the total a second time.
        return sharedPreferences.getBoolean(UPLOAD_QUEUE_SHARED_PREFS_AUTO_BACKUPS_COUNT_IN_TOTAL, true);
    }

    private void clearPersistedJobTotals() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_QUEUED, 0);
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_POPPED, 0);
        editor.putInt(UPLOAD_QUEUE_SHARED_PREFS_JOB_TOTAL_FAILED, 0);
        // Besides zeroing the totals, sets the flag to false, so the next load counts saved auto
        // backups again.
        editor.putBoolean(UPLOAD_QUEUE_SHARED_PREFS_AUTO_BACKUPS_COUNT_IN_TOTAL, false);
        editor.commit();
    }

    private void notifyItemsAdded(boolean tester) {

        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {

            // Each call builds a fresh snapshot of user uploads followed by auto uploads, so
            // listeners never hold the live queues.
            List<LocalMediaItem> currentList = new ArrayList<LocalMediaItem>();
            currentList.addAll(userUploadQueue);
            currentList.addAll(autoUploadQueue);


            // Listeners must not add or remove listeners from inside a callback. The list is being
            // iterated, and doing so would throw ConcurrentModificationException.
            for (WeakReference<UploadQueueChangedListener> listenerWeakReference : uploadQueueChangedListenerWeakReferences) {
                UploadQueueChangedListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.UploadQueueItemAdded(currentList, tester);
                }
            }
        }
    }

    private void notifyItemPopped(LocalMediaItem lastItem) {
        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {
            for (WeakReference<UploadQueueChangedListener> listenerWeakReference : uploadQueueChangedListenerWeakReferences) {
                UploadQueueChangedListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.UploadQueueItemPopped(lastItem);
                }
            }
        }
    }

    private void notifyItemsRemoved(List<LocalMediaItem> removedItems) {
        synchronized (LOCK_QUEUE_CHANGED_LISTENERS) {
            for (WeakReference<UploadQueueChangedListener> listenerWeakReference : uploadQueueChangedListenerWeakReferences) {
                UploadQueueChangedListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.UploadQueueItemsRemoved(removedItems);
                }
            }
        }
    }


    private void writeEnqueuedUploads(final List<LocalMediaItem> enqueuedUploads) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).put(enqueuedUploads);
            }

        });
    }

    private void writeEnqueuedUpload(final LocalMediaItem enqueuedUpload) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).put(enqueuedUpload);
            }

        });
    }

    private void deleteSavedUploads(final List<LocalMediaItem> deletedUploads) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).delete(deletedUploads);
            }

        });
    }

    private void deleteSavedUpload(final LocalMediaItem successfulUpload) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).delete(successfulUpload);
            }

        });
    }


    private void updateSavedUploadFailureReason(final LocalMediaItem failedUpload) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).updateFailureReason(failedUpload);
            }

        });
    }

    private void updateSavedUploadsRetryingFailures(final List<LocalMediaItem> failureUpdateList) {
        threadPoolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UploadQueueDataSource.getInstance(context).updateFailureRetries(failureUpdateList);
            }

        });
    }

    private void readUnfinishedUploads() {

        if (logger.isDebugEnabled()) {
            logger.debug("readUnfinishedUploads");
        }

        synchronized (LOCK_UPLOAD_QUEUE) {
            List<LocalMediaItem> unfinishedUploadList;

            // With auto backup off, only user uploads are loaded. Saved auto backups stay in the
            // database until resumeUploads loads them later.
            if (UploadSettings.getInstance(context).getAutoBackup()) {

                unfinishedUploadList = UploadQueueDataSource.getInstance(context).getAll();
                hydratedAutoBackupQueue = true;
            } else {
                unfinishedUploadList = UploadQueueDataSource.getInstance(context).getAllUserUploads();
                hydratedAutoBackupQueue = false;
            }

            int autoUploads = 0;

            if (unfinishedUploadList != null && unfinishedUploadList.size() > 0) {

                for (LocalMediaItem tempMediaItem : unfinishedUploadList) {

                    // Items with a failure reason go to the failure list, not to a queue, and are
                    // not counted in autoUploads.
                    if (tempMediaItem.getFailureReason() != LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE) {
                        uploadFailures.add(tempMediaItem);
                    } else {


                        if (tempMediaItem.isUserUpload()) {
                            userUploadQueue.add(tempMediaItem);
                        } else {
                            autoUploadQueue.add(tempMediaItem);
                            autoUploadPendingIds.add(tempMediaItem.getID());
                            autoUploads++;
                        }
                    }
                }

                // The flag is false only after cancelAutoUploads subtracted the auto items, or
                // after a reset or a migration with auto backup off. Reloading adds them back once
                // and sets the flag so the next load does not add them again.
                if (!getAutoBackupsCountInTotal()) {

                    jobTotalQueued = jobTotalQueued + autoUploads;
                    persistJobTotalQueued();
                    setAutoBackupsCountInTotal(true);
                    if (logger.isDebugEnabled()) {
                        logger.debug("autoBackupsCount not in total, adding now, totalQueued = " + jobTotalQueued);
                    }
                }

                // Applies only when the total is zero but saved items exist, for example after
                // resetJobItemCount. The total then becomes the size of the whole loaded list,
                // failures included. Three pending and two failed items give 5.
                if (unfinishedUploadList.size() != jobTotalQueued && jobTotalQueued == 0) {
                    if (logger.isDebugEnabled()) {
                        logger.warn("readUnfinishedUploads total size (" + jobTotalQueued + ") not equal to item count (" + unfinishedUploadList.size() + ")");
                    }
                    jobTotalQueued = unfinishedUploadList.size();
                    persistJobTotalQueued();
                }
                notifyItemsAdded(true);
            }
        }
    }


    private void readUnfinishedAutoBackups() {

        if (logger.isDebugEnabled()) {
            logger.debug("readUnfinishedAutoBackups");
        }

        synchronized (LOCK_UPLOAD_QUEUE) {
            List<LocalMediaItem> savedUploadList = UploadQueueDataSource.getInstance(context).getAllAutoBackups();
            List<LocalMediaItem> unfinishedUploadList = new ArrayList<LocalMediaItem>();
            if (savedUploadList != null) {
                for (LocalMediaItem savedItem : savedUploadList) {
                    // items already pending in the auto queue are skipped; the rest are marked pending
                    if (autoUploadPendingIds.add(savedItem.getID())) {
                        unfinishedUploadList.add(savedItem);
                    }
                }
            }

            if (unfinishedUploadList.size() > 0) {

                // Appended after any auto items already queued.
                autoUploadQueue.addAll(unfinishedUploadList);

                if (!getAutoBackupsCountInTotal()) {

                    jobTotalQueued = jobTotalQueued + unfinishedUploadList.size();
                    persistJobTotalQueued();
                    setAutoBackupsCountInTotal(true);
                    if (logger.isDebugEnabled()) {
                        logger.debug("autoBackupsCount not in total, adding now, totalQueued = " + jobTotalQueued);
                    }
                }

                if (unfinishedUploadList.size() != jobTotalQueued && jobTotalQueued == 0) {
                    if (logger.isDebugEnabled()) {
                        logger.warn("readUnfinishedAutoBackups total size (" + jobTotalQueued + ") not equal to item count (" + unfinishedUploadList.size() + ")");
                    }
                    jobTotalQueued = unfinishedUploadList.size();
                    persistJobTotalQueued();
                }
                notifyItemsAdded(true);
            }
        }
    }

    /**
     * Starting the service is skipped when both queues are empty.
     */
    private void startUpload() {
        // there is more work to do sire
        if (getNumPendingUploads() > 0) {
            context.startService(new Intent(context, BackgroundUploadService.class));
        }
    }

    /**
     * Checks for old upload queue file and reads it in and then deletes it
     * (if it exists)
     */
    private void moveOldQueueFileToDatabaseAndFillQueues(File oldQueueFile) {

        synchronized (LOCK_UPLOAD_QUEUE) {

            // *lets read in the old queue and delete it
            char[] buffer = new char[(int) oldQueueFile.length()];
            try {
                FileReader reader = new FileReader(oldQueueFile);
                reader.read(buffer);
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // keep the old file so it can be read again on the next start
                return;
            }
            List<LocalMediaItem> unfinishedUploadList = LocalMediaItem.parseSerializedString(new String(buffer));
            boolean isAutoBackupEnabled = UploadSettings.getInstance(context).getAutoBackup();

            if (unfinishedUploadList != null && unfinishedUploadList.size() > 0) {

                // Sorted newest first before queueing, so the newest items are uploaded first.
                Collections.sort(unfinishedUploadList, new LocalMediaItemNewestFirstComparator());

                for (LocalMediaItem tempMediaItem : unfinishedUploadList) {

                    if (tempMediaItem.getFailureReason() != LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE) {
                        uploadFailures.add(tempMediaItem);
                    } else {

                        if (tempMediaItem.isUserUpload()) {
                            userUploadQueue.add(tempMediaItem);
                            jobTotalQueued = jobTotalQueued + 1;
                        } else {

                            // With auto backup off, auto items are neither queued nor counted.
                            // They are still written to the database with the whole list below, so
                            // they can be loaded once auto backup is turned on.
                            if (isAutoBackupEnabled) {

                                autoUploadQueue.add(tempMediaItem);
                                autoUploadPendingIds.add(tempMediaItem.getID());
                                jobTotalQueued = jobTotalQueued + 1;
                            }

                        }
                    }
                }

                writeEnqueuedUploads(unfinishedUploadList);
                persistJobTotalQueued();
                notifyItemsAdded(true);
            }

            // The old file is deleted even when it held no items, so this migration runs at most
            // once.
            oldQueueFile.delete();

            // The flag records whether the auto items were counted in jobTotalQueued above.
            if (isAutoBackupEnabled) {
                hydratedAutoBackupQueue = true;
                setAutoBackupsCountInTotal(true);
            } else {
                // if auto backup disabled we can assume auto backups don't count in total
                hydratedAutoBackupQueue = false;
                setAutoBackupsCountInTotal(false);
            }

        }
    }

    @Override
    public String toString() {

        return "UploadQueue{" +
                "failedCount=" + getFailedCount() +
                ", totalCount=" + getNumPendingUploads() +
                ", autoCount=" + getAutoUploadQueueCount() +
                ", userCont=" + getUserUploadQueueCount() +
                ", jobTotalPopped=" + getJobTotalPopped() +
                ", jobTotalFailed=" + getJobTotalFailed() +
                '}';
    }
}
