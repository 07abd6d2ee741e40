/*
 * Reads and writes the upload queue, kept as rows of the queue_media table in the database that
 * UploadQueueSQLiteHelper supplies, and maps each row to and from a LocalMediaItem. Every public
 * operation borrows the shared SQLiteDatabase through openDatabase and gives it back through
 * closeDatabase, usually in a finally block. A reference counter under one lock shares a single
 * open handle among overlapping callers and closes it only when the last one finishes. A queued
 * row is identified by media_id and is_user_upload, and user uploads also by album_id. Queries
 * return rows newest date_taken_millis first, and writes use replace so that re-queuing an item
 * overwrites its row.
 */
package com.bellazo.android.commons.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.upload.media.LocalMediaItem;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadQueueDataSource {
	Logger logger = LoggerFactory.getLogger(UploadQueueDataSource.class);

	/**
	 * Separate locks mean getInstance callers never wait on database open/close and the other way
	 * round.
	 */
	private static final Object LOCK_GET_INSTANCE = new Object() {};
	private static final Object LOCK_OPENCLOSEDATABASE = new Object() {};
	private static UploadQueueDataSource instance = null;
	
	private UploadQueueSQLiteHelper uploadQueueSQLiteHelper;
	private SQLiteDatabase database;

	/**
	 * Counts openDatabase calls not yet matched by closeDatabase; 0 means the handle is closed or
	 * was never opened.
	 */
	private AtomicInteger openCounter;

	public static UploadQueueDataSource getInstance(Context context) {
		synchronized (LOCK_GET_INSTANCE) {
			if (instance == null) {
				instance = new UploadQueueDataSource(context);
			}
			return instance;
		}
	}

	private UploadQueueDataSource(Context context) {
		uploadQueueSQLiteHelper = UploadQueueSQLiteHelper.getInstance(context);
		openCounter = new AtomicInteger();
	}

	/**
	 * Returns null, not an empty list, when the table has no rows, because
	 * cursorToLocalMediaItemList does. The debug line prints "0" in that case.
	 */
	public List<LocalMediaItem> getAll() { 
		List<LocalMediaItem> uploads = null;	
		SQLiteDatabase db = openDatabase();		
		Cursor cursor = db.query("queue_media", null, null, null, null, null,
				                 "date_taken_millis DESC", null);

		try {
			uploads = cursorToLocalMediaItemList(cursor);

			if(logger.isDebugEnabled()) {
				logger.debug("getAll for UploadQueue, size = "
						+ ( (uploads != null) ? uploads.size() : "0" ) );
			}
		} finally {
			cursor.close();
			closeDatabase();
		}

		return uploads;
	}

	/**
	 * Only rows stored with is_user_upload = 1, which putLocalMediaItem writes for user uploads.
	 */
	public List<LocalMediaItem> getAllUserUploads() {
		List<LocalMediaItem> uploads = null;	
		SQLiteDatabase db = openDatabase();		
		Cursor cursor = db.query("queue_media", null,
				"is_user_upload = 1", null, null, null,
				"date_taken_millis DESC", null);

		try {
			uploads = cursorToLocalMediaItemList(cursor);

			if(logger.isDebugEnabled()) {
				logger.debug("getAll for UploadQueue, size = "
						+ ( (uploads != null) ? uploads.size() : "0" ) );
			}
		} finally {
			cursor.close();
			closeDatabase();
		}

		return uploads;
	}

	/**
	 * The complement of getAllUserUploads: rows stored with is_user_upload = 0.
	 */
	public List<LocalMediaItem> getAllAutoBackups() {
		List<LocalMediaItem> scans = null;	
		SQLiteDatabase db = openDatabase();		
		Cursor cursor = db.query("queue_media", null,
				"is_user_upload = 0", null, null, null,
				"date_taken_millis DESC", null);

		try {
			scans = cursorToLocalMediaItemList(cursor);

			if(logger.isDebugEnabled()) {
				logger.debug("getAll for UploadQueue, size = "
						+ ( (scans != null) ? scans.size() : "0" ) );
			}
		} finally {
			cursor.close();
			closeDatabase();
		}

		return scans;
	}

	/**
	 * Compares against the ordinal of FAILURE_REASON_NO_FAILURE. Rows whose failure_reason is NULL
	 * do not match, because a SQL comparison with NULL is never true. Returns null when no row
	 * fails.
	 */
	public List<LocalMediaItem> getAllFailures() {
		List<LocalMediaItem> failures = null;	
		SQLiteDatabase db = openDatabase();		
		Cursor cursor = db.query("queue_media", null, 
				"failure_reason != " + LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE.ordinal(),
				null, null, null, "date_taken_millis DESC", null);

		try {
			failures = cursorToLocalMediaItemList(cursor);
		} finally {
			cursor.close();
			closeDatabase();
		}

		return failures;
	}

	/**
	 * A null list does nothing and returns true. Otherwise all items are written in one
	 * transaction, and a single failed replace or exception leaves the transaction unmarked, so
	 * endTransaction rolls back every item in the batch. Example: with 3 items where the second
	 * returns false, success ends false and none of the 3 is stored. An empty list commits an
	 * empty transaction and returns true.
	 */
	public boolean put(List<LocalMediaItem> items) {
		boolean success = true;

		if(items != null) {
			SQLiteDatabase db = openDatabase();

			db.beginTransaction();

			try {
				for (LocalMediaItem item : items) {
					success &= putLocalMediaItem(db, item);
				}
			} catch (Exception e) {
				success = false;
			}

			try {
				if (success) {
					db.setTransactionSuccessful();
				}
			} catch (Exception e) {
				// a failure to mark the transaction is ignored
			} finally {
				// endTransaction must run before closeDatabase, because closing the last reference
				// closes the handle that owns the transaction.
				db.endTransaction();
				closeDatabase();
			}
		}

		return success;
	}
	
	/**
	 * Writes without a transaction. A null item is skipped and reported as success.
	 */
	public boolean put(LocalMediaItem item) {
		boolean success = true;

		if(item != null) {
			SQLiteDatabase db = openDatabase();
			try {
				success = putLocalMediaItem(db, item);
			} catch (Exception e) {
				success = false;
			} finally {
				closeDatabase();
			}
		}

		return success;
	}

	/**
	 * The item must be non-null, because it is dereferenced at once. Returns true only if a
	 * matching row existed. For a user upload, the same media_id queued to two albums is two rows,
	 * so album_id picks one.
	 */
	public boolean updateFailureReason(LocalMediaItem item) {
		SQLiteDatabase db = openDatabase();
		int rowCount = 0;

		try {
			ContentValues values = new ContentValues();

			if(item.getFailureReason() != null) {
				values.put("failure_reason",
		                   item.getFailureReason().ordinal());
			} else {
				values.putNull("failure_reason");
			}

			if(item.isUserUpload()) {
				rowCount = db.update("queue_media",
						             values,
				                     "media_id = ? AND " +
				                     "is_user_upload = 1 AND " +
				                     "album_id = ?",
				                     new String[] {
				                         Long.toString(item.getID()), 
				                         Long.toString(item.getAlbumIdToBeUploadedTo())
				                     });
			} else {
				rowCount = db.update("queue_media",
			                         values,
				                     "media_id = ? AND " +
				                     "is_user_upload = 0",
				                     new String[] {
				                         Long.toString(item.getID())
				                     });
			}
		} finally {
			closeDatabase();
		}

		return (rowCount > 0);
	}
	
	/**
	 * Every listed item's failure_reason is reset to the NO_FAILURE ordinal, each update on its
	 * own without a transaction. The result is true if at least one row changed in total: 3 items
	 * with only 1 matching still returns true. A null or empty list returns true.
	 */
	public boolean updateFailureRetries(List<LocalMediaItem> items) {
		boolean success = true;

		if (items != null && items.size() > 0) {
			SQLiteDatabase db = openDatabase();
			int rowCount = 0;			
			
			try {
				ContentValues values = new ContentValues();
				values.put("failure_reason",
						LocalMediaItem.UploadFailureReason.FAILURE_REASON_NO_FAILURE.ordinal());

				for (LocalMediaItem item : items) {	
					if (item.isUserUpload()) {
						rowCount += db.update("queue_media",
								values,
								"media_id = ? AND " +
								"is_user_upload = 1 AND " +
								"album_id = ?", 
								new String[] {
										Long.toString(item.getID()), 
										Long.toString(item.getAlbumIdToBeUploadedTo())
								});
					} else {
						rowCount += db.update("queue_media",
								values,
								"media_id = ? AND " +
								"is_user_upload = 0", 
								new String[] {
										Long.toString(item.getID())
								});
					}
				}
			} finally {
				closeDatabase();
				// Set in finally, but if an update throws, the exception still propagates and this
				// value is never returned.
				success = (rowCount > 0);
			}
		}

		return success;
	}

	/**
	 * Matches rows by the same key rules as the updates. The result is true when any row was
	 * removed at all, and true for a null or empty list.
	 */
	public boolean delete(List<LocalMediaItem> items) {
		boolean success = true;

		if(items != null && items.size() > 0) {
			SQLiteDatabase db = openDatabase();
			int rowCount = 0;			
			
			try {
				for (LocalMediaItem item : items) {	
					if(item.isUserUpload()) {
						rowCount += db.delete("queue_media", 
								"media_id = ? AND " +
								"is_user_upload = 1 AND " +
								"album_id = ?", 
								new String[] {
										Long.toString(item.getID()), 
										Long.toString(item.getAlbumIdToBeUploadedTo())
								});
					} else {
						rowCount += db.delete("queue_media", 
								"media_id = ? AND " +
								"is_user_upload = 0", 
								new String[] {
										Long.toString(item.getID())
								});
					}				

				}
			} finally {
				closeDatabase();
				success = (rowCount > 0);
			}
		}

		return success;
	}
	
	/**
	 * A null item returns true. Otherwise the result is true only if a row matched the item's key.
	 */
	public boolean delete(LocalMediaItem item) {
		boolean success = true;

		if(item != null) {
			SQLiteDatabase db = openDatabase();
			int rowCount = 0;			
			
			try {
				if(item.isUserUpload()) {
					rowCount += db.delete("queue_media", 
							"media_id = ? AND " +
							"is_user_upload = 1 AND " +
							"album_id = ?", 
							new String[] {
									Long.toString(item.getID()), 
									Long.toString(item.getAlbumIdToBeUploadedTo())
							});
				} else {
					rowCount += db.delete("queue_media", 
							"media_id = ? AND " +
							"is_user_upload = 0", 
							new String[] {
									Long.toString(item.getID())
							});
				}				

			} finally {
				closeDatabase();
				success = (rowCount > 0);
			}
		}

		return success;
	}
	
	public void deleteAll() {		
		SQLiteDatabase db = openDatabase();
		try {
			// A null where clause makes SQLiteDatabase.delete remove every row.
			db.delete("queue_media", null, null);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Only the caller that moves the counter from 0 to 1 fetches a writable database. Overlapping
	 * callers share the stored handle, and the lock keeps this step from interleaving with
	 * closeDatabase.
	 */
	private SQLiteDatabase openDatabase() {
		synchronized (LOCK_OPENCLOSEDATABASE) {
			if(openCounter.incrementAndGet() == 1) {
				database = uploadQueueSQLiteHelper.getWritableDatabase();
			}
			return database;
		}
	}

	/**
	 * Each call must pair with exactly one earlier openDatabase. The handle is closed only when
	 * the count returns to 0.
	 */
	private void closeDatabase() {
		synchronized (LOCK_OPENCLOSEDATABASE) {
			if(openCounter.decrementAndGet() == 0) {
				database.close();
			}
		}
	}
	
	/**
	 * Every column is written, and missing optional values are written as explicit NULLs, so
	 * replacing an existing row cannot leave stale values behind. SQLiteDatabase.replace returns
	 * -1 on error, which this method reports as false.
	 */
	private boolean putLocalMediaItem(SQLiteDatabase db, LocalMediaItem item) {
		boolean success = true;

		ContentValues values = new ContentValues();		
		values.put("media_id", item.getID());

		if(item.getUri() != null) {
			// Only the path is kept, encoded whole: for example "/a b" is stored as "%2Fa%20b".
			// When read back, the path is decoded and parsed, giving a Uri with no scheme or
			// authority.
			values.put("media_uri", Uri.encode(item.getUri().getPath()));
		} else {
			values.putNull("media_uri");
		}
		if(item.getJavaURI() != null) {
			// Stores the raw, still percent-encoded path. URI.create rebuilds it on read as a URI
			// holding only that path.
			values.put("java_uri", item.getJavaURI().getRawPath());
		} else {
			values.putNull("java_uri");
		}
				
		values.put("album_id", item.getAlbumIdToBeUploadedTo());
		values.put("date_added_millis", item.getDateAddedMillis());
		values.put("date_taken_millis", item.getDateTakenMillis());
		values.put("is_user_upload", (item.isUserUpload()) ? 1 : 0);
		values.put("cache_key", item.getCacheKey());
		values.put("media_type", item.getMediaType());

		if(item.getFailureReason() != null) {
			// Stored as the enum ordinal and read back through values()[ordinal], so reordering
			// UploadFailureReason changes what existing rows mean.
			values.put("failure_reason", item.getFailureReason().ordinal());
		} else {
			values.putNull("failure_reason");
		}
		
		if(item.getDataPath() != null) {
			values.put("data_path", item.getDataPath());
		} else {
			values.putNull("data_path");
		}
		values.put("size", item.getSize());
		if(item.getDisplayName() != null) {
			values.put("display_name", item.getDisplayName());
		} else {
			values.putNull("display_name");
		}
		if(item.getDescription() != null) {
			values.put("description", item.getDescription());
		} else {
			values.putNull("description");
		}
		if(item.getName() != null) {
			values.put("name", item.getName());
		} else {
			values.putNull("name");
		}

		long id = db.replace("queue_media", null, values);

		if (id <= -1) {
			success = false;
		}

		return success;
	}
	
	/**
	 * Converts the whole cursor and keeps only the first item, or null when there are no rows.
	 */
	private LocalMediaItem cursorToLocalMediaItem(Cursor cursor) {
		List<LocalMediaItem> items = cursorToLocalMediaItemList(cursor);		
		return (items != null && items.size() > 0) ? items.get(0) : null;
	}
	
	/**
	 * Returns null for an empty cursor. Columns are looked up by name on every row, so each one
	 * listed must exist in queue_media.
	 */
	private List<LocalMediaItem> cursorToLocalMediaItemList(Cursor cursor) {
		List<LocalMediaItem> items = null;

		if(cursor.moveToFirst() && cursor.getCount() > 0) {
			items = new ArrayList<LocalMediaItem>();

			do {
				Uri itemMediaURI = null;
				URI itemSafeURI = null;
				String itemDataPath = null;
				String itemDisplayName = null;
				String itemDescription = null;
				String itemName = null;
							
				long itemMediaID = cursor.getLong(cursor.getColumnIndex(
						"media_id"));
				if( ! cursor.isNull( cursor.getColumnIndex(
						"media_uri") ) ) {
					itemMediaURI = Uri.parse(Uri.decode(cursor.getString(cursor.getColumnIndex(
						"media_uri"))));
				}
				if( ! cursor.isNull( cursor.getColumnIndex(
						"java_uri") ) ) {
					itemSafeURI = URI.create(cursor.getString(cursor.getColumnIndex(
						"java_uri")));
				}
				long itemAlbumID = cursor.getLong(cursor.getColumnIndex(
						"album_id"));
				long itemDateAdded = cursor.getLong(cursor.getColumnIndex(
						"date_added_millis"));
				long itemDateTaken = cursor.getLong(cursor.getColumnIndex(
						"date_taken_millis"));
				long itemCacheKey = cursor.getLong(cursor.getColumnIndex(
						"cache_key"));
				// Any positive value counts as a user upload, matching the 1/0 that
				// putLocalMediaItem writes.
				boolean itemIsUserUpload = ( cursor.getInt(cursor.getColumnIndex(
						"is_user_upload") ) > 0 )
						? true : false;
				int itemMediaType = cursor.getInt(cursor.getColumnIndex(
						"media_type"));
				LocalMediaItem.UploadFailureReason itemFailureReason = null;
				if( ! cursor.isNull( cursor.getColumnIndex(
						"failure_reason") ) ) {
					// An ordinal outside the enum's range makes this array index throw.
					itemFailureReason = LocalMediaItem.UploadFailureReason.values()[cursor.getInt(cursor.getColumnIndex(
							"failure_reason"))];
				}
				if( ! cursor.isNull( cursor.getColumnIndex(
						"data_path") ) ) {
					itemDataPath = cursor.getString(cursor.getColumnIndex(
							"data_path"));
				}
				long itemSize = cursor.getLong(cursor.getColumnIndex(
						"size"));
				if( ! cursor.isNull( cursor.getColumnIndex(
						"display_name") ) ) {
					itemDisplayName = cursor.getString(cursor.getColumnIndex(
							"display_name"));
				}
				if( ! cursor.isNull( cursor.getColumnIndex(
						"description") ) ) {
					itemDescription = cursor.getString(cursor.getColumnIndex(
						"description"));
				}
				if( ! cursor.isNull( cursor.getColumnIndex(
						"name") ) ) {
					itemName = cursor.getString(cursor.getColumnIndex(
						"name"));
				}				

				items.add(new LocalMediaItem(
						itemMediaURI, 
						itemMediaID,
						itemDateAdded,
						itemDateTaken,
						itemDisplayName,
						itemDataPath,
						itemSize,
						itemMediaType,
						itemAlbumID,
						itemSafeURI,
						itemCacheKey, 
						itemIsUserUpload,
						itemFailureReason,
						itemDescription,
						itemName));
			} while (cursor.moveToNext());
		}

		return items;
	}	
}
