/*
 * Runs as a started Android service that downloads media files, either one URL or a list of URLs
 * optionally tied to an album name, and reports progress, success and failure through
 * notifications. onStartCommand reads the intent extras. A single URL is started at once through
 * PbImageVideoService and tracked in a shared static map. A list is wrapped in a
 * MultiplesDownloadRunnable and queued on a one-thread executor, so batches run one after another,
 * each keeping up to three downloads in flight and collecting failures for a retry notification.
 * Single and batch completions both take LOCK_ACTIVE_REQUESTS and call stopSelf once the map is
 * empty and the batch counter is zero.
 */
package com.bellazo.android.commons.api.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.core.app.NotificationCompat;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.PhotobucketApplication;
import com.bellazo.android.commons.api.ApiExpiredCacheStrategy;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.util.DownloadNotificationInfo;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.api.client.model.user.media.Media;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Download state lives in static fields that onCreate sets up, so every listener and runnable of
 * this service shares the same map, counter, executor and notification manager.
 */
public class PbDownloadService extends Service {

	/**
	 * Intent extra keys: a single URL string, an album name string, and an ArrayList of URL
	 * strings; when both URL extras are present the single URL wins and the list is ignored.
	 */
	public static final String INTENT_EXTRA_INDIVIDUAL_MEDIA_URL = "com.bellazo.android.commons.service.PbDownloadService.INDIVIDUAL_MEDIA_URL";
	public static final String INTENT_EXTRA_ALBUM_NAME = "com.bellazo.android.commons.service.PbDownloadService.ALBUM_NAME";
	public static final String INTENT_EXTRA_ARRAYLIST_ALBUM_MEDIA_URLS = "com.bellazo.android.commons.service.PbDownloadService.ALBUM_MEDIA_URLS";

	/**
	 * Maps each in-flight single download's request id, cast to int, to its listener; an empty map
	 * is one of the two conditions for stopping the service.
	 */
	private static SparseArray<ApiResponseListener> activeIndividualRequests;
	/**
	 * Number of URL batches queued or running that have not yet finished; raised in onStartCommand
	 * and lowered at the end of MultiplesDownloadRunnable.run, both under LOCK_ACTIVE_REQUESTS.
	 */
	private static volatile int activeMultiplesRequestsCount;

	/**
	 * Keep-alive applies only to threads above the core size, and the pool's core and maximum are
	 * both one, so this value does not shrink the pool.
	 */
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	// A static object for synchronizing changes to the active request
	// bookkeeping
	private static final Object LOCK_ACTIVE_REQUESTS = new Object();

	// A single thread multiples download executor so that multiples are
	// downloaded sequentially
	private static BlockingQueue<Runnable> multiplesDownloadWorkQueue;
	private static ThreadPoolExecutor multiplesDownloadExecutor;

	// A static notification manager shared among all the downloads
	private static NotificationManager notificationManager;

	Logger logger = LoggerFactory.getLogger(PbDownloadService.class);

	/**
	 * Returning null means clients cannot bind; the service is driven only by start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The executor, map and counter are created fresh each time the system creates the service, so
	 * the counter starts from zero for the new instance.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("onCreate");
		}
		PbDownloadService.notificationManager = (NotificationManager) this
		        .getSystemService(Context.NOTIFICATION_SERVICE);

		PbDownloadService.multiplesDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
		// The work queue is an unbounded LinkedBlockingQueue, so a new batch is never rejected for
		// lack of room and simply waits until the single thread is free.
		PbDownloadService.multiplesDownloadExecutor = new ThreadPoolExecutor(1, 1,
		        PbDownloadService.KEEP_ALIVE_TIME, PbDownloadService.KEEP_ALIVE_TIME_UNIT,
		        PbDownloadService.multiplesDownloadWorkQueue);

		PbDownloadService.activeMultiplesRequestsCount = 0;

		PbDownloadService.activeIndividualRequests = new SparseArray<ApiResponseListener>();
	}

	/**
	 * Dispatches on the extras: a single URL starts immediately, otherwise a URL list is queued as
	 * one batch; if neither extra is set nothing is started. START_REDELIVER_INTENT asks the
	 * system to redeliver the last intent if the process is killed before the service stops
	 * itself.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("onStartCommand");
		}

		final Bundle bundle = intent.getExtras();

		final String fileUrl = bundle.getString(PbDownloadService.INTENT_EXTRA_INDIVIDUAL_MEDIA_URL);
		final ArrayList<String> fileUrls = bundle
		        .getStringArrayList(PbDownloadService.INTENT_EXTRA_ARRAYLIST_ALBUM_MEDIA_URLS);
		final String albumName = bundle
		        .getString(PbDownloadService.INTENT_EXTRA_ALBUM_NAME);

		if (fileUrl != null) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("downloading a single piece of media");
			}
			DownloadNotificationInfo downloadSingleMediaNotificationInfo = null;
			// Notification texts and icons come from the application object only when it is a
			// PhotobucketApplication; otherwise the info stays null and the download runs without
			// any notification.
			if (this.getApplication() instanceof PhotobucketApplication) {
				downloadSingleMediaNotificationInfo = ((PhotobucketApplication) this.getApplication())
				        .getDownloadSingleMediaNotificationInfo(fileUrl);
			}

			/**
			 * Used by both success and failed download notification to pass
			 * into
			 * the download displayNotificationMethod
			 */
			final DownloadNotificationInfo downloadSingleMediaNotificationInfoFinal = downloadSingleMediaNotificationInfo;

			// Runs once per single download: it clears the progress notification and map entry for
			// this request id, posts a success or failure notification, then checks whether the
			// service has work left.
			final ApiResponseListener<Uri> apiResponseListener = new ApiResponseListener<Uri>() {

				@Override
				public void onApiResponse(ApiResponse<Uri> response) {
					// The progress notification was posted under this same request id, so
					// cancelling it first leaves only the result notification, which reuses that
					// id.
					PbDownloadService.notificationManager.cancel(response.getRequestId());
					PbDownloadService.activeIndividualRequests.remove(response.getRequestId());

					if (response.success()) {

						if (downloadSingleMediaNotificationInfoFinal != null) {
							final Uri uriResponse = response.getData();

							final Intent viewMediaIntent = new Intent(android.content.Intent.ACTION_VIEW);

							// The MIME type is looked up from the path's extension so a viewer app
							// can be chosen; MimeTypeMap returns null for an extension it does not
							// know, leaving the intent without a type.
							viewMediaIntent.setDataAndType(
							        uriResponse,
							        MimeTypeMap
							                .getSingleton()
							                .getMimeTypeFromExtension(
							                        MediaUtils.findExtension(uriResponse.getPath())));

							final PendingIntent pendingIntent = PendingIntent.getActivity(
							        PbDownloadService.this.getApplicationContext(), 0,
							        viewMediaIntent, PendingIntent.FLAG_IMMUTABLE);

							// The local file Uri is passed on so
							// displayDownloadCompleteNotification can build a thumbnail from the
							// downloaded file.
							PbDownloadService.this.displayDownloadCompleteNotification(
							        response.getRequestId(),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getSuccessNotificationTickerTitleResId()),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getSuccessNotificationTitleResId()),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getSuccessNotificationMessageUnformattedResId()),
							        downloadSingleMediaNotificationInfoFinal
							                .getSuccessNotificationSmallIconResId(),
							        uriResponse,
							        pendingIntent);
						}
					} else {
						if (downloadSingleMediaNotificationInfoFinal != null) {
							// Tapping the failure notification restarts this service with the
							// intent that started this download, so the same URL is fetched again;
							// the request id is the request code, so separate failures keep
							// separate pending intents.
							final PendingIntent pendingIntent = PendingIntent.getService(
							        PbDownloadService.this.getApplicationContext(), response.getRequestId(), intent, PendingIntent.FLAG_IMMUTABLE);

							PbDownloadService.this.displayDownloadFailedNotification(
							        response.getRequestId(),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getFailedNotificationTickerTitleResId()),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getFailedNotificationTitleResId()),
							        PbDownloadService.this
							                .getString(downloadSingleMediaNotificationInfoFinal
							                        .getFailedNotificationMessageUnformattedResId()),
							        downloadSingleMediaNotificationInfoFinal
							                .getFailedNotificationIconResId(),
							        pendingIntent);
						}
					}

					// The lock keeps this check from interleaving with onStartCommand registering
					// work or a batch finishing. The service stops only when no single download is
					// tracked and no batch is counted; for example, with one batch still counted,
					// the last single download finishing leaves the service running.
					synchronized (PbDownloadService.LOCK_ACTIVE_REQUESTS) {
						if ((PbDownloadService.activeIndividualRequests == null || PbDownloadService.activeIndividualRequests
						        .size() == 0)
						        && PbDownloadService.activeMultiplesRequestsCount == 0) {
							PbDownloadService.this.stopSelf();
						}
					}
				}

				@Override
				public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
					return null;
				}
			};

			// The Media handed to the download carries only the file URL taken from the intent.
			final Media fetchingMedia = new Media();
			fetchingMedia.setFileUrl(fileUrl);

			long requestId;
			// Starting the download and storing its listener share one lock, so another request's
			// completion check cannot see an empty map and stop the service in between. The key is
			// the returned id cast to int, matching what onApiResponse reads from getRequestId.
			synchronized (PbDownloadService.LOCK_ACTIVE_REQUESTS) {
				requestId = PbImageVideoService.downloadFullImageVideo(this.getApplicationContext(),
				        fetchingMedia,
				        apiResponseListener);
				PbDownloadService.activeIndividualRequests.put((int) requestId, apiResponseListener);
			}

			// The progress notification uses the same int request id so the listener can cancel it
			// by that id.
			if (downloadSingleMediaNotificationInfo != null) {
				this.displayDownloadProgressNotification(
				        (int) requestId,
				        this.getString(downloadSingleMediaNotificationInfo
				                .getProgressNotificationTickerTitleResId()),
				        this.getString(downloadSingleMediaNotificationInfo
				                .getProgressNotificationTitleResId()),
				        this.getString(downloadSingleMediaNotificationInfo
				                .getProgressNotificationMessageUnformattedResId()),
				        downloadSingleMediaNotificationInfo.getProgressNotificationIconResId(),
				        downloadSingleMediaNotificationInfo.getPendingIntent());
			}
		} else if (fileUrls != null) {
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("download multiple files");
			}

			// Each URL becomes its own Media object in list order, which is the order the batch
			// downloads them.
			final List<Media> medias = new ArrayList<Media>();
			for (final String url : fileUrls) {
				final Media tempMedia = new Media();
				tempMedia.setFileUrl(url);
				medias.add(tempMedia);
			}

			DownloadNotificationInfo downloadNotificationInfo = null;
			if (this.getApplication() instanceof PhotobucketApplication) {
				// A non-null album name selects the album texts, whose messages are later
				// formatted with that name; otherwise the generic multiple-media texts are used.
				if (albumName != null) {
					downloadNotificationInfo = ((PhotobucketApplication) this.getApplication())
					        .getDownloadAlbumNotificationInfo();
				}
				else {
					downloadNotificationInfo = ((PhotobucketApplication) this.getApplication())
					        .getDownloadMultipleMediaNotificationInfo();
				}
			}

			// queue the medias to be downloaded asynchronously
			synchronized (PbDownloadService.LOCK_ACTIVE_REQUESTS) {
				// The batch is counted when it is queued, so a batch still waiting in the queue
				// keeps the service running.
				PbDownloadService.activeMultiplesRequestsCount++;
				// Incrementing and submitting under the same lock keeps a stop check on another
				// thread from running between the two steps.
				multiplesDownloadExecutor.execute(
				        new MultiplesDownloadRunnable(
				                medias,
				                albumName,
				                downloadNotificationInfo));
			}
		}
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * Downloads one batch on the executor thread: it starts downloads until three are in flight,
	 * waits for completions to free a slot, and once the list and active set are both empty lowers
	 * the shared batch counter and may stop the service. Callbacks update the active map and
	 * failure list, and the last one posts a success notification or a retry notification listing
	 * only the failed URLs.
	 */
	private class MultiplesDownloadRunnable implements Runnable {
		/**
		 * In-flight downloads of this batch, keyed by request id as int; guarded by
		 * LOCK_ALBUM_ACTIVE_REQUESTS because the run loop adds entries while callbacks remove
		 * them.
		 */
		private SparseArray<MultipleMediaDownloadListener> activeRequestsForAlbum;
		/**
		 * Media whose response was unsuccessful; a copy-on-write list, so the final callback can
		 * iterate it to build the retry URL list.
		 */
		private final CopyOnWriteArrayList<Media> downloadFailures;
		/**
		 * Private copy of the URL list, consumed from the front with removeFirst, so the caller's
		 * list is left unchanged.
		 */
		private final LinkedList<Media> medias;
		private volatile boolean hasFinishedDownloading = false;
		/**
		 * Controls the inner loop in run; false once three downloads are active or nothing is left
		 * to take.
		 */
		private volatile boolean shouldStartNextDownload;

		/**
		 * Only the first started download posts the progress notification; this flag keeps later
		 * starts from posting it again.
		 */
		private boolean isDisplayingNotification;

		/**
		 * Shared by the progress and final notifications, so the result replaces the cancelled
		 * progress notification under the same id.
		 */
		private final int uniqueNotificationId;

		private final DownloadNotificationInfo downloadNotificationInfo;

		private final String albumName;

		// Object for synchronizing changes to activeRequestsForAlbum
		private final Object LOCK_ALBUM_ACTIVE_REQUESTS = new Object();

		/**
		 * The notification info may be null, in which case the batch downloads without any
		 * notifications.
		 */
		public MultiplesDownloadRunnable(
		        final List<Media> medias,
		        final String albumName,
		        final DownloadNotificationInfo downloadNotificationInfo) {
			super();

			this.activeRequestsForAlbum = new SparseArray<MultipleMediaDownloadListener>();
			this.downloadFailures = new CopyOnWriteArrayList<Media>();
			this.medias = new LinkedList<Media>(medias);
			this.albumName = albumName;
			this.shouldStartNextDownload = true;
			this.isDisplayingNotification = false;

			// create a random unique ID for the notification to allow
			// downloading
			// of two different collections of medias at the same time
			final Random random = new Random();
			this.uniqueNotificationId = random.nextInt();

			this.downloadNotificationInfo = downloadNotificationInfo;

		}

		/**
		 * Loops until the batch is drained: each outer pass re-reads the active count under the
		 * album lock, then the inner loop starts downloads while a slot is free. With five media,
		 * one inner pass starts three (active 1, 2, 3) before the flag turns false; the fourth
		 * starts only after a callback drops the active count to two.
		 */
		@Override
		public void run() {
			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger.debug("AlbumDownloadRunnable.run()");
			}
			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger
				        .debug("Before synchronized block in AlbumDownloadRunnable.run(), incrementing activeAlbumRequestCount");
			}
			// The counter was increased when this album was queued
			// (so the service won't stop)
			synchronized (PbDownloadService.LOCK_ACTIVE_REQUESTS) {
				// The count went up when the batch was queued, so a batch still waiting in the
				// queue is already counted.
				if (PbDownloadService.this.logger.isDebugEnabled()) {
					PbDownloadService.this.logger.debug("activeMultiplesRequestsCount++ = "
					        + PbDownloadService.activeMultiplesRequestsCount);
				}
			}

			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger
				        .debug("Finished synchronized block in AlbumDownloadRunnable.run(), incrementing activeMultiplesRequestsCount");
			}

			// While three downloads are active, the outer loop keeps re-checking the count until a
			// callback removes one.
			while (!this.hasFinishedDownloading) {
				if (PbDownloadService.this.logger.isDebugEnabled()) {
					PbDownloadService.this.logger
					        .debug("Before synchronized block in AlbumDownloadRunnable.run() start of !hasFinishedDownload");
				}
				// Finishing needs both an empty list and no active requests, so the batch is not
				// treated as done while its last downloads are still in flight.
				synchronized (this.LOCK_ALBUM_ACTIVE_REQUESTS) {
					if (this.activeRequestsForAlbum.size() == 0 && this.medias.isEmpty()) {
						// finished downloading
						this.hasFinishedDownloading = true;
						if (PbDownloadService.this.logger.isDebugEnabled()) {
							PbDownloadService.this.logger
							        .debug("no active requests for this album, and medias is empty, finished downloading");
						}
					}
					else if (this.activeRequestsForAlbum.size() < 3) {
						// fewer than three downloads are active, start a new one
						this.shouldStartNextDownload = true;
					}
					else {
						this.shouldStartNextDownload = false;
						// at the middle, waiting for some downloads to finish
					}
				}
				if (PbDownloadService.this.logger.isDebugEnabled()) {
					PbDownloadService.this.logger
					        .debug("Finished synchronized block in AlbumDownloadRunnable.run() start of !hasFinishedDownloading");
				}

				// still more medias to download
				while (this.shouldStartNextDownload) {
					final ApiResponseListener<Uri> apiResponseListener = new ApiResponseListener<Uri>() {

						@Override
						public void onApiResponse(ApiResponse<Uri> response) {
							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger.debug("onApiResponse");
							}

							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger
								        .debug("Before synchronized block in AlbumDownloadRunnable.run() onApiResponse");
							}
							// Uses the album lock of the run loop, so removal, the failure record
							// and the finish test see a consistent active map and media list.
							synchronized (MultiplesDownloadRunnable.this.LOCK_ALBUM_ACTIVE_REQUESTS) {
								final MultipleMediaDownloadListener multipleMediaDownloadListener = MultiplesDownloadRunnable.this.activeRequestsForAlbum
								        .get(response.getRequestId());
								// The entry is read before removal so the failed media can still
								// be recovered from it.
								MultiplesDownloadRunnable.this.activeRequestsForAlbum
								        .remove(response.getRequestId());

								if (!response.success()) {
									if (PbDownloadService.this.logger.isDebugEnabled()) {
										PbDownloadService.this.logger
										        .debug("Download failed, add to failures list");
									}

									MultiplesDownloadRunnable.this.downloadFailures
									        .add(multipleMediaDownloadListener.getMedia());
								}

								// Only the callback that empties the active map after the list is
								// drained posts the final notification, so each batch posts a
								// single result whatever its size.
								if (MultiplesDownloadRunnable.this.activeRequestsForAlbum.size() == 0
								        && MultiplesDownloadRunnable.this.medias.isEmpty()) {
									if (PbDownloadService.this.logger.isDebugEnabled()) {
										PbDownloadService.this.logger
										        .debug("No more pending downloads, cancel pending notification and display complete or retry");
									}

									// Cancel the progress notification and start
									// the
									// finished complete notification since there
									// will
									// be no more pending downloads
									notificationManager
									        .cancel(MultiplesDownloadRunnable.this.uniqueNotificationId);

									// With no notification info the batch ends without any result
									// notification; no progress notification was shown either.
									if (MultiplesDownloadRunnable.this.downloadNotificationInfo != null) {
										// Check if all the images downloaded
										// successfully
										// If they did, then flash a download
										// complete
										// notification
										if (MultiplesDownloadRunnable.this.downloadFailures
										        .isEmpty()) {
											if (MultiplesDownloadRunnable.this.downloadNotificationInfo != null) {
												// The album variant formats the success message with
												// the album name; the thumbnail comes from the data
												// of whichever download finished last.
												if (MultiplesDownloadRunnable.this.albumName != null) {
													PbDownloadService.this
													        .displayDownloadCompleteNotification(
													                MultiplesDownloadRunnable.this.uniqueNotificationId,
													                PbDownloadService.this
													                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                .getSuccessNotificationTickerTitleResId()),
													                PbDownloadService.this
													                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                .getSuccessNotificationTitleResId()),
													                String.format(
													                        PbDownloadService.this
													                                .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                        .getSuccessNotificationMessageUnformattedResId()),
													                        MultiplesDownloadRunnable.this.albumName),
													                MultiplesDownloadRunnable.this.downloadNotificationInfo
													                        .getSuccessNotificationSmallIconResId(),
													                response.getData(),
													                MultiplesDownloadRunnable.this.downloadNotificationInfo
													                        .getPendingIntent());
												}
												else {
													PbDownloadService.this
													        .displayDownloadCompleteNotification(
													                MultiplesDownloadRunnable.this.uniqueNotificationId,
													                PbDownloadService.this
													                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                .getSuccessNotificationTickerTitleResId()),
													                PbDownloadService.this
													                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                .getSuccessNotificationTitleResId()),
													                PbDownloadService.this
													                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
													                                .getSuccessNotificationMessageUnformattedResId()),
													                MultiplesDownloadRunnable.this.downloadNotificationInfo
													                        .getSuccessNotificationSmallIconResId(),
													                response.getData(),
													                MultiplesDownloadRunnable.this.downloadNotificationInfo
													                        .getPendingIntent());
												}

											}
										}
										else {

											// Collects only the failed URLs, so a retry starts a
											// new batch for just those files under the same album
											// name.
											final ArrayList<String> mediaURLs = new ArrayList<String>();

											for (Media media : MultiplesDownloadRunnable.this.downloadFailures) {
												mediaURLs.add(media.getFileUrl());
											}

											final Intent retryIntent = new Intent(
											        PbDownloadService.this,
											        PbDownloadService.class);

											retryIntent
											        .putExtra(
											                PbDownloadService.INTENT_EXTRA_ARRAYLIST_ALBUM_MEDIA_URLS,
											                mediaURLs);
											retryIntent
											        .putExtra(
											                PbDownloadService.INTENT_EXTRA_ALBUM_NAME,
											                MultiplesDownloadRunnable.this.albumName);

											// The request code is this batch's notification id;
											// FLAG_UPDATE_CURRENT replaces the extras of a
											// matching pending intent with this failure list.
											final PendingIntent pendingIntent = PendingIntent
											        .getService(
											                PbDownloadService.this,
											                MultiplesDownloadRunnable.this.uniqueNotificationId,
											                retryIntent,
											                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

											PbDownloadService.this
											        .displayDownloadFailedNotification(
											                response.getRequestId(),
											                PbDownloadService.this
											                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
											                                .getFailedNotificationTickerTitleResId()),
											                PbDownloadService.this
											                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
											                                .getFailedNotificationTitleResId()),
											                PbDownloadService.this
											                        .getString(MultiplesDownloadRunnable.this.downloadNotificationInfo
											                                .getFailedNotificationMessageUnformattedResId()),
											                MultiplesDownloadRunnable.this.downloadNotificationInfo
											                        .getFailedNotificationIconResId(),
											                pendingIntent);

										}
									}
								}
							}
							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger
								        .debug("Finished synchronized block in AlbumDownloadRunnable.run() onApiResponse");
							}
						}

						@Override
						public ApiExpiredCacheStrategy getApiExpiredCacheStrategy() {
							return null;
						}
					};

					// The inner loop can run after the list empties, for example with one download
					// still active; this check keeps removeFirst off an empty LinkedList, where it
					// would throw.
					if (!this.medias.isEmpty()) {
						// grab media
						final Media fetchingMedia = this.medias.removeFirst();
						long requestId;
						if (PbDownloadService.this.logger.isDebugEnabled()) {
							PbDownloadService.this.logger
							        .debug("Before synchronized block in AlbumDownloadRunnable.run() !medias.isEmpty()");
						}
						// Starting the request and recording it share the album lock, so a
						// callback arriving on another thread waits for the lock and then finds
						// its entry.
						synchronized (this.LOCK_ALBUM_ACTIVE_REQUESTS) {
							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger
								        .debug("Before PbImageVideoService.downloadFullImageVideo()");
							}

							requestId = PbImageVideoService.downloadFullImageVideo(
							        PbDownloadService.this.getApplicationContext(),
							        fetchingMedia, this.albumName, apiResponseListener);
							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger
								        .debug("After PbImageVideoService.downloadFullImageVideo()");
							}
							// Storing the media next to the listener lets a failed response be
							// mapped back to the media it fetched.
							this.activeRequestsForAlbum.put(
							        (int) requestId,
							        new MultipleMediaDownloadListener(apiResponseListener,
							                fetchingMedia));

							if (PbDownloadService.this.logger.isDebugEnabled()) {
								PbDownloadService.this.logger
								        .debug("After adding to activeRequestsforAlbum");
							}
						}
						if (PbDownloadService.this.logger.isDebugEnabled()) {
							PbDownloadService.this.logger
							        .debug("Finished synchronized block in AlbumDownloadRunnable.run() !medias.isEmpty()");
						}

						if (!this.isDisplayingNotification && this.downloadNotificationInfo != null) {
							// Display a download in progress notification to
							// alert the
							// user

							if (this.albumName != null) {

								PbDownloadService.this.displayDownloadProgressNotification(
								        this.uniqueNotificationId,
								        PbDownloadService.this.getString(this.downloadNotificationInfo
								                .getProgressNotificationTickerTitleResId()),
								        PbDownloadService.this.getString(this.downloadNotificationInfo
								                .getProgressNotificationTitleResId()),
								        String.format(PbDownloadService.this
								                .getString(this.downloadNotificationInfo
								                        .getProgressNotificationMessageUnformattedResId()),
								                this.albumName),
								        this.downloadNotificationInfo
								                .getProgressNotificationIconResId(),
								        this.downloadNotificationInfo.getPendingIntent());
							}
							else {
								PbDownloadService.this.displayDownloadProgressNotification(
								        this.uniqueNotificationId,
								        PbDownloadService.this.getString(this.downloadNotificationInfo
								                .getProgressNotificationTickerTitleResId()),
								        PbDownloadService.this.getString(this.downloadNotificationInfo
								                .getProgressNotificationTitleResId()),
								        PbDownloadService.this.getString(this.downloadNotificationInfo
								                .getProgressNotificationMessageUnformattedResId()),
								        this.downloadNotificationInfo
								                .getProgressNotificationIconResId(),
								        this.downloadNotificationInfo.getPendingIntent());

							}

							this.isDisplayingNotification = true;
						}
					}

					if (PbDownloadService.this.logger.isDebugEnabled()) {
						PbDownloadService.this.logger
						        .debug("Before synchronized block in AlbumDownloadRunnable.run() determine whether to set shouldStartNextDownload to false");
					}
					// After each start the inner loop stops when the list is empty or three
					// downloads are in flight; otherwise it starts the next one at once.
					synchronized (this.LOCK_ALBUM_ACTIVE_REQUESTS) {
						if (this.medias.isEmpty() || this.activeRequestsForAlbum.size() >= 3) {
							this.shouldStartNextDownload = false;
						}
					}
					if (PbDownloadService.this.logger.isDebugEnabled()) {
						PbDownloadService.this.logger
						        .debug("Finished synchronized block in AlbumDownloadRunnable.run() determine whether to set shouldStartNextDownload to false");
					}
				}
			}
			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger
				        .debug("Finished loop to download this album");
			}

			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger
				        .debug("Before synchronized block in AlbumDownloadRunnable.run() decrement activeAlbumRequestCount");
			}
			// This album has finished downloading, stop the service if all
			// other multiples have finished too
			synchronized (PbDownloadService.LOCK_ACTIVE_REQUESTS) {
				// Matches the increment made in onStartCommand when this batch was queued.
				PbDownloadService.activeMultiplesRequestsCount--;

				// Same stop rule as the single-download listener: no tracked single request and no
				// other batch counted.
				if ((PbDownloadService.activeIndividualRequests == null || PbDownloadService.activeIndividualRequests
				        .size() == 0)
				        && PbDownloadService.activeMultiplesRequestsCount == 0) {

					if (PbDownloadService.this.logger.isDebugEnabled()) {
						PbDownloadService.this.logger
						        .debug("Finished all downloading, stop self now");
					}
					PbDownloadService.this.stopSelf();
				}

			}
			if (PbDownloadService.this.logger.isDebugEnabled()) {
				PbDownloadService.this.logger
				        .debug("Finished synchronized block in AlbumDownloadRunnable.run() decrement activeAlbumRequestCount");
			}
		}

	}

	/**
	 * Pairs a batch download's listener with the media it fetches; the callback reads getMedia to
	 * record a failure.
	 */
	private class MultipleMediaDownloadListener {
		private final ApiResponseListener<Uri> apiResponseListener;
		private final Media media;

		public MultipleMediaDownloadListener(final ApiResponseListener<Uri> apiResponseListener,
		        final Media media) {
			super();

			this.apiResponseListener = apiResponseListener;
			this.media = media;
		}

		public Media getMedia() {
			return this.media;
		}

	}

	/**
	 * Posts an auto-cancelling notification whose tap fires the given retry intent, replacing any
	 * notification posted under the same id.
	 */
	private void displayDownloadFailedNotification(
	        final int notifyId,
	        final String failedTickerTitle,
	        final String failedTitle,
	        final String failedMessage,
	        final int failedIconRid,
	        final PendingIntent retryPendingIntent) {

		final Notification notification = new NotificationCompat.Builder(this)
		        .setContentTitle(failedTitle)
		        .setContentText(failedMessage)
		        .setTicker(failedTickerTitle)
		        .setSmallIcon(failedIconRid)
		        .setContentIntent(retryPendingIntent)
		        .setAutoCancel(true).build();

		PbDownloadService.notificationManager.notify(notifyId, notification);

	}

	/**
	 * Posts an ongoing notification the user cannot swipe away; it stays until cancelled by id or
	 * replaced under the same id.
	 */
	private void displayDownloadProgressNotification(
	        final int notifyId,
	        final String progressTickerTitle,
	        final String progressTitle,
	        final String progressMessage,
	        final int progressIconRid,
	        final PendingIntent pendingIntent) {

		final Notification notification = new NotificationCompat.Builder(this)
		        .setContentTitle(progressTitle)
		        .setContentText(progressMessage)
		        .setTicker(progressTickerTitle)
		        .setSmallIcon(progressIconRid)
		        .setContentIntent(pendingIntent)
		        .setOngoing(true).build();

		PbDownloadService.notificationManager.notify(notifyId, notification);

	}

	/**
	 * Posts an auto-cancelling success notification with a thumbnail of the downloaded file as
	 * large icon for images, GIFs and videos; other types get no large icon.
	 */
	private void displayDownloadCompleteNotification(
	        final int notifyId,
	        final String successTickerTitle,
	        final String successTitle,
	        final String successMessage,
	        final int smallIconRid,
	        final Uri localMediaUriForThumb,
	        final PendingIntent pendingIntent) {

		Bitmap thumbnail = null;

		final int mediaType = MediaUtils.determineMediaType(localMediaUriForThumb);

		// media types 1 and 3 are decoded as images, 2 as video
		if (mediaType == MediaUtils.TYPE_IMAGE || mediaType == MediaUtils.TYPE_GIF) {
			// Two-pass decode: the first pass with inJustDecodeBounds reads only the dimensions,
			// which calculateInSampleSize turns into a down-scaling factor for a 96 by 96 target
			// before the second pass decodes pixels. If decodeFile cannot decode the file it
			// returns null and no large icon is shown.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localMediaUriForThumb.getPath(), options);
			options.inSampleSize = MediaUtils.calculateInSampleSize(options, 96, 96);
			options.inJustDecodeBounds = false;
			thumbnail = BitmapFactory.decodeFile(localMediaUriForThumb.getPath(), options);
		} else if (mediaType == MediaUtils.TYPE_VIDEO) {
			// MICRO_KIND asks for a small video frame thumbnail; a null result leaves the
			// notification without a large icon.
			thumbnail = ThumbnailUtils.createVideoThumbnail(localMediaUriForThumb.getPath(),
			        MediaStore.Images.Thumbnails.MICRO_KIND);
		}

		final Notification notification = new NotificationCompat.Builder(this)
		        .setContentTitle(successTitle)
		        .setContentText(successMessage)
		        .setTicker(successTickerTitle)
		        .setSmallIcon(smallIconRid)
		        .setLargeIcon(thumbnail)
		        .setContentIntent(pendingIntent)
		        .setAutoCancel(true).build();

		PbDownloadService.notificationManager.notify(notifyId, notification);

	}
}
