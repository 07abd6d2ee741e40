package com.bellazo.android.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.utils.Utilities;
import com.bellazo.api.service.UploadProgressStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.CommunicationException;
import com.bellazo.api.service.model.User;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages confirmations for uploads in progress.
 */
public class ConfirmUploadManager {
	protected static final String TAG = "ConfirmUploadManager";

	/** When there are communications exceptions, then how many need to happen in a row
	 * before we give up on an item.
	 */
    protected static final short MAX_COMM_FAILURES = 10;

    /** How long to sleep between video encoding loops */
    protected static final short DEFAULT_CONFIRMATION_LOOPS_SLEEP = 30 * 1000;

    /** How long to sleep after a communication exception */
    protected static final int COMM_EXCEPTION_RETRY_SLEEP =  60 * 1000;

    /** How long to sleep when the item is still encoding */
    protected static final int ENCODING_RETRY_SLEEP =  60 * 1000;

	/** How many times do we attempt until we throw in the towel. */
	protected static final short ATTEMPTS_BEFORE_FAILURE = 60;

    /** the android application */
    protected PbApp mApplication;

    /** context for getting system resources */
    protected Context mContext;

    /** Used for accessing the media store */
    protected ContentResolver mContentResolver;

    /** A list of the areas waiting on confirmation with this a thread to contact
     * the confirmation area. Only 1 thread for an upload. Concurrent calls
     * to confirm for same item should be ignored otherwise the poll
     * thread time will double, triple or quadruple with each call.
     */
    protected HashMap<Long, ConfirmUploadAsyncTask> mStartedConfirmationThreads;

    /** The number of communication failures for a particular queue id */
    protected Map<Long, Short> mCommFailures;

    /**
     * Creates a manager for confirming uploads.
     */
    public ConfirmUploadManager(Context context, PbApp application) {
        // The task map is guarded by synchronizing on the map itself. The failure map is a
        // synchronizedMap, but compound updates also lock it.
        mStartedConfirmationThreads = new HashMap<Long, ConfirmUploadAsyncTask>();
        mCommFailures = Collections.synchronizedMap(new HashMap<Long, Short>());
    	mContext = context;
        mApplication = application;
        mContentResolver = application.getContentResolver();
    }

    /**
     * Cancels all pending and in progress confirmation tasks.
     */
    public void cancelAll() {
    	synchronized (mStartedConfirmationThreads) {
			for (ConfirmUploadAsyncTask task : mStartedConfirmationThreads.values()) {
				// Cancelled tasks see isCancelled() at the top of their next loop and then leave
				// their map entry alone, since it is cleared here.
				task.cancel(true);
			}
			mStartedConfirmationThreads.clear();
		}
    	mCommFailures.clear();
    }

    /**
     * Start confirming all the uploads in the current queue.
     * @param queue the upload queue with queue
     */
    public void confirmAll(Collection<UploadQueue.QueueItem> queue) {
    	// Holding the lock over the whole loop makes the batch atomic; confirm re-enters the same
    	// monitor.
    	synchronized (mStartedConfirmationThreads) {
    		for (UploadQueue.QueueItem item : queue) {
    			this.confirm(item);
    		}
		}
    }

    /**
     * Confirm a video that is already queued.
     * @param item video item to be added to the queue
     */
    public void confirm(UploadQueue.QueueItem item) {
    	synchronized (mStartedConfirmationThreads) {

			// Only one task per queue id. The entry is removed when the task ends normally, when
			// the network is lost, or by cancelAll.
			if (!mStartedConfirmationThreads.containsKey(item.getQueueId())) {

				// the callback needs the queue id so our notifications update the correct area
				ConfirmUploadAsyncTask confirmer = new ConfirmUploadAsyncTask();

				// Registered before the task is posted, so a second call that arrives before the
				// task starts is ignored.
				mStartedConfirmationThreads.put(item.getQueueId(), confirmer);

				// the AsyncTask is started from the main looper
				new Handler(mApplication.getMainLooper()).post(new ConfirmUploadRunnable(item, confirmer));
			} else {
				Log.w(TAG, "Confirmation thread already running for: queueId= " + item.getQueueId());
			}
        }
    }

    /**
     * Inform the apps UI that an item has failed.
     * @param item item that has failed
     */
    protected void handleUploadFailed(UploadQueue.QueueItem item) {
    	// notify the UI
		UploadService.notifyUploadConfirmationUpdate(mContext, item.getQueueId(), UploadQueue.UploadStatus.FAILED);
    }

    /**
     * Keep track of how many communication failures we are having for this item.
     * @param queueId the queue id of the item we have failed to confirm due to a network issue
     * @return true if we have had a acceptable amount of communication failures
     */
    protected boolean trackCommFailure(long queueId) {
    	// The first recorded failure counts as 1.
    	short failCount = 1;

    	synchronized (mCommFailures) {
    		// The read and the put share one lock so concurrent failures for the same id cannot
    		// lose an increment.
    		if (mCommFailures.containsKey(queueId)) {
    			failCount = (short)(mCommFailures.get(queueId) + 1);
    		}

    		mCommFailures.put(queueId, failCount);

    		// Returns true for counts 1 to 9 and false from the 10th failure in a row.
    		return (failCount < MAX_COMM_FAILURES);
        }
    }

    /**
     * Remove a failed item from the list of failures.
     * @param queueId the queue id of the item to remove from failures
     */
    protected void forgetCommFailures(long queueId) {
    	mCommFailures.remove(queueId);
    }

    /**
     * Checks if we have some kind of network connection.
     * @param queueId the id of the upload item that is being confirmed
     * @return true if we have network
     */
    protected boolean checkNetwork(long queueId) {
    	boolean isConnected = false;

    	synchronized (mStartedConfirmationThreads) {

        	isConnected = NetworkStatus.isConnected();

    		// Removing the entry lets a later confirm for this id start a new task once the
    		// network returns.
    		if (!isConnected) {
    			// no network so cancel the service and
				// return the index of the upload to the beginning of the list
				mStartedConfirmationThreads.remove(queueId);
	    		UploadService.notifyUploadConfirmationUpdate(mContext, queueId, UploadQueue.UploadStatus.AWAITING_CONFIRMATION);
    		}

    		return isConnected;
        }
    }

    /**
     * Check how to handle a stage from the confirmation loop.
     * @param result stage result that the confirmation loop found
     * @param item item that is being confirmed
     *
     * @return Whether we should break the while loop or not
     */
    protected boolean analyzeResult(UploadProgressStrategy.Stage result, UploadQueue.QueueItem item) {
    	boolean curComplete = false;

		// Only COMPLETE, FAILURE and UNKNOWN end the loop; any other stage, such as ENCODING or
		// INVALID_STAGE, keeps polling.
		switch (result) {
			case COMPLETE:
				UploadService.notifyUploadConfirmationUpdate(mContext, item.getQueueId(), UploadQueue.UploadStatus.FINISHED);

				// reset the communication failures, since we succeeded with this item
				forgetCommFailures(item.getQueueId());

				curComplete = true;
				break;

            // UNKNOWN is treated the same as FAILURE.
            case UNKNOWN:
			case FAILURE:
				this.handleUploadFailed(item);
				Log.w(TAG, item.getMediaUri() + " failed to confirm, stage: " + result.toString());

				// reset the communication failures, since we got a new status for this item
				forgetCommFailures(item.getQueueId());

				curComplete = true;
				break;
			default:
				// nothing to do here;
				break;
		}

		return curComplete;
    }

    /**
     * Check with the apis to see if the video has been confirmed.
     */
    public class ConfirmUploadAsyncTask extends AsyncTask<UploadQueue.QueueItem, Void, Void> {
        @Override
        protected Void doInBackground(UploadQueue.QueueItem... items) {
        	boolean isCompleted = false;
        	boolean isCancelled = false;

        	// a sleep time is variable so set a default here for each loops
        	int sleepTime = DEFAULT_CONFIRMATION_LOOPS_SLEEP;

        	short failureCount = 0;

        	/**Used for checking media store with */
            MediaItem mediaItem;

            /**The id to check for a media item in the phone*/
            String videoId;

        	/**For getting the current user for confirming videos*/
            User currentUser;

        	// Items run one after another in this task; confirm always passes a single item.
        	for (UploadQueue.QueueItem item : items) {

        		isCompleted = false;
        		isCancelled = false;
        		failureCount = 0;
        		sleepTime = DEFAULT_CONFIRMATION_LOOPS_SLEEP;
        		currentUser = mApplication.getApiUser();

        		// uri for querying the media store for this media item
           		Uri mediaUri = item.getMediaUri();

	        	// Track attempts so we do not get into an infinite loop.
	        	while (!isCompleted && failureCount <= ATTEMPTS_BEFORE_FAILURE) {
	            	// Cancellation and network are checked before every attempt, including the
	            	// first.
	            	if (isCancelled()) {
	        			isCompleted = true;
	        			isCancelled = true;
	        			break;
	        		} else if (!checkNetwork(item.getQueueId())) {
	        			isCompleted = true;
	        			break;
	        		}

	        		// Counts every attempt, not only failures. With a limit of 60 and "<=", there
	        		// are up to 61 attempts of at least 30 s each, about 30.5 minutes.
	        		failureCount += 1;

	        		/** Results of checking the confirmation status of the video */
	                UploadProgressStrategy.Stage resultCode =  UploadProgressStrategy.Stage.INVALID_STAGE;

					try {
						// The sleep comes before the request, so even the first check waits.
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						// nothing to do, was just a rate limiter
					}

					// Resetting here means a longer retry sleep applies only to the single wait
					// that follows.
					sleepTime = DEFAULT_CONFIRMATION_LOOPS_SLEEP;

					mediaItem = MediaStoreProvider.getMediaItem(mApplication.getApplicationContext(), mediaUri);

					// Media missing from the device fails the item at once.
					if (mediaItem == null) {
						Log.i(TAG, "Missing media item, failing: queueId=" + item.getQueueId());
						// fail the item
						isCompleted = true;
						analyzeResult(UploadProgressStrategy.Stage.FAILURE, item);
						break;
					}

	        		videoId = ConfirmUploadManager.getConfirmationId(item.getQueueId(),
	        				mediaItem.getUri().toString(),
	        				mediaItem.getDateAdded(),
	        				mediaItem.getSizeBytes());

	        		// check for a video
	        		UploadProgressStrategy confirmUploadStrategy = new UploadProgressStrategy(currentUser, videoId);

					try {
						PbApp.getApiService().execute(confirmUploadStrategy);
						resultCode = confirmUploadStrategy.getStage();
		            } catch (CommunicationException cex) {
		            	Log.e(TAG, "CommunicationException confirming video: queueId=" + item.getQueueId(), cex);
		            	// The failure is counted even if the next check then finds the network
		            	// down.
		            	boolean retry = trackCommFailure(item.getQueueId());

		            	boolean connected = checkNetwork(item.getQueueId());
		            	if (!connected) {
		            		// checkNetwork has already removed this id's entry. isCancelled keeps
		            		// the code after the loop from removing it again, which could remove a
		            		// newer task's entry.
		            		isCancelled = true;
		            		isCompleted = true;
		            		break;
		            	} else if (!retry) {
		            		Log.e(TAG, "Too many CommunicationException errors, giving up on: queueId=" + item.getQueueId(), cex);
		            		// This FAILURE goes through analyzeResult below, which ends the loop.
		            		resultCode = UploadProgressStrategy.Stage.FAILURE;
		            	} else {
		            		// there was a communication error so sleep a bit
		            		// before re-trying
		            		sleepTime = COMM_EXCEPTION_RETRY_SLEEP;
		            	}
					} catch (APIException ex) {
						// An APIException leaves INVALID_STAGE, so the loop continues and the
						// attempt still counts.
						Log.e(TAG, "Photobucket API exception", ex);
					}

					if (UploadProgressStrategy.Stage.ENCODING == resultCode) {
						sleepTime = ENCODING_RETRY_SLEEP;
					}

					isCompleted = analyzeResult(resultCode, item);
	        	} // end while

	        	// Attempts ran out without a final stage, so the item is failed.
	        	if (!isCompleted) {
	        		handleUploadFailed(item);
	        	}

	        	// A cancelled run leaves the map alone, since cancelAll or checkNetwork already
	        	// cleared the entry and a newer task may now hold it.
	        	if (!isCancelled) {

	        		synchronized (mStartedConfirmationThreads) {
	        			mStartedConfirmationThreads.remove(item.getQueueId());
	        		}

	        	}

			} // end for

            return null;
        } // end doInBackground
    } // end ConfirmUploadAsyncTask

    /**
     * Runs the confirmation task on the main thread.
     */
    public  class ConfirmUploadRunnable implements Runnable {
    	protected UploadQueue.QueueItem mItem;
    	protected ConfirmUploadAsyncTask confirmer;

    	public ConfirmUploadRunnable(UploadQueue.QueueItem item, ConfirmUploadAsyncTask confirmer) {
			mItem = item;
			this.confirmer = confirmer;
		}

		public void run() {
			confirmer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mItem);
		}
	}   // end ConfirmUploadRunnable


    /**
     * Generate a key for use in confirming an upload.  Keys need to be unique for each upload
     * and for the same media item.
     * @param queueId id of the item that is on the upload queue
     * @param mediaUri uri of the media item to upload
     * @param dateAdded the date to be associated with the media item
     * @param sizeBytes the media items size
     * @return a confirmation id to be used for uploading and future communication regarding the video
     */
    public static String getConfirmationId(long queueId, String mediaUri, long dateAdded, int sizeBytes) {
        // get a unique signature for the media item.
        String uniqueHash = Utilities.calculateUniqueMediaHash(mediaUri, dateAdded, sizeBytes);

        // The id is the hash followed by the decimal queue id; hash "h" with queue id 42 gives
        // "h42".
        return uniqueHash + String.valueOf(queueId);
    }
}
