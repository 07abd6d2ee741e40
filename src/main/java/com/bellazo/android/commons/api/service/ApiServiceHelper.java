/*
 * Runs background API work for the service classes and shares each request among every caller that
 * asks for the same int key. A caller first registers its listener with isRequestActiveAddListener
 * and submits a runnable only when that returns false; the runnable later calls notifyListeners
 * with the same key, which fans the response out and decides which listeners stay registered.
 * activeRequests, requestsWithExpiredData and currentQueuedPriorityTasks are shared across threads
 * and are only touched while holding LOCK_ACTIVE_REQUESTS. Work runs on four fixed-size pools:
 * general, priority-ordered, full-size downloads, and listener callbacks.
 */
package com.bellazo.android.commons.api.service;

import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.util.ImageListContextData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiServiceHelper {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static ApiServiceHelper instance = null;
	private static final Object LOCK_GETINSTANCE = new Object();

	/**
	 * Guards the three maps and sets below and keeps them consistent with the priority executor's
	 * queue.
	 */
	private static final Object LOCK_ACTIVE_REQUESTS = new Object();

	private static final Logger logger = LoggerFactory
			.getLogger(ApiServiceHelper.class);

	/**
	 * Sets the thread count for the general, priority and notify pools; full-size downloads use
	 * their own limit of 3.
	 */
	private static final int NUMBER_OF_CORES = Runtime.getRuntime()
			.availableProcessors();
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	public static final int MAX_CONCURRENT_FULL_SIZE_DOWNLOADS = 3;

	// provide our own comparator which sorts in reverse order
	private Comparator priorityQueueComparator = new Comparator<ImageListContextData>() {
		@Override
		public int compare(ImageListContextData lhs, ImageListContextData rhs) {
			// Higher priority sorts first: with lhs 5 and rhs 2 the result is 2 - 5 = -3, so lhs
			// comes ahead. The priority queue compares its elements with this, so every task put
			// on priorityThreadPoolExecutor must be an ImageListContextData.
			return (rhs.getPriority() - lhs.getPriority());
		}
	};

	/**
	 * A key being present means a request for it is in flight; the list holds every listener
	 * waiting on that request.
	 */
	private Map<Integer, List<WeakReference<ApiResponseListener>>> activeRequests;
	// need to keep ref to weakref for requests that'll return multiple responses (backed
	// by cache)
	private Set<WeakReference<ApiResponseListener>> requestsWithExpiredData;
	/**
	 * Tracks priority tasks by cache key so they can later be cancelled, reprioritised or cleared
	 * from the queue.
	 */
	private Map<Integer, ImageListContextData> currentQueuedPriorityTasks;

	private BlockingQueue<Runnable> threadPoolWorkQueue;
	/**
	 * Core and maximum sizes are equal and the queue is unbounded, so surplus tasks wait in the
	 * queue and no extra threads are made. The keep-alive time only applies to threads above the
	 * core size, so it has no effect here.
	 */
	private ThreadPoolExecutor threadPoolExecutor;

	private PriorityBlockingQueue<Runnable> priorityBlockingQueue;
	private ThreadPoolExecutor priorityThreadPoolExecutor;

	private BlockingQueue<Runnable> fullSizeDownloadThreadPoolWorkQueue;
	private ThreadPoolExecutor fullSizeDownloadThreadPoolExecutor;

	private BlockingQueue<Runnable> notifyListenersThreadPoolWorkQueue;
	private ThreadPoolExecutor notifyListenersThreadPoolExecutor;

	private ApiServiceHelper() {
		if (logger.isDebugEnabled()) {
			logger.debug("Number of threads in threadPoolExecutor : "
					+ NUMBER_OF_CORES);
		}

		activeRequests = new HashMap<Integer, List<WeakReference<ApiResponseListener>>>();
		requestsWithExpiredData = new HashSet<WeakReference<ApiResponseListener>>();
		currentQueuedPriorityTasks = new HashMap<Integer, ImageListContextData>();
		threadPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
		threadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES,
				NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
				threadPoolWorkQueue);

		// 20 is only the starting capacity, since PriorityBlockingQueue is unbounded. The executor
		// queues a task only when all core threads are busy, so priority order only affects tasks
		// waiting behind NUMBER_OF_CORES running ones.
		priorityBlockingQueue = new PriorityBlockingQueue(20, priorityQueueComparator);
		priorityThreadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES,
				NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
				priorityBlockingQueue);

		fullSizeDownloadThreadPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
		fullSizeDownloadThreadPoolExecutor = new ThreadPoolExecutor(
				MAX_CONCURRENT_FULL_SIZE_DOWNLOADS,
				MAX_CONCURRENT_FULL_SIZE_DOWNLOADS, KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT, fullSizeDownloadThreadPoolWorkQueue);

		notifyListenersThreadPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
		notifyListenersThreadPoolExecutor = new ThreadPoolExecutor(
				NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT, notifyListenersThreadPoolWorkQueue);
	}

	/**
	 * The lock makes concurrent first calls share one instance instead of each building its own
	 * pools.
	 */
	protected static ApiServiceHelper getInstance() {
		synchronized (LOCK_GETINSTANCE) {
			if (instance == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("Instantiating new instance of ApiServiceHelper");
				}
				instance = new ApiServiceHelper();
			}

			return instance;
		}
	}


	/**
	 * Returns true when a request under this key is already in flight. The listener is added in
	 * both cases, so only a false result should lead the caller to start the work. For example,
	 * two callers with the same key: the first gets false and submits, the second gets true and
	 * waits, and one notifyListeners call reaches both.
	 */
	protected boolean isRequestActiveAddListener(int cacheKey, ApiResponseListener<?> listener) {
		if (logger.isDebugEnabled()) {
			logger.debug("isRequestActiveAddListener before synchronized, thread id = " + Thread.currentThread().getId());
		}
		
		synchronized(LOCK_ACTIVE_REQUESTS) {
			
			if (logger.isDebugEnabled()) {
				logger.debug("isRequestActiveAddListener inside synchronized, thread id = " + Thread.currentThread().getId());
			}
			
			boolean isActive = true;

			List<WeakReference<ApiResponseListener>> listeners = activeRequests.get(cacheKey);
			if (listeners == null) {
				listeners = new ArrayList<WeakReference<ApiResponseListener>>();
				isActive = false;
			}

			//just always add a new listener to list
			listeners.add(new WeakReference<ApiResponseListener>(listener));

			// Needed when the list was just created; for an existing list it stores the same
			// object again.
			activeRequests.put(cacheKey, listeners);

			if (logger.isDebugEnabled()) {
				logger.debug("isRequestActiveAddListener returning, thread id = " + Thread.currentThread().getId());
			}
			
			return isActive;
		}
	}

	/**
	 * Drops every listener for the key without notifying any of them.
	 */
	protected void removeActiveRequest(int cacheKey) {
		synchronized(LOCK_ACTIVE_REQUESTS) {
			activeRequests.remove(cacheKey);
		}
	}

	// does lookup of listeners to notify from mapping of active requests,
	// checks to make sure it is safe to notify each, then notifies pending
	// listeners on background thread.
	protected void notifyListeners(final ApiResponse response) {
		if (logger.isDebugEnabled()) {
			long threadId = Thread.currentThread().getId();
			logger.debug("notifyListeners before synchronized, thread id = " + threadId);
		}
		
		synchronized(LOCK_ACTIVE_REQUESTS) {
			
			if (logger.isDebugEnabled()) {
				long threadId = Thread.currentThread().getId();
				logger.debug("notifyListeners inside synchronized, thread id = " + threadId);
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("notifyListeners for requestId : " + response.getRequestId());
			}

			// The response's request id must equal the key the listeners were registered under, or
			// nothing is found.
			List<WeakReference<ApiResponseListener>> listeners = activeRequests.get(response.getRequestId());
			final List<ApiResponseListener> listenersToNotify = new ArrayList<ApiResponseListener>();

			if (listeners != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("Found a list of listeners");
				}

				// Listeners that stay registered after this response; this list replaces the old
				// one in activeRequests.
				final List<WeakReference<ApiResponseListener>> stillPendingListeners = new ArrayList<WeakReference<ApiResponseListener>>();

				for (WeakReference<ApiResponseListener> listenerWeakReference : listeners) {
					if (listenerWeakReference.get() != null) {
						ApiResponseListener tempListener = listenerWeakReference.get();

						// we are good to notify
						if (!response.isDataExpired() && response.success()) {
							if (logger.isDebugEnabled()) {
								logger.debug("Notifying a listener with non-expired data");
							}
							// A fresh successful result finishes the listener: it is notified and
							// left out of stillPendingListeners, so it is dropped.
							listenersToNotify.add(tempListener);
							requestsWithExpiredData.remove(listenerWeakReference);
						}

						else if (!response.isDataExpired() && !response.success()) {
							// make sure we haven't notifed(listener) about expired cache data
							if (requestsWithExpiredData.contains(listenerWeakReference)) {
								// The listener already got expired cached data, so a failed fresh
								// fetch is not reported to it. In both branches the listener is
								// finished and dropped.
								requestsWithExpiredData.remove(listenerWeakReference);
							} else {
								listenersToNotify.add(tempListener);
							}
						}

						else if (response.isDataExpired()
								&& tempListener.getApiExpiredCacheStrategy() != null
								&& tempListener.getApiExpiredCacheStrategy().returnExpiredEntry()) {
							if (logger.isDebugEnabled()) {
								logger.debug("Notifying a listener with expired data");
							}
							// Expired data only goes to listeners whose expired-cache strategy
							// asks for it.
							listenersToNotify.add(tempListener);

							// keep track of pending responses
							if (tempListener.getApiExpiredCacheStrategy() != null
									&& tempListener.getApiExpiredCacheStrategy().expectsMultipleResponses()) {
								// Stays registered and marked, so the later fresh response,
								// whether it succeeds or fails, is matched to it above.
								stillPendingListeners.add(listenerWeakReference);
								requestsWithExpiredData.add(listenerWeakReference);
							}
						} else {
							if (logger.isDebugEnabled()) {
								logger.debug("Call to Notify a listener with expired data, but listener not interested, so ignore");
							}
							// This listener skips expired data but stays registered to wait for
							// the fresh response.
							stillPendingListeners.add(listenerWeakReference);
						}
					} else {
						if (logger.isDebugEnabled()) {
							logger.debug("WeakRef to listener is now null");
						}

						// remove listener from list of requestsWithExpiredData
						requestsWithExpiredData.remove(listenerWeakReference);
					}
				}

				// Once nobody is waiting, the key is freed, so the next call with the same key
				// starts a new request.
				if (stillPendingListeners.size() == 0) {
					if (logger.isDebugEnabled()) {
						logger.debug("No more pending listeners, remove from activeRequests");
					}
					activeRequests.remove(response.getRequestId());
					currentQueuedPriorityTasks.remove(response.getRequestId());
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("We still have pending listeners, so update activeRequests");
					}
					activeRequests.put(response.getRequestId(), stillPendingListeners);
				}

				// Callbacks run on the notify pool, not under LOCK_ACTIVE_REQUESTS, so a slow
				// listener does not hold up the thread that produced the response.
				notifyListenersThreadPoolExecutor.execute(new Runnable() {
					@Override
					public void run() {
						for (ApiResponseListener apiResponseListener : listenersToNotify) {
							apiResponseListener.onApiResponse(response);
						}
					}
				});
			}
			else {
				// No listeners were found (for example after a cancel), but the key is still
				// cleared from both maps.
				activeRequests.remove(response.getRequestId());
				currentQueuedPriorityTasks.remove(response.getRequestId());
			}
		}
		if (logger.isDebugEnabled()) {
			long threadId = Thread.currentThread().getId();
			logger.debug("notifyListeners exited synchronized, thread id = " + threadId);
		}
	}

	protected void execute(Runnable runner) {
		threadPoolExecutor.execute(runner);
		if (logger.isDebugEnabled()) {
			logger.debug("execute, queued: " + threadPoolExecutor.getQueue().size() + " , running: " + threadPoolExecutor.getActiveCount());
		}
	}

	protected void execute(int cacheKey, Runnable runner, ApiResponseListener<?> listener) {
		// Runs the runner on the general pool, just as execute(Runnable) does.
		threadPoolExecutor.execute(runner);
		if (logger.isDebugEnabled()) {
			logger.debug("execute, queued: " + threadPoolExecutor.getQueue().size() + " , running: " + threadPoolExecutor.getActiveCount());
		}
	}

	/**
	 * Only affects tasks submitted through executeWithPriority. remove succeeds only while the
	 * task is still queued, but the mappings are cleared either way, and its listeners are dropped
	 * without a callback.
	 */
	protected void cancelExecution(int cacheKey) {
		synchronized(LOCK_ACTIVE_REQUESTS) {
			ImageListContextData data = currentQueuedPriorityTasks.get(cacheKey);
			if (data != null) {
				priorityThreadPoolExecutor.remove(data);
				currentQueuedPriorityTasks.remove(cacheKey);
				activeRequests.remove(cacheKey);
			}
		}
	}

	protected void executeFullSizeDownload(Runnable runnable) {
		// At most MAX_CONCURRENT_FULL_SIZE_DOWNLOADS run at once; the rest wait in the queue.
		fullSizeDownloadThreadPoolExecutor.execute(runnable);
	}

	protected void executeWithPriority(ImageListContextData data) {
		synchronized(LOCK_ACTIVE_REQUESTS) {
			// The task is recorded before it is submitted, under the same lock, so updatePriority
			// and cancelExecution can always find a task that is queued.
			currentQueuedPriorityTasks.put(data.getCacheKey(), data);
			priorityThreadPoolExecutor.execute(data);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("executeWithPriority, queued: " + priorityThreadPoolExecutor.getQueue().size() + " , running: " + priorityThreadPoolExecutor.getActiveCount());
		}
	}

	public void updatePriority(int cacheKey, int newPriority) {
		if (logger.isDebugEnabled()) {
			logger.debug("Updating priority for cacheKey : " + cacheKey + " to " + newPriority);
		}

		synchronized(LOCK_ACTIVE_REQUESTS) {
		ImageListContextData data = currentQueuedPriorityTasks.get(cacheKey);
		if (data != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("We have a mapping to the runnable");
			}

			// PriorityBlockingQueue does not reorder an element when its priority changes, so the
			// task is taken out, changed and added back. If remove fails, the task has already
			// started and is left alone.
			boolean removed = priorityThreadPoolExecutor.remove(data);

			if (removed) {
				if (logger.isDebugEnabled()) {
					logger.debug("Removed updating task from executor");
				}

				data.setPriority(newPriority);
				priorityThreadPoolExecutor.execute(data);
			}
		}
		}
	}

	public void clearPriorityQueue() {
		if (logger.isDebugEnabled()) {
			logger.debug("clearPriorityQueueCalled");
		}

		synchronized(LOCK_ACTIVE_REQUESTS) {
			for (Map.Entry<Integer, ImageListContextData> entry : currentQueuedPriorityTasks.entrySet()) {
				// Only tasks still waiting in the queue lose their listeners. Running tasks keep
				// theirs and still notify, but the clear below stops them from being cancelled or
				// reprioritised.
				if (priorityThreadPoolExecutor.remove(entry.getValue())) {
					activeRequests.remove(entry.getKey());
				}
			}
			// purge removes cancelled Future tasks from the work queue.
			priorityThreadPoolExecutor.purge();
			currentQueuedPriorityTasks.clear();
		}
	}
}
