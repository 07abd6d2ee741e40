/*
 * Content provider that stores upload queue rows in one SQLite table, reached through the queue
 * URI for the whole table or queue/# for a single row. A nested helper creates the table and, on
 * any schema version change, drops and recreates it, discarding existing rows. URI queries go
 * through a projection map, and a selection that mentions the viewed-status column runs against a
 * subquery capped at 20 rows in the caller's sort order. URI inserts and updates stamp created and
 * modified times when absent, and URI insert, update and delete notify observers of the affected
 * URI. The extra direct-database methods (query by id, insert, update by row id) skip the URI
 * matcher and send no notifications.
 */
package com.bellazo.android.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.service.UploadQueue.UploadStatus;

import java.util.HashMap;

/**
 * Database management for the uploader
 * 
 */
public class UploadQueueProvider extends ContentProvider {

	private static final String TAG = "UploadQueueDb";

	private static final String DATABASE_NAME = "pb_upload.db";
	private static final String QUEUE_TABLE_NAME = "queue";
	/**
	 * Kept as a string because SQLiteQueryBuilder.buildQueryString takes the LIMIT clause as text;
	 * it caps the viewed-status subquery in query.
	 */
	private static final String QUEUE_VIEW_LIMIT = "20";
	/**
	 * Any change to this number makes onUpgrade drop and recreate the queue table, so every queued
	 * upload is lost.
	 */
	private static final int DATABASE_VERSION = 13;

	/**
	 * Maps each public column name to itself; SQLiteQueryBuilder rejects projection columns absent
	 * from this map, so a new column needs an entry in buildQueueProjectionMap.
	 */
	private static HashMap<String, String> sQueueProjectionMap;

	/**
	 * Match codes for sUriMatcher: QUEUE for the whole-table URI, QUEUE_ID for queue/# where path
	 * segment 1 is the row id.
	 */
	private static final int QUEUE = 1;
	private static final int QUEUE_ID = 2;

	private static final UriMatcher sUriMatcher;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * The database file is only opened or created on the first getReadableDatabase or
		 * getWritableDatabase call, not here.
		 */
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "Creating upload queue db");
			StringBuilder statement = new StringBuilder();

			statement.append("CREATE TABLE ");
			statement.append(QUEUE_TABLE_NAME);
			statement.append(" (");
			// Declaring _ID as INTEGER PRIMARY KEY makes it the SQLite rowid, which is what
			// db.insert returns and what queue/# URIs carry.
			statement.append(QueuedUploads._ID);
			statement.append(" INTEGER PRIMARY KEY,");
			statement.append(QueuedUploads.MEDIA_URI);
			statement.append(" TEXT,");
			statement.append(QueuedUploads.UPLOAD_STATUS);
			statement.append(" TEXT,");
			// The default of 1 means rows inserted without UPLOAD_ALLOWED count as allowed.
			statement.append(QueuedUploads.UPLOAD_ALLOWED);
			statement.append(" INTEGER DEFAULT 1,");
			statement.append(QueuedUploads.UPLOAD_PROGRESS);
			statement.append(" INTEGER,");
			statement.append(QueuedUploads.LONGITUDE);
			statement.append(" INTEGER,");
			statement.append(QueuedUploads.LATITUDE);
			statement.append(" INTEGER,");
			statement.append(QueuedUploads.FILENAME);
			statement.append(" TEXT,");
			statement.append(QueuedUploads.USERNAME);
			statement.append(" TEXT,");
			statement.append(QueuedUploads.ALBUM_PATH);
			statement.append(" TEXT,");
			statement.append(QueuedUploads.HISTORY_ID);
			statement.append(" INTEGER,");
			statement.append(QueuedUploads.VIEWED_STATUS);
			statement.append(" BOOLEAN,");
			statement.append(QueuedUploads.CREATED_DATE);
			statement.append(" INTEGER,");
			statement.append(QueuedUploads.MODIFIED_DATE);
			statement.append(" INTEGER");
			statement.append(");");

			db.execSQL(statement.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
			// No migration: any version change, from any old version, empties the queue, and
			// onCreate rebuilds the table.
			db.execSQL("DROP TABLE IF EXISTS " + QUEUE_TABLE_NAME);
			onCreate(db);
		}
	}

	private DatabaseHelper mDbHelper;

	@Override
	public boolean onCreate() {
		// Returning true reports a successful load; the helper defers opening the database until
		// first use.
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Query the queue table
	 * 
	 * @param id
	 *            _id (queue id) of the queue item to be queried
	 * @param projection
	 *            column names
	 * @return a cursor associated with the queuetable
	 */
	public Cursor query(long id, String[] projection) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Bypasses both the projection map and the URI matcher; since _ID is the primary key the
		// cursor holds at most one row, so DEFAULT_SORT_ORDER has nothing to reorder.
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		qb.setTables(QUEUE_TABLE_NAME);
		return qb.query(db, projection, QueuedUploads._ID + "=" + id, null, null, null, QueuedUploads.DEFAULT_SORT_ORDER);
	}

	/**
	 * Query the queue table
	 * @param projection
	 * 		column names
	 * @param selection
	 * 		where statement to limit the list of queried database objects
	 * @param selectionArgs
	 * 		Parameters to the where statement that are represented as ?'s
	 * @param sortOrder
	 * 		The order to return the data in
	 * @return
	 * 		a cursor associated with the queued table
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(QUEUE_TABLE_NAME);
		// Restricts requested projection columns to the names in sQueueProjectionMap.
		qb.setProjectionMap(sQueueProjectionMap);

		switch (sUriMatcher.match(uri)) {
			case QUEUE:
				// A selection on the viewed status limits the query to the
				// most recent items of the queue.
				if (!TextUtils.isEmpty(selection)){
					// Example: UploadQueue.getByStatus passes "viewed_status = 0 AND upload_status
					// IN ( ? )" with sort _id, so the source becomes the first 20 rows in
					// ascending _id order and the status filter only sees those 20. With a null
					// sortOrder the subquery has no ORDER BY.
					if (selection.contains(QueuedUploads.VIEWED_STATUS)){
						String mostRecentMediaQuery = 
								SQLiteQueryBuilder.buildQueryString(false, QUEUE_TABLE_NAME, null, null, null, null, sortOrder, QUEUE_VIEW_LIMIT);
						// The parentheses make the subquery the FROM source, so the outer
						// selection, arguments and sort apply to its rows only.
						qb.setTables("(" + mostRecentMediaQuery + ")");
					}				
				}
				break;

			case QUEUE_ID:
				// The id is path segment 1, which the "#" pattern has already limited to digits;
				// the builder ANDs this clause with any caller selection.
				qb.appendWhere(QueuedUploads._ID + "=" + uri.getPathSegments().get(1));
				break;

			default:
				// Unknown URIs throw before any database is opened.
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Get the database and run the query
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// No grouping, having or limit here; selectionArgs bind the ? placeholders in selection in
		// order.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		// The cursor re-queries observers of this URI when insert, update or delete later call
		// notifyChange on a matching URI.
		return c;
	}

	/**
	 * Insert a row into the queue table
	 * @param values
	 * 		values to be inserted into a row in the database
	 */
	public void insert(ContentValues values) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Passing MEDIA_URI as the null-column hack lets SQLite insert even an empty values set;
		// db.insert returns -1 on failure, turned into an SQLException. Unlike the URI insert, no
		// dates are added and no observers are notified.
		long rowId = db.insert(QUEUE_TABLE_NAME, QueuedUploads.MEDIA_URI, values);
		if (rowId <= 0) {
			throw new SQLException("Failed to insert upload to db");
		}
	}

	/**
	 * @param rowId
	 * 		Id of the row to be updated.
	 * @param status
	 * 		status to be updated.
	 * @param webUrl
	 * 		photobucket url to be updated 
	 */
	public boolean update(long rowId, UploadStatus status, String webUrl) {
		// Writes the status and, when given, webUrl into HISTORY_ID directly, so MODIFIED_DATE is
		// not refreshed and no observers are notified; true means at least one row matched rowId.
		boolean success = false;
		ContentValues values = new ContentValues();
		values.put(QueuedUploads.UPLOAD_STATUS, status.toString());
		if (webUrl != null) {
			values.put(QueuedUploads.HISTORY_ID, webUrl);
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		int rows = db.update(QUEUE_TABLE_NAME, values, QueuedUploads._ID + "=" + rowId, null);

		if (rows > 0) {
			success = true;
		}

		return success;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
			case QUEUE:
				// With a null where, db.delete removes every row; UploadQueue.removeAll calls it
				// that way on CONTENT_URI.
				count = db.delete(QUEUE_TABLE_NAME, where, whereArgs);
				break;

			case QUEUE_ID:
				String uploadId = uri.getPathSegments().get(1);
				// Example: queue/7 with where "upload_status = ?" becomes "_id=7 AND
				// (upload_status = ?)"; the parentheses keep an OR in the caller's clause from
				// escaping the id filter.
				count =
					db.delete(QUEUE_TABLE_NAME, QueuedUploads._ID + "=" + uploadId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		// Returns the directory type for the table URI and the item type for queue/#; the two
		// strings differ only in the cursor.dir or cursor.item prefix.
		switch (sUriMatcher.match(uri)) {
			case QUEUE:
				type = QueuedUploads.CONTENT_TYPE;
				break;

			case QUEUE_ID:
				type = QueuedUploads.CONTENT_ITEM_TYPE;
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Rows may only be inserted through the table URI, never through queue/#.
		if (sUriMatcher.match(uri) != QUEUE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// values is the caller's own object, so the dates and viewed status added below remain
			// in it after the call.
			values = initialValues;
		}
		else {
			throw new IllegalArgumentException("Null Content");
		}

		// One timestamp feeds both fields, so a new row starts with created equal to modified.
		Long now = Long.valueOf(System.currentTimeMillis());

		if (values.containsKey(QueuedUploads.CREATED_DATE) == false) {
			values.put(QueuedUploads.CREATED_DATE, now);
		}

		if (values.containsKey(QueuedUploads.MODIFIED_DATE) == false) {
			values.put(QueuedUploads.MODIFIED_DATE, now);
		}

		// Required columns are checked after the defaults are added; any missing one throws and
		// nothing is written.
		if (values.containsKey(QueuedUploads.FILENAME) == false) {
			throw new IllegalArgumentException("FILENAME Must be set");
		}

		if (values.containsKey(QueuedUploads.USERNAME) == false) {
			throw new IllegalArgumentException("USERNAME Must be set");
		}

		if (values.containsKey(QueuedUploads.ALBUM_PATH) == false) {
			throw new IllegalArgumentException("ALBUM_PATH Must be set");
		}

		if (values.containsKey(QueuedUploads.MEDIA_URI) == false) {
			throw new IllegalArgumentException("MEDIA_URI must be set");
		}

		if (values.containsKey(QueuedUploads.VIEWED_STATUS) == false) {
			// Defaulting to 0 makes new rows match selections such as "viewed_status = 0" used by
			// UploadQueue.getByStatus.
			values.put(QueuedUploads.VIEWED_STATUS, 0);
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		long rowId = db.insert(QUEUE_TABLE_NAME, QueuedUploads.MEDIA_URI, values);
		// SQLite returns -1 on failure; on success the returned URI is CONTENT_URI/rowId, which
		// matches QUEUE_ID.
		if (rowId > 0) {
			Uri uploadUri = ContentUris.withAppendedId(QueuedUploads.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(uploadUri, null);
			return uploadUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

		// MODIFIED_DATE is refreshed on every update unless the caller sets it, mutating the
		// caller's values in place.
		if (values.containsKey(QueuedUploads.MODIFIED_DATE) == false) {
			values.put(QueuedUploads.MODIFIED_DATE, Long.valueOf(System.currentTimeMillis()));
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
			case QUEUE:
				count = db.update(QUEUE_TABLE_NAME, values, where, whereArgs);
				break;

			case QUEUE_ID:
				String uploadId = uri.getPathSegments().get(1);
				// Same clause combination as delete: the row id is ANDed with the caller's where,
				// wrapped in parentheses.
				count =
					db.update(QUEUE_TABLE_NAME, values, QueuedUploads._ID + "=" + uploadId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// UploadQueue reads the affected row count (1 for a single-row URI) to decide whether its
		// active size changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Represents the table structure of the upload queue.
	 * 
	 */
	public static final class QueuedUploads implements BaseColumns {
		/**
		 * Disable instantiation
		 */
		private QueuedUploads() {
		}

		/*
		 * Database string constants
		 */
		public static final String FILENAME = "filename";
		public static final String USERNAME = "username";
		public static final String VIEWED_STATUS = "viewed_status";
		public static final String HISTORY_ID = "history_id";
		public static final String UPLOAD_ALLOWED = "upload_allowed";
		public static final String UPLOAD_STATUS = "upload_status";
		public static final String UPLOAD_PROGRESS = "upload_progress";
		public static final String LONGITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String ALBUM_PATH = "album_path";
		public static final String CREATED_DATE = "created";
		public static final String MODIFIED_DATE = "modified";
		/** Media URI represented in the queue */
		public static final String MEDIA_URI = "media_uri";

		/**
		 * ContentResolver routes CONTENT_URI to this provider through this authority, and
		 * sUriMatcher matches against the same value.
		 */
		public static final String AUTHORITY = "com.bellazo.provider.Queue";

		/**
		 * The content Uri of the upload queue
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/queue");

		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of queue items.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.photobucket.queue";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
		 * queue item.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.photobucket.queue";

		/**
		 * Default sort order for the queue. It will sort by UPLOADING, PENDING,
		 * RETRYING, FAILED and the rest, and then by creation time.
		 */
		public static final String DEFAULT_SORT_ORDER = "case upload_status"
			+ " when '" + UploadStatus.UPLOADING + "' then 1"
			+ " when '" + UploadStatus.PENDING + "' then 2"
			+ " when '" + UploadStatus.RETRYING + "' then 3"
			+ " when '" + UploadStatus.FAILED + "' then 4"
			+ " else 5 end, " + CREATED_DATE + " ASC";
	}

	/**
	 * Identity mapping, so projected names reach SQL unchanged while names outside this set are
	 * refused.
	 */
	private static HashMap<String, String> buildQueueProjectionMap() {
		sQueueProjectionMap = new HashMap<String, String>();
		sQueueProjectionMap.put(QueuedUploads._ID, QueuedUploads._ID);
		sQueueProjectionMap.put(QueuedUploads.MEDIA_URI, QueuedUploads.MEDIA_URI);
		sQueueProjectionMap.put(QueuedUploads.FILENAME, QueuedUploads.FILENAME);
		sQueueProjectionMap.put(QueuedUploads.USERNAME, QueuedUploads.USERNAME);
		sQueueProjectionMap.put(QueuedUploads.ALBUM_PATH, QueuedUploads.ALBUM_PATH);
		sQueueProjectionMap.put(QueuedUploads.UPLOAD_STATUS, QueuedUploads.UPLOAD_STATUS);
		sQueueProjectionMap.put(QueuedUploads.UPLOAD_ALLOWED, QueuedUploads.UPLOAD_ALLOWED);
		sQueueProjectionMap.put(QueuedUploads.UPLOAD_PROGRESS, QueuedUploads.UPLOAD_PROGRESS);
		sQueueProjectionMap.put(QueuedUploads.LONGITUDE, QueuedUploads.LONGITUDE);
		sQueueProjectionMap.put(QueuedUploads.LATITUDE, QueuedUploads.LATITUDE);
		sQueueProjectionMap.put(QueuedUploads.VIEWED_STATUS, QueuedUploads.VIEWED_STATUS);
		sQueueProjectionMap.put(QueuedUploads.HISTORY_ID, QueuedUploads.HISTORY_ID);
		sQueueProjectionMap.put(QueuedUploads.CREATED_DATE, QueuedUploads.CREATED_DATE);
		sQueueProjectionMap.put(QueuedUploads.MODIFIED_DATE, QueuedUploads.MODIFIED_DATE);
		sQueueProjectionMap.put(BaseColumns._COUNT, BaseColumns._COUNT);
		return sQueueProjectionMap;
	}

	static {
		// NO_MATCH (-1) is what unregistered paths return, which every switch sends to its default
		// branch and an IllegalArgumentException; "#" matches only numeric segments.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(QueuedUploads.AUTHORITY, "queue", QUEUE);
		sUriMatcher.addURI(QueuedUploads.AUTHORITY, "queue/#", QUEUE_ID);

		sQueueProjectionMap = buildQueueProjectionMap();
	}

}
