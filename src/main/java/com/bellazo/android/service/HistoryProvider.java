/*
 * Keeps a SQLite table of uploaded media and exposes it as a content provider, with static helpers
 * that read and write it through the content resolver. Callers record a MediaStore item with
 * addToHistory, which stores a hash of the item's URI, date added and size. isPreviouslyUploaded
 * looks that hash up, and getMostRecentTimestamp reads the newest store_create_date. Provider
 * requests are matched to either the whole table or one row by id, and the database is opened
 * lazily through the inner helper, which builds the schema and migrates version 5 rows on upgrade.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.upload.media.MediaStoreProvider;
import com.bellazo.android.utils.Utilities;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("Lint")
public class HistoryProvider extends ContentProvider {

    private static final String TAG = "HistoryProvider";

    /**
     * Must match the authority in both UriMatcher patterns and in CONTENT_URI; a URI with any
     * other authority matches nothing, and the provider methods then throw
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.bellazo.provider.History";
    private static final UriMatcher sUriMatcher;
    
    // Database Specifications
    private static final String DATABASE_NAME = "upload_history.db";
    private static final String HISTORY_TABLE_NAME = "uploads";
    /**
     * Raising this makes onUpgrade run with the old value: versions below 5 lose their data, while
     * version 5 rows are migrated.
     */
    private static final int DATABASE_VERSION = 6;
    
    /**
     * Column and URI constants shared by the provider and its callers. STORE_ID is not in the
     * current schema or the projection map; it is only read from the renamed version 5 table
     * during migration.
     */
    public static final class Uploads implements BaseColumns{

        //URI definition for this content provider
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/uploads");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.photobucket.upload";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.photobucket.upload";
        /**
         * Used by query when the caller passes a null or empty sort order, so results come newest
         * first.
         */
        public static final String DEFAULT_SORT_ORDER = "store_create_date DESC";

        public static final String URL = "url";
        public static final String STORE_CREATE_DATE = "store_create_date";
        public static final String UNIQUENESS_HASH = "uniqueness_hash";
        public static final String STORE_ID = "store_id";
    }
    
    
    /**
     * Codes returned by sUriMatcher: UPLOADS for the table URI and UPLOAD_ID for the table URI
     * followed by a numeric id segment.
     */
    private static final int UPLOADS = 1;
    private static final int UPLOAD_ID = 2;
    
    /**
     * Maps each exposed column name to itself for SQLiteQueryBuilder; store_id is not listed.
     */
    private static HashMap<String, String> sHistoryProjectionMap;
    
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "uploads", UPLOADS);
        // The # wildcard matches only digits, so a URI ending in uploads/7 maps to UPLOAD_ID with
        // path segments uploads and 7, and the handlers read the id from segment index 1.
        sUriMatcher.addURI(AUTHORITY, "uploads/#", UPLOAD_ID);
        
        sHistoryProjectionMap = new HashMap<String, String>();
        sHistoryProjectionMap.put(Uploads._ID, Uploads._ID);
        sHistoryProjectionMap.put(Uploads.URL, Uploads.URL);
        sHistoryProjectionMap.put(Uploads.STORE_CREATE_DATE, Uploads.STORE_CREATE_DATE);
        sHistoryProjectionMap.put(Uploads.UNIQUENESS_HASH, Uploads.UNIQUENESS_HASH);
    }

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            // A null where deletes every row in the table; the count returned is the number of
            // rows removed.
            count = db.delete(HISTORY_TABLE_NAME, where, whereArgs);
            break;
        case UPLOAD_ID:
            // For a URI ending in uploads/7 this yields 7, so a caller's where of url = ? becomes
            // _id=7 AND (url = ?), and whereArgs still bind to the caller's placeholders.
            String historyId = uri.getPathSegments().get(1);
            count = db.delete(HISTORY_TABLE_NAME, Uploads._ID + "=" + historyId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            return Uploads.CONTENT_TYPE;
        case UPLOAD_ID:
            return Uploads.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the requested uri
        if (sUriMatcher.match(uri) != UPLOADS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (initialValues == null) {
            throw new IllegalArgumentException("Null Content");
        }

        // Inserts are rejected unless both url and uniqueness_hash are present, so every row added
        // through the provider carries the hash that isPreviouslyUploaded matches on.
        if (!initialValues.containsKey(Uploads.URL)) {
            throw new IllegalArgumentException("URL Must be set");
        }

        if (!initialValues.containsKey(Uploads.UNIQUENESS_HASH)) {
            throw new IllegalArgumentException("Uploads.UNIQUENESS_HASH must be set");
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id falls through to the
        // SQLException below.
        long rowId = db.insert(HISTORY_TABLE_NAME, Uploads.URL, initialValues);
        if (rowId > 0) {
            Uri historyUri = ContentUris.withAppendedId(Uploads.CONTENT_URI, rowId);
            // Notifies observers of the new row's URI, for example one ending in uploads/12 when
            // rowId is 12, and returns that URI to the caller.
            getContext().getContentResolver().notifyChange(historyUri, null);
            return historyUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String orderBy;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            qb.setTables(HISTORY_TABLE_NAME);
            qb.setProjectionMap(sHistoryProjectionMap);
            break;
        case UPLOAD_ID:
            qb.setTables(HISTORY_TABLE_NAME);
            qb.setProjectionMap(sHistoryProjectionMap);
            // Restricts an id URI to one row; the builder ANDs this clause with the caller's
            // selection.
            qb.appendWhere(Uploads._ID + "=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = Uploads.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Registers the cursor on the request URI, so later notifyChange calls from insert or
        // update can alert the cursor's observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            count = db.update(HISTORY_TABLE_NAME, values, where, whereArgs);
            break;
        case UPLOAD_ID:
            String noteId = uri.getPathSegments().get(1);
            // Uses the same id-plus-where composition as delete: a URI ending in uploads/7 with a
            // where of url = ? updates row 7 only if its url also matches.
            count = db.update(HISTORY_TABLE_NAME, values, Uploads._ID + "=" + noteId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent on the request URI after every matched update, including when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Creates and upgrades the uploads table, and keeps the context because the version 5
     * migration queries the MediaStore.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
    	
    	Context context = null;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i(TAG, "Creating table '" + HISTORY_TABLE_NAME + "'");
            // Declaring _id as INTEGER PRIMARY KEY makes it the rowid alias, so the id returned by
            // insert is the row's _id.
            db
                    .execSQL("CREATE TABLE " + HISTORY_TABLE_NAME + " ("	+ Uploads._ID
                    		+ " INTEGER PRIMARY KEY,"
                            + Uploads.URL + " TEXT,"
                            + Uploads.STORE_CREATE_DATE + " INTEGER,"
                            + Uploads.UNIQUENESS_HASH + " TEXT"
                            + ");");
        }

        /**
         * Returns true if there are no internal pictures on phone.
         * @return  Returns true if there are no internal pictures on phone.
         */
		private boolean noInternalPictures() {
			// Runs two MediaStoreProvider queries, built with the arguments 1 and 4; the method
			// returns true only when both lists are empty.
			List<MediaItem> media = 
				new MediaStoreProvider(context, 1).queryAll();
			List<MediaItem> media2 = 
				new MediaStoreProvider(context, 4).queryAll();
            return media.isEmpty() && media2.isEmpty();
		}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        	// Versions before 5 are not migrated: the table is dropped and recreated empty.
        	if (oldVersion < 5) {
	            Log.w(TAG, "Upgrading history database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all data.");
	            db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME);
	            onCreate(db);
        	} else if (oldVersion == 5) {
	            // Version 5 rows are copied into the new schema only when noInternalPictures is
	            // true. The finally block drops the old table either way, even if the copy throws.
	            Log.w(TAG, "Upgrading history database from version " + oldVersion + " to "
	                    + newVersion + ", migrating data.");
	            
	            //Rename old table.
	            db.execSQL("ALTER TABLE " + HISTORY_TABLE_NAME + " RENAME TO " + HISTORY_TABLE_NAME + "_OLD");
	            //Create new table.
	            onCreate(db);
	            
	            Cursor cursor = null;
	            try {
	            	//Only migrate data if no internal pictures exist. Otherwise just drop old table.
	            	if (noInternalPictures()) {
	            		cursor = db.query(HISTORY_TABLE_NAME + "_OLD", null, null, null, null, null, null);
	            		
	            		//Nothing to migrate if the cursor is empty.
	            		if ((cursor != null) && cursor.moveToFirst()) {
	            			do {
	            				ContentValues contentValues = new ContentValues();
	            				
	            				// Each old row supplies only a store id, which is turned into an
	            				// external images MediaStore URI; store id 42 gives that content
	            				// URI with /42 appended.
	            				int storeId = cursor.getInt(cursor.getColumnIndex(Uploads.STORE_ID));
	            				String url = 
	            					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, storeId).toString();
	                            
	                            MediaItem item = MediaStoreProvider.getMediaItem(context, Uri.parse(url));
	                            // Rows whose image is no longer in the MediaStore are skipped, so
	                            // the new table can end up with fewer rows than the old one.
	                            if (item != null) {
	                                // Built from the same three inputs as in addToHistory and
	                                // isPreviouslyUploaded, so migrated rows match later lookups.
	                                String uniquenessHash = 
	                                	Utilities.calculateUniqueMediaHash(item.getUri().toString(), item.getDateAdded(), item.getSizeBytes());
	                                
	                                contentValues.put(Uploads.URL, url);
	                                int storeCreateDate = 
	                                	cursor.getInt(cursor.getColumnIndex(Uploads.STORE_CREATE_DATE));
	                                contentValues.put(Uploads.STORE_CREATE_DATE, storeCreateDate);
	                                contentValues.put(Uploads.UNIQUENESS_HASH, uniquenessHash);
	                                
	                                // Inserts directly on db rather than through the resolver, so
	                                // the provider's key checks and notifyChange do not run here.
	                                db.insert(HISTORY_TABLE_NAME, null, contentValues);
	                            }
	            			} while (cursor.moveToNext());
	            		}
	            	}
	            } finally {
	            	if (cursor != null) {
	            		cursor.close();
	            	}
	            	
	            	db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME + "_OLD");
	            }
        	}
        }
    }
    
    /**
     * Adds a media to the upload history.
     *
     * @param context The Application's context.
     * @param historyMedia The Media to add to history.
     * @return Uri of the uploaded item to the history db.  This value is null if the Media is
     * no longer in the MediaStore.
     */
    public static Uri addToHistory(Context context, Uri historyMedia) {
    	String uniquenessHash = null;
    	
    	// Returns null without touching the database when getMediaItem finds nothing.
    	MediaItem mediaItem = MediaStoreProvider.getMediaItem(context, historyMedia);
    	if (mediaItem == null) {
            Log.w(TAG, "Failed to add media to history because it has gone missing: " + historyMedia);
            return null;
        }
    	
        ContentValues values = new ContentValues(3);
        //First check to see if the media still exists (it may have been an offline cached item)
        if (mediaItem != null) {
            uniquenessHash = Utilities.calculateUniqueMediaHash(mediaItem.getUri().toString(), mediaItem.getDateAdded(), mediaItem.getSizeBytes());
            // The date added is stored as text, and INTEGER affinity on store_create_date converts
            // numeric text to an integer, so the DESC ordering compares numbers.
            values.put(Uploads.STORE_CREATE_DATE, String.valueOf(mediaItem.getDateAdded()));
            values.put(Uploads.UNIQUENESS_HASH, uniquenessHash);
        }

        // The stored url is the caller's URI as given, while the hash is built from the resolved
        // item's URI.
        values.put(Uploads.URL, historyMedia.toString());
        // Goes through the resolver to this provider's insert, which returns the new row URI or
        // throws SQLException if the insert fails.
        return context.getContentResolver().insert(Uploads.CONTENT_URI, values);
    }
    
    /**
     * Returns the largest store_create_date in the table, or 0 when the table is empty or no
     * cursor comes back; the explicit DESC order puts that value in the first row.
     */
    public static Long getMostRecentTimestamp(Context context) {
		// Get a cursor of the uploads in the DB Order by date
	    Cursor cursor = context.getContentResolver().query(Uploads.CONTENT_URI,
	                                    new String[] { HistoryProvider.Uploads.STORE_CREATE_DATE },
	                                    null, null,
	                                    HistoryProvider.Uploads.STORE_CREATE_DATE + " DESC");
	    
	    // The most recent date of any uploaded photo (default is zero)
	    long lastUploadTs = 0;

		try {
			//Make sure we have at least one result
		    boolean useNextTimestamp = (cursor != null && cursor.moveToFirst());
		    
		    if (useNextTimestamp){
		    	// The most recent date is at the beginning of the cursor
		    	lastUploadTs = cursor.getLong(cursor.getColumnIndex(HistoryProvider.Uploads.STORE_CREATE_DATE));
		    }
		} finally{
			if (cursor != null)
				cursor.close();
		}  
		
		return lastUploadTs;
	}
    
    /**
     * Determines if a media element was previously uploaded.
     *
     * @param context The Application's context.
     * @param historyMedia The Media to be checked.
     * @return Returns true if the media was previously uploaded, false otherwise.
     */
	public static boolean isPreviouslyUploaded(Context context, Uri historyMedia) {
		// Stays false when the media cannot be resolved, so missing media are reported as not
		// uploaded.
		boolean result = false;
		
		MediaItem mediaItem = MediaStoreProvider.getMediaItem(context, historyMedia);
		if (mediaItem != null) {
			String uniquenessHash = Utilities.calculateUniqueMediaHash(mediaItem.getUri().toString(), mediaItem.getDateAdded(), mediaItem.getSizeBytes());
			Cursor cursor = null;
			try {
				// Matches on uniqueness_hash alone, passed as a bound argument; any matching row
				// makes the result true.
				cursor = context.getContentResolver().query(Uploads.CONTENT_URI, 
					new String[] { Uploads.UNIQUENESS_HASH }, 
					Uploads.UNIQUENESS_HASH + " = ?", 
					new String[]{ uniquenessHash }, null);
				result = ((cursor != null) && cursor.moveToFirst());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		return result;
	}
}
