package com.bellazo.android.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.commons.upload.media.HistoryProvider;
import com.bellazo.android.service.UploadQueueProvider.QueuedUploads;
import com.bellazo.android.utils.PbNotificationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps track of the various uploads - active, pending, completed and cancelled
 */
public class UploadQueue {

	private static final String TAG = "UploadQueue";
	/**
	 * These are the columns QueueItem construction reads by name. If a cursor lacks one,
	 * getColumnIndex returns -1 for it.
	 */
	private static String[] queueItemColumns = { QueuedUploads._ID, QueuedUploads.USERNAME, QueuedUploads.FILENAME,
		QueuedUploads.MEDIA_URI, QueuedUploads.ALBUM_PATH, QueuedUploads.UPLOAD_STATUS, QueuedUploads.LONGITUDE,
		QueuedUploads.LATITUDE };
	protected PbApp mApplication = null;
	protected ContentResolver mContentResolver = null;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified; each firing
	 * walks a snapshot.
	 */
	private CopyOnWriteArrayList<UploadQueueListener> listeners = new CopyOnWriteArrayList<UploadQueueListener>();
	/**
	 * Number of rows, across all users, whose status is PENDING, RETRYING, UPLOADING or
	 * AWAITING_CONFIRMATION. It is counted once from the provider in init(). After that it changes
	 * only through insert, remove, removeAll and updateStatus here, so writes made to the provider
	 * by other paths are not reflected.
	 */
	private int activeSize;

	/** Enum representation of all possible states of an upload. */
	public enum UploadStatus {
		PENDING, RETRYING, UPLOADING, AWAITING_CONFIRMATION, FINISHED, FAILED, CANCELLED;
	}

	/**
	 * Class to represent an item in the upload queue
	 * 
	 */
	public class QueueItem {

		protected long queueId;
		protected String username;
		protected String filename;
		protected String mediaUri;
		protected String album;
		protected Double longitude;
		protected Double latitude;
		protected UploadStatus status;

		/**
		 * Create a new QueueItem
		 * 
		 * @param queueId
		 *            Queue ID of the item - should be unique to the item
		 * @param username
		 *            Username of the owner of the queue item
		 * @param filename
		 *            Filename of the media file to upload
		 * @param mediaUri
		 *            Resolvable URI string of the media file
		 * @param album
		 *            Album name to upload to
		 * @param longitude
		 *            logitude
		 * @param latitude
		 *            latitude
		 */
		public QueueItem(long queueId, String username, String filename, String mediaUri, String album, Double longitude,
			Double latitude, String status) {
			this.queueId = queueId;
			this.username = username;
			this.filename = filename;
			this.mediaUri = mediaUri;
			this.album = album;
			this.longitude = longitude;
			this.latitude = latitude;
			// status must be an exact UploadStatus name. valueOf throws IllegalArgumentException
			// for any other text and NullPointerException for null.
			this.status = UploadStatus.valueOf(status);
		}

		/**
		 * Get the Queue ID of this item
		 * 
		 * @return Long queue ID
		 */
		public long getQueueId() {
			return this.queueId;
		}

		/**
		 * Get the username for this upload
		 * 
		 * @return String username
		 */
		public String getUsername() {
			return username;
		}

		/**
		 * Get the filename for this upload
		 * 
		 * @return String filename
		 */
		public String getFilename() {
			return filename;
		}

		/**
		 * Get a Uri representing the media file for this upload
		 * 
		 * @return Uri to the media file
		 */
		public Uri getMediaUri() {
			// Parsed anew from the stored string on every call.
			return Uri.parse(mediaUri);
		}

		/**
		 * Get the album to upload the media file into
		 * 
		 * @return Album name as a String
		 */
		public String getAlbum() {
			return album;
		}
		
		/**
		 * Get the logitude
		 * 
		 * @return logitude
		 */
		public Double getLongitude() {
			return longitude;
		}
		
		/**
		 * Get the latitude
		 * 
		 * @return latitude
		 */
		public Double getLatitude() {
			return latitude;
		}

		/**
		 * Get the status of the queue item
		 * 
		 * @return
		 */
		public UploadStatus getStatus() {
			return status;
		}

	}

	/**
	 * Create an UploadQueue backed by the provided content resolver
	 * 
	 * @param application
	 * @param contentResolver
	 */
	public UploadQueue(PbApp application, ContentResolver contentResolver) {
		mApplication = application;
		mContentResolver = contentResolver;
		init();
	}

	private void fireQueueSizeChanged(int old, int _new) {
		for (UploadQueueListener listener : this.listeners)
			listener.queueSizeChanged(old, _new);
	}

	private void init() {
		Cursor c = null;

		try {
			// Counts active rows of every user, not only one user's.
			c = mContentResolver.query(UploadQueueProvider.QueuedUploads.CONTENT_URI,
				new String[] { UploadQueueProvider.QueuedUploads.MEDIA_URI },
				UploadQueueProvider.QueuedUploads.UPLOAD_STATUS + " IN (?, ?, ?, ?)",
				new String[] { UploadStatus.AWAITING_CONFIRMATION.toString(), UploadStatus.PENDING.toString(),
					UploadStatus.RETRYING.toString(), UploadStatus.UPLOADING.toString() }, null);

			if (c != null) {
				// Count the active rows by walking the cursor
				while (c.moveToNext()) {
					activeSize++;
				}
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Must list the same four statuses as the IN clauses in init() and isQueued(). If they drift
	 * apart, activeSize stops matching the database.
	 */
	private static boolean isActive(UploadStatus status) {
		return status == UploadStatus.AWAITING_CONFIRMATION || status == UploadStatus.PENDING
			|| status == UploadStatus.RETRYING || status == UploadStatus.UPLOADING;
	}

	int activeSize() {
		return this.activeSize;
	}

	void addUploadQueueListener(UploadQueueListener listener) {
		listeners.add(listener);
	}

	void removeUploadQueueListener(UploadQueueListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Clear the queue of all uploads
	 */
	void clear() {
		removeAll();
	}

	/**
	 * Record the completion of an upload
	 * 
	 * @param queueId
	 */
	void completeUpload(long queueId) {

		// The item is loaded before removal because remove() deletes the row. The album and media
		// URI used below come from this copy.
		QueueItem item = getById(queueId);

		if (item == null) {
			Log.e(TAG, "Unknown queue item: queueId=" + queueId);
			return;
		}

		HistoryProvider.addToHistory(mApplication, item.getMediaUri());
		remove(item);
		CacheManager.clearAlbumCaches(item.getAlbum());
		CacheManager.clearAlbumListCache();

		PbNotificationManager notifications = new PbNotificationManager(mApplication);

		notifications.sendUploadCompleteNotification(item.getAlbum(), item.getMediaUri().toString());
	}

	/**
	 * Change the status of an upload to indicate that it's failed
	 * 
	 * @param queueId
	 * @return true is we've updated the status, false otherwise
	 */
	synchronized boolean failUpload(long queueId) {
		// Progress is reset to 0 along with the status. The failure notification is sent whatever
		// either update returned.
		boolean statusOk = updateStatus(queueId, UploadStatus.FAILED);
		boolean progressOk = updateProgress(queueId, 0);

		String details = mApplication.getString(R.string.notice_failure_details);

		PbNotificationManager notifications = new PbNotificationManager(mApplication);

		notifications.sendUploadFailedNotification(details);

		return statusOk && progressOk;
	}

	/**
	 * Get all items in the queue with the given status
	 * 
	 * @param status
	 * @return
	 */
	public Collection<QueueItem> getByStatus(UploadStatus status) {
		Cursor c = null;
		ArrayList<QueueItem> items;

		try {
			// Filtering on VIEWED_STATUS makes the provider read from a window of at most 20 rows
			// of the whole table, taken in this _ID order, before this status filter applies.
			// Matching rows outside that window are not returned.
			c = mContentResolver.query(UploadQueueProvider.QueuedUploads.CONTENT_URI, queueItemColumns,
				UploadQueueProvider.QueuedUploads.VIEWED_STATUS + " = 0 " + "AND "
					+ UploadQueueProvider.QueuedUploads.UPLOAD_STATUS + " IN ( ? )",
				new String[] { status.toString() }, QueuedUploads._ID);
			items = new ArrayList<QueueItem>();

			if (c != null && c.moveToFirst()) {
				do {
					items.add(new QueueItem(c.getLong(c.getColumnIndex(QueuedUploads._ID)), c.getString(c
						.getColumnIndex(QueuedUploads.USERNAME)), c.getString(c
						.getColumnIndex(QueuedUploads.FILENAME)), c.getString(c
						.getColumnIndex(QueuedUploads.MEDIA_URI)), c.getString(c
						.getColumnIndex(QueuedUploads.ALBUM_PATH)), c.getDouble(c
						.getColumnIndex(QueuedUploads.LONGITUDE)), c.getDouble(c
						.getColumnIndex(QueuedUploads.LATITUDE)), c.getString(c
						.getColumnIndex(QueuedUploads.UPLOAD_STATUS))));
				}
				while (c.moveToNext());
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		return items;
	}

	/**
	 * Get a queue item by ID
	 * 
	 * @param id
	 * @return
	 */
	public QueueItem getById(long id) {
		Cursor c = null;
		QueueItem item = null;

		try {
			c = mContentResolver.query(UploadQueueProvider.QueuedUploads.CONTENT_URI, queueItemColumns,
				QueuedUploads._ID + " = ?", new String[] { Long.toString(id) }, QueuedUploads._ID);
			if (c != null && c.moveToFirst()) {
				item = new QueueItem(c.getLong(c.getColumnIndex(QueuedUploads._ID)), c.getString(c
					.getColumnIndex(QueuedUploads.USERNAME)), c.getString(c.getColumnIndex(QueuedUploads.FILENAME)), c
					.getString(c.getColumnIndex(QueuedUploads.MEDIA_URI)), c.getString(c
					.getColumnIndex(QueuedUploads.ALBUM_PATH)), c.getDouble(c.getColumnIndex(QueuedUploads.LONGITUDE)),
					c.getDouble(c.getColumnIndex(QueuedUploads.LATITUDE)), c.getString(c
						.getColumnIndex(QueuedUploads.UPLOAD_STATUS)));
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		return item;
	}

	/**
	 * Determine the next upload for this user. Pending uploads are picked
	 * first; if there are none, a retrying upload is picked.
	 * 
	 * @param username
	 * @return
	 */
	public QueueItem getNextUploadable(String username) {
		QueueItem current = null;
		Cursor c = null;

		try {
			// Pending rows take priority; retrying rows are looked at only when this user has no
			// pending one. No sort order is given, so which row counts as first is left to SQLite.
			c = getPendingCursor(username);
			current = getFirstQueueItem(c);
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		if (current == null) {
			getFirstQueueItem(c);
			try {
				c = getRetryingCursor(username);
				current = getFirstQueueItem(c);
			}
			finally {
				if (c != null) {
					c.close();
				}
			}
		}

		return current;
	}

	/**
	 * Determine how many pending and retrying uploads there are for this user.
	 * 
	 * @param username
	 * @return
	 */
	public int getUploadableCount(String username) {
		Cursor c = null;

		try {
			// Counts only this user's PENDING and RETRYING rows; UPLOADING and
			// AWAITING_CONFIRMATION are not included.
			c = getUploadableCursor(username);
			return c.getCount();
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Get the status of an upload
	 * 
	 * @param queueId
	 * @return
	 */
	public UploadStatus getStatus(long queueId) {
		// Queries the single-row URI; returns null when no row has this ID.
		UploadStatus status = null;
		Cursor c = mContentResolver.query(getUri(queueId),
			new String[] { UploadQueueProvider.QueuedUploads.UPLOAD_STATUS }, null, null, null);

		try {
			if (c != null && c.moveToFirst()) {
				status = UploadStatus.valueOf(c.getString(c.getColumnIndex(QueuedUploads.UPLOAD_STATUS)));
			}
		}
		finally {
			if (c != null)
				c.close();
		}

		return status;
	}

	/**
	 * Mark an item in the upload queue as ready to have its media uploaded. The
	 * entity will be created when the item goes into the queue, though this
	 * does not necessarily mean that the upload should start at that point.
	 * 
	 * @param queueId
	 * @param allow
	 */
	void allowUpload(long queueId, boolean allow) {
		ContentValues vals = new ContentValues(1);
		// The column defaults to 1 on insert, so a new row may upload until this is called with
		// false. The boolean is stored as 1 or 0.
		vals.put(QueuedUploads.UPLOAD_ALLOWED, allow);
		mContentResolver.update(getUri(queueId), vals, null, null);
	}

	public Uri getUri(long queueId) {
		return ContentUris.withAppendedId(UploadQueueProvider.QueuedUploads.CONTENT_URI, queueId);
	}

	/**
	 * Determine whether or not the media Uri is represented in the queue. Note
	 * that this only applies to those in PENDING, RETRYING, UPLOADING or
	 * AWAITING_CONFIRMATION states.
	 * 
	 * @param mediaUri
	 * @return
	 */
	public boolean isQueued(Uri mediaUri) {
		Cursor c = null;
		boolean queued = false;
		try {
			// The media URI is matched by exact string equality, so the same file under a
			// differently written URI counts as not queued.
			c = mContentResolver.query(QueuedUploads.CONTENT_URI, new String[] {
				QueuedUploads.MEDIA_URI, QueuedUploads.UPLOAD_STATUS },
				QueuedUploads.UPLOAD_STATUS + " IN ( ?, ?, ?, ? )" + " AND " + QueuedUploads.MEDIA_URI + " = ?",
				new String[] { UploadStatus.PENDING.toString(), UploadStatus.RETRYING.toString(),
					UploadStatus.UPLOADING.toString(), UploadStatus.AWAITING_CONFIRMATION.toString(),
					mediaUri.toString() }, null);

			if (c != null && c.moveToFirst()) {
				queued = true;
			}
		}
		finally {
			if (c != null)
				c.close();
		}
		return queued;
	}

	/**
	 * Remove an item from the queue
	 * 
	 * @param item
	 *            Item to remove
	 */
	public synchronized void remove(QueueItem item) {
		// The status is read before the delete because the row, and its old status with it, is
		// gone afterwards. A missing row gives null, which isActive treats as inactive, so the
		// count drops only when exactly one active row was deleted.
		UploadStatus old = getStatus(item.getQueueId());
		int ret = mContentResolver.delete(getUri(item.getQueueId()), null, null);

		if (isActive(old) && ret == 1) {
			int i = this.activeSize;
			this.activeSize--;
			if (i != this.activeSize)
				fireQueueSizeChanged(i, this.activeSize);
		}
	}

	/**
	 * Remove all items from the queue
	 */
	private synchronized void removeAll() {
		// The count is reset to 0 without checking how many rows were deleted. Listeners hear of
		// it only if the count was non-zero.
		int i = this.activeSize;
		mContentResolver.delete(UploadQueueProvider.QueuedUploads.CONTENT_URI, null, null);
		this.activeSize = 0;
		if (i != this.activeSize)
			fireQueueSizeChanged(i, this.activeSize);
	}

	/**
	 * Update the progress for an item
	 * 
	 * @param queueId
	 * @param progress
	 * @return True if progress was updated, false otherwise
	 */
	boolean updateProgress(long queueId, int progress) {
		ContentValues vals = new ContentValues(1);
		vals.put(QueuedUploads.UPLOAD_PROGRESS, progress);
		int ret = mContentResolver.update(getUri(queueId), vals, null, null);
		return ret == 1;
	}

	/**
	 * Update the status of an item
	 * 
	 * @param queueId
	 * @param status
	 * @return True if update was ok, false otherwise
	 */
	synchronized boolean updateStatus(long queueId, UploadStatus status) {
		// The old status is read before the update so the counter can follow the transition.
		// Active to inactive decrements it and inactive to active increments it. Active to active,
		// e.g. PENDING to UPLOADING, leaves it unchanged and fires nothing.
		UploadStatus old = getStatus(queueId);
		ContentValues vals = new ContentValues(1);
		vals.put(QueuedUploads.UPLOAD_STATUS, status.toString());

		int ret = mContentResolver.update(getUri(queueId), vals, null, null);

		if (ret == 1) {
			int j = this.activeSize;
			if (isActive(old) && !isActive(status))
				this.activeSize--;
			else if (!isActive(old) && isActive(status))
				this.activeSize++;
			if (j != this.activeSize)
				fireQueueSizeChanged(j, this.activeSize);
		}

		return ret == 1;
	}

	/**
	 * Add a media Uri to the pending queue
	 * 
	 * @param mediaUri
	 *            Media URI of the item
	 * @param filename
	 *            Filename of the media item
	 * @param user
	 *            Username that the item will be uploaded to
	 * @param album
	 *            Remote album path for the upload
	 */
	synchronized void insert(Uri mediaUri, String filename, String user, String album, Double longitude, Double latitude) {

		ContentValues vals = new ContentValues(5);
		vals.put(UploadQueueProvider.QueuedUploads.MEDIA_URI, mediaUri.toString());
		vals.put(UploadQueueProvider.QueuedUploads.UPLOAD_STATUS, UploadStatus.PENDING.toString());
		vals.put(UploadQueueProvider.QueuedUploads.FILENAME, filename);
		vals.put(UploadQueueProvider.QueuedUploads.USERNAME, user);
		vals.put(UploadQueueProvider.QueuedUploads.ALBUM_PATH, album);
		vals.put(UploadQueueProvider.QueuedUploads.LONGITUDE, longitude);
		vals.put(UploadQueueProvider.QueuedUploads.LATITUDE, latitude);
		
		Uri inserted = mContentResolver.insert(UploadQueueProvider.QueuedUploads.CONTENT_URI, vals);

		// Every new row starts as PENDING, which is active, so the counter rises by one and
		// listeners always fire.
		if (inserted != null) {
			int i = this.activeSize;
			this.activeSize++;
			fireQueueSizeChanged(i, this.activeSize);
		}
	}

	/**
	 * Get a cursor that represents all pending and retrying uploads for a given
	 * user
	 * 
	 * @param username
	 *            Username to query uploads for
	 * @return Cursor representing queue rows in the database
	 */
	private Cursor getUploadableCursor(String username) {
		return mContentResolver.query(QueuedUploads.CONTENT_URI, new String[] { QueuedUploads._ID,
			QueuedUploads.USERNAME, QueuedUploads.FILENAME, QueuedUploads.MEDIA_URI, QueuedUploads.ALBUM_PATH,
			QueuedUploads.LONGITUDE, QueuedUploads.LATITUDE, QueuedUploads.UPLOAD_STATUS },
			QueuedUploads.UPLOAD_STATUS + " in ( ?, ? )" + " AND " + QueuedUploads.USERNAME + " = ?", new String[] {
				UploadStatus.PENDING.toString(), UploadStatus.RETRYING.toString(), username }, null);
	}

	/**
	 * Get a cursor that represents pending uploads for a given user
	 * 
	 * @param username
	 *            Username to query uploads for
	 * @return Cursor representing queue rows in the database
	 */
	private Cursor getPendingCursor(String username) {
		return mContentResolver.query(QueuedUploads.CONTENT_URI, queueItemColumns,
			QueuedUploads.UPLOAD_STATUS + " = ?" + " AND " + QueuedUploads.USERNAME + " = ?",
			new String[] { UploadStatus.PENDING.toString(), username }, null);
	}

	/**
	 * Get a cursor that represents retrying uploads for a given user
	 * 
	 * @param username
	 *            Username to query uploads for
	 * @return Cursor representing queue rows in the database
	 */
	private Cursor getRetryingCursor(String username) {
		return mContentResolver.query(QueuedUploads.CONTENT_URI, queueItemColumns,
			QueuedUploads.UPLOAD_STATUS + " = ?" + " AND " + QueuedUploads.USERNAME + " = ?",
			new String[] { UploadStatus.RETRYING.toString(), username }, null);
	}

	/**
	 * Construct a queueItem from the first row in a media cursor
	 * 
	 * @param c
	 * @return
	 */
	private QueueItem getFirstQueueItem(Cursor c) {
		QueueItem ret = null;

		if (c != null && c.moveToFirst()) {
			ret = new QueueItem(c.getLong(c.getColumnIndex(QueuedUploads._ID)), c.getString(c
				.getColumnIndex(QueuedUploads.USERNAME)), c.getString(c.getColumnIndex(QueuedUploads.FILENAME)), c
				.getString(c.getColumnIndex(QueuedUploads.MEDIA_URI)), c.getString(c
				.getColumnIndex(QueuedUploads.ALBUM_PATH)), c.getDouble(c.getColumnIndex(QueuedUploads.LONGITUDE)), c
				.getDouble(c.getColumnIndex(QueuedUploads.LATITUDE)), c.getString(c
				.getColumnIndex(QueuedUploads.UPLOAD_STATUS)));
		}
		return ret;
	}

}
