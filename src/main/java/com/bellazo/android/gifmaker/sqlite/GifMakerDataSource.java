/*
 * Tracks GIFs in a pending-uploads table, keyed by each GIF's local URI string. Each row moves
 * from CREATING to PENDING_UPLOAD to UPLOADING and is deleted once the upload completes. One
 * process-wide instance shares a single writable database through a reference counter: the first
 * concurrent user opens it and the last one to release it closes it. Every public method pairs
 * openDatabase with closeDatabase in a finally block, and the write methods log exceptions at
 * debug level and swallow them. getAllPendingUploadAndMarkUploading reads and updates inside one
 * transaction, so the rows it returns are no longer marked pending.
 */
package com.bellazo.android.gifmaker.sqlite;

import static com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper.PENDING_UPLOADS_COLUMN_FILE_PATH;
import static com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper.PENDING_UPLOADS_COLUMN_ID;
import static com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper.PENDING_UPLOADS_COLUMN_STATUS;
import static com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper.TABLE_PENDING_UPLOADS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.gifmaker.GifMakerIntentService.PendingGIFMedia;
import com.bellazo.android.gifmaker.sqlite.GifMakerSQLiteHelper.STATUS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database helper
 *
 */
public class GifMakerDataSource {
	private static final Logger logger = LoggerFactory.getLogger(GifMakerDataSource.class);

	/**
	 * Created lazily by getInstance and kept for the life of the process; the first caller's
	 * context is the one handed to the helper.
	 */
	private static GifMakerDataSource instance;

	private static final Object LOCK_GETINSTANCE = new Object() {
	};
	/**
	 * Guards the counter and the database field together, so one caller cannot close the database
	 * between another caller's increment and its use of the field.
	 */
	private static final Object LOCK_OPENCLOSEDATABASE = new Object() {
	};

	// Number of callers currently using the database
	private AtomicInteger openCounter;
	private GifMakerSQLiteHelper gifMakerSQLiteHelper;
	/**
	 * Holds the shared connection while openCounter is above zero; it is only meant to be used
	 * between openDatabase and the matching closeDatabase.
	 */
	SQLiteDatabase database;

	private GifMakerDataSource(Context context) {
		gifMakerSQLiteHelper = GifMakerSQLiteHelper.getInstance(context);
		openCounter = new AtomicInteger();
	}

	public static GifMakerDataSource getInstance(Context context) {
		synchronized (LOCK_GETINSTANCE) {
			if (instance == null) {
				instance = new GifMakerDataSource(context);
			}
			return instance;
		}
	}

	/**
	 * Add record for gif pending creation.
	 */
	public void addGifPendingCreation(PendingGIFMedia pendingGIFMedia) {
		if (pendingGIFMedia == null) {
			return;
		}

		try {
			SQLiteDatabase database = openDatabase();
			ContentValues contentValues = new ContentValues();
			// The file path column is unique, so with CONFLICT_IGNORE, adding the same GIF twice
			// leaves the existing row and its status unchanged.
			contentValues.put(PENDING_UPLOADS_COLUMN_FILE_PATH, pendingGIFMedia.getGifFileLocalUri().toString());
			// Status is stored as the enum ordinal, so reordering STATUS would change the meaning
			// of rows already stored.
			contentValues.put(PENDING_UPLOADS_COLUMN_STATUS, STATUS.CREATING.ordinal());
			database.insertWithOnConflict(TABLE_PENDING_UPLOADS, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Convert gif from creating to pending upload
	 */
	public void markGifPendingUpload(PendingGIFMedia pendingGIFMedia) {
		if (pendingGIFMedia == null) {
			return;
		}

		try {
			SQLiteDatabase database = openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(PENDING_UPLOADS_COLUMN_STATUS, STATUS.PENDING_UPLOAD.ordinal());
			// Rows are matched on file path; a GIF with no row makes update change zero rows and
			// nothing else happens.
			database.update(TABLE_PENDING_UPLOADS, contentValues, PENDING_UPLOADS_COLUMN_FILE_PATH + " = ?",
					new String[] { pendingGIFMedia.getGifFileLocalUri().toString() });
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Convert gif from pending upload to uploading
	 */
	public void markGifUploading(PendingGIFMedia pendingGIFMedia) {
		if (pendingGIFMedia == null) {
			return;
		}

		try {
			SQLiteDatabase database = openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(PENDING_UPLOADS_COLUMN_STATUS, STATUS.UPLOADING.ordinal());
			database.update(TABLE_PENDING_UPLOADS, contentValues, PENDING_UPLOADS_COLUMN_FILE_PATH + " = ?",
					new String[] { pendingGIFMedia.getGifFileLocalUri().toString() });
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Delete pending GIF media
	 */
	public void markGifUploadComplete(PendingGIFMedia pendingGIFMedia) {
		if (pendingGIFMedia == null) {
			return;
		}
		try {
			SQLiteDatabase database = openDatabase();
			// Completion removes the row rather than storing a final status.
			database.delete(TABLE_PENDING_UPLOADS, PENDING_UPLOADS_COLUMN_FILE_PATH + "=?", new String[] { pendingGIFMedia.getGifFileLocalUri().toString() });
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Get a list of all pending uploads and update them to uploading so they are not queried for again
	 */
	public List<PendingGIFMedia> getAllPendingUploadAndMarkUploading() {
		// Stays null, not empty, when no row matches or the read fails, so callers must check for
		// null.
		List<PendingGIFMedia> gifsPendingUpload = null;

		// Only grab pending_upload
		String selectString = PENDING_UPLOADS_COLUMN_STATUS + "=?";
		String[] selectStringArgs = new String[] { String.valueOf(STATUS.PENDING_UPLOAD.ordinal()) };

		SQLiteDatabase database = openDatabase();
		// If any step below throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back the status update.
		database.beginTransaction();
		// Newest rows come first, since ids autoincrement.
		Cursor cursor = database.query(TABLE_PENDING_UPLOADS,
				null, selectString, selectStringArgs, null, null, PENDING_UPLOADS_COLUMN_ID + " DESC");
		try {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				gifsPendingUpload = new ArrayList<PendingGIFMedia>();
				do {
					gifsPendingUpload.add(cursorToPendingGIFMedia(cursor));
				} while (cursor.moveToNext());
			}

			// Update all pending_upload to uploading
			ContentValues contentValues = new ContentValues();
			contentValues.put(PENDING_UPLOADS_COLUMN_STATUS, STATUS.UPLOADING.ordinal());
			// Uses the same selection as the query, so only rows still in PENDING_UPLOAD are
			// switched to UPLOADING.
			database.update(TABLE_PENDING_UPLOADS, contentValues, selectString, selectStringArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			// The cursor is closed before the transaction ends, and the shared connection is
			// released last.
			cursor.close();
			database.endTransaction();
			closeDatabase();
		}
		return gifsPendingUpload;
	}

	/**
	 * Get all pending GIF media
	 */
	public List<PendingGIFMedia> getAll() {
		List<PendingGIFMedia> gifsPendingUpload = null;
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.query(TABLE_PENDING_UPLOADS,
				null, null, null, null, null, PENDING_UPLOADS_COLUMN_ID + " DESC");
		try {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				gifsPendingUpload = new ArrayList<PendingGIFMedia>();
				do {
					gifsPendingUpload.add(cursorToPendingGIFMedia(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} finally {
			cursor.close();
			closeDatabase();
		}
		return gifsPendingUpload;
	}

	private PendingGIFMedia cursorToPendingGIFMedia(Cursor cursor) {
		// The stored string is parsed back into the Uri that was saved with toString.
		Uri gifLocalUri = Uri.parse(cursor.getString(cursor.getColumnIndex(PENDING_UPLOADS_COLUMN_FILE_PATH)));
		STATUS status = STATUS.values()[cursor.getInt(cursor.getColumnIndex(PENDING_UPLOADS_COLUMN_STATUS))];
		// Both URI arguments get the same stored path, and the flag is true for any status past
		// CREATING.
		return new PendingGIFMedia(gifLocalUri, gifLocalUri, status.isCreated());
	}

	private SQLiteDatabase openDatabase() {
		synchronized (LOCK_OPENCLOSEDATABASE) {
			// Only open if this is first request
			if (openCounter.incrementAndGet() == 1) {
				database = gifMakerSQLiteHelper.getWritableDatabase();
			}
			return database;
		}
	}

	private void closeDatabase() {
		synchronized (LOCK_OPENCLOSEDATABASE) {
			// Only close if no one else is using it
			if (openCounter.decrementAndGet() == 0) {
				database.close();
			}
		}
	}
}
