package com.bellazo.android.commons.upload.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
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

import com.bellazo.android.commons.util.Utilities;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to a database of files that have already been uploaded
 *
 */
public class HistoryProvider extends ContentProvider {

    private static Logger logger = LoggerFactory.getLogger(HistoryProvider.class);

    private static final String TAG = "HistoryProvider";

    private static final String DATABASE_NAME = "upload_history.db";
    /**
     * Raising this runs onUpgrade: an old version below 5 loses all rows, version 5 is migrated,
     * and 6 or higher matches neither branch, so the table is left as is.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String HISTORY_TABLE_NAME = "uploads";

    /**
     * Maps each column a query may ask for to itself; it is filled in the static block at the end
     * of the class.
     */
    private static HashMap<String, String> sHistoryProjectionMap;

    private static final int UPLOADS = 1;
    private static final int UPLOAD_ID = 2;

    private static final UriMatcher sUriMatcher;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        
        Context context = null;

        /**
         * The context is kept because the 5 to 6 upgrade needs it to look up media items.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i(TAG, "Creating table '" + HISTORY_TABLE_NAME + "'");
            // _ID as INTEGER PRIMARY KEY is the SQLite rowid, so insert() returns it and
            // uploads/<id> addresses the row.
            db.execSQL("CREATE TABLE " + HISTORY_TABLE_NAME + " (" + 
                    Uploads._ID + " INTEGER PRIMARY KEY," +
                    Uploads.URL + " TEXT," +
                    Uploads.STORE_CREATE_DATE + " INTEGER," +
                    Uploads.UNIQUENESS_HASH + " TEXT" +
                    ");");
        }
        
        private boolean noInternalPictures() {
            // The 5->6 upgrade migrates the entries in the DB to the new media URL, but this would break
            // if the user still has internal pictures.
            // To determine that the DB no longer contains real entries we just check that there are no pics, so if there are 
            // pics we will not migrate the history table and instead empty it so that it can be repopulated with the correct entries.

            List<LocalMediaItem> internalList = (new MediaStoreProvider(context,1)).queryAll().getMedia();
            List<LocalMediaItem> incredibleList = (new MediaStoreProvider(context,4)).queryAll().getMedia();


            // True only when both lists are empty; a single item in either list means the old rows
            // are dropped, not migrated.
            if (internalList.isEmpty() && incredibleList.isEmpty()){
                return(true);
            }            
            else {
                return(false);
            }
            
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Anything older than version 5 is not migrated: the table is dropped and recreated
            // empty.
            if (oldVersion < 5) {
                Log.w(TAG, "Upgrading history database from version " + oldVersion + " to "+ newVersion + ", which will destroy all data.");
                db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME);
                onCreate(db);
            } else if(oldVersion==5) {  // 5 to 6 upgrade
                Log.w(TAG, "Upgrading history database from version " + oldVersion + " to "+ newVersion + ", migrating data.");

                // The old table is renamed first so onCreate can build the version 6 layout under
                // the real name while the old rows stay readable.
                db.execSQL("ALTER TABLE "+HISTORY_TABLE_NAME+" RENAME TO "+HISTORY_TABLE_NAME+"_OLD");
                onCreate(db);

                // Version 5 used a store_id that was the _ID of the media file entry
                // it needs to be migrated to be the URL value of the media file but there
                // is an obstacle, version 5 also allowed a malformed url when stored in the table
                // so first we have to make sure there are no bonafide entries and if there are-- dont upgrade
                Cursor cur = null;

                try {
                    if (noInternalPictures()) {
                        cur = db.query(HISTORY_TABLE_NAME+"_OLD", null,  null, null, null, null, null);
                        if (cur != null && cur.moveToFirst()){ // migrate the rows here  
                            do {

                                ContentValues cv = new ContentValues();
                                int store_id = cur.getInt(cur.getColumnIndex(Uploads.STORE_ID));
                                Uri contentPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                Uri uri = ContentUris.withAppendedId(contentPrefix, store_id);

                                String url = uri.toString();
                                LocalMediaItem item = MediaStoreProvider.getMediaItem(context, Uri.parse(url));
                                // Rows whose media can no longer be found are left out of the new
                                // table.
                                if (item!=null) {
                                    // The hash is built from the item's file URI string, date
                                    // added and size as they are now.
                                    String uniqueness_hash = Utilities.calculateUniqueMediaHash(item.getJavaURI().toString(),
                                                                                 item.getDateAddedMillis(),
                                                                                 item.getSize());
                                    cv.put(Uploads.URL,  item.getJavaURI().toString());
                                    cv.put(Uploads.STORE_CREATE_DATE, cur.getInt(cur.getColumnIndex(Uploads.STORE_CREATE_DATE)));
                                    cv.put(Uploads.UNIQUENESS_HASH,uniqueness_hash);
                                    db.insert(HISTORY_TABLE_NAME, null, cv);
                                }
                            } while(cur.moveToNext());
                        }
                    }
                }
                finally {
                    if (cur != null) {
                        cur.close();
                    }
                    // Dropped in finally, so the old table is gone whether rows were copied,
                    // skipped because pictures exist, or the copy threw.
                    db.execSQL("DROP TABLE IF EXISTS "+HISTORY_TABLE_NAME+"_OLD");
                }              
            }
        }
    }

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened, created or upgraded on the first
        // getWritableDatabase or getReadableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            count = db.delete(HISTORY_TABLE_NAME, where, whereArgs);
            break;

        case UPLOAD_ID:
            // The "uploads/#" pattern only accepts a numeric second segment, so only digits reach
            // the SQL below.
            String uploadId = uri.getPathSegments().get(1);
            // The caller's where is wrapped in parentheses so its ORs stay inside the id filter,
            // e.g. uploads/7 with "a=1 OR b=2" gives "_id=7 AND (a=1 OR b=2)".
            count = db.delete(HISTORY_TABLE_NAME, Uploads._ID + "=" + uploadId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs);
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
    public Uri insert(Uri uri, ContentValues values) {

        // Validate the requested uri
        if (sUriMatcher.match(uri) != UPLOADS) {
            // Only the directory URI accepts inserts; uploads/<id> is rejected.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (values == null) {
            throw new IllegalArgumentException("Null Content");
        }

        // URL is the only required column; any column not supplied is stored as NULL.
        if (!values.containsKey(Uploads.URL)) {
            throw new IllegalArgumentException("URL Must be set");
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        long rowId = db.insert(HISTORY_TABLE_NAME, Uploads.URL, values);
        
        // insert returns -1 on failure, which ends in the SQLException below.
        if (rowId > 0) {
            Uri stateUri = ContentUris.withAppendedId(Uploads.CONTENT_URI, rowId);
            // Observers are notified on the new row's URI, e.g. .../uploads/15.
            getContext().getContentResolver().notifyChange(stateUri, null);
            return stateUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case UPLOADS:
            qb.setTables(HISTORY_TABLE_NAME);
            // The projection map limits returned columns to _id, url, store_create_date and
            // uniqueness_hash.
            qb.setProjectionMap(sHistoryProjectionMap);
            break;

        case UPLOAD_ID:
            qb.setTables(HISTORY_TABLE_NAME);
            qb.setProjectionMap(sHistoryProjectionMap);
            // Same numeric-only id segment as in delete; SQLiteQueryBuilder ANDs this with any
            // caller selection.
            qb.appendWhere(Uploads._ID + "=" + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // With no sort order given, the newest store_create_date comes first.
            orderBy = Uploads.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor c = qb.query(
                db,                     /* Database to query */
                projection,             /* Columns to return from the query */
                selection,              /* Columns for the where clause */
                selectionArgs,          /* Values for the where clause */
                null,                   /* don't group the rows */
                null,                   /* don't filter by row groups */
                orderBy                 /* sort order */
        );

        // Lets the cursor be refreshed when notifyChange is sent for this URI, as insert and
        // update do.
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
            String uploadId = uri.getPathSegments().get(1);
            count = db.update(HISTORY_TABLE_NAME, values, Uploads._ID + "=" + uploadId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent for the requested URI even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Adds a media item to the upload history
     * 
     * @param c - The context
     * @param mediaUri - The Uri of the uploaded media
     * @return - A Uri pointing at the new entry or null on failure   
     */

    public static Uri addToHistory(Context c, Uri mediaUri) {

        if (logger.isDebugEnabled())
            logger.info("Adding "+mediaUri.toString()+" to upload history" );

        Uri uri = null;
        
        LocalMediaItem mediaItem = MediaStoreProvider.getMediaItem(c, mediaUri);

        if (mediaItem == null) { // it is technically possible that somehow the media disappeared during the upload processes.
            Log.w(TAG, "Failed to add media to history because it has gone missing: "+mediaUri);
        } else {
            uri = addToHistory(c, mediaItem);
        }
        
        return(uri);
        
    }

    /**
     * Returns null for a null item. Only the URL column is set, so store_create_date and
     * uniqueness_hash stay NULL for these rows.
     */
    public static Uri addToHistory(Context c, LocalMediaItem mediaItem) {

        Uri uri = null;

        if (mediaItem!=null) {

            ContentValues cv = new ContentValues(1);
            // The stored URL is the file URI string, the same form isPreviouslyUploaded matches
            // on; both must change together.
            cv.put(Uploads.URL,  mediaItem.getJavaURI().toString());

            ContentResolver cr = c.getContentResolver();
            uri = cr.insert(Uploads.CONTENT_URI, cv); 
        }

        return(uri);
    }


    /**
     * Queries the upload history and gets the most recent create time stamp
     * @param c
     * @return Most recent create time stamp or 0, if no history exists.
     */
    public static Long getMostRecentTimestamp(Context c) {
        // SQLite orders NULL lowest, so in this descending sort rows without a date come last.
        Cursor cur = c.getContentResolver().query(
                Uploads.CONTENT_URI, 
                new String[] {Uploads.STORE_CREATE_DATE}, 
                null, 
                null, 
                HistoryProvider.Uploads.STORE_CREATE_DATE + " DESC");

        boolean success = (cur != null);
        // Stays 0 when the cursor is null or has no rows.
        long lastUploadTs = 0;
        try {
            success = success && cur.moveToFirst();
            if (success) {
                lastUploadTs = cur.getLong(cur.getColumnIndex(Uploads.STORE_CREATE_DATE));
                if (logger.isDebugEnabled())
                    logger.info("Latest picture uploaded store ts: "+lastUploadTs);
            } 
        } finally {
            if (cur != null) cur.close();
        }
        return(lastUploadTs);
    }
    
    /**
     * Checks to see if a photo has been previously uploaded or not
     * @param c
     * @param mediaUri Uri of the photo
     * @return true if it has been previously uploaded, false otherwise
     */
    public static boolean isPreviouslyUploaded(Context c, Uri mediaUri) {
        // A media URI that no longer resolves gives a null item, and so false.
        LocalMediaItem mediaItem = MediaStoreProvider.getMediaItem(c, mediaUri);
        return(isPreviouslyUploaded(c,mediaItem));
    }
    
    /**
     * Given a media item return true is it has been previously uploaded or false otherwise
     * 
     * @param c
     * @param mediaItem
     * @return true if it has been previously uploaded, false otherwise
     */
    public static boolean isPreviouslyUploaded(Context c,LocalMediaItem mediaItem) {
        
        boolean uploaded = false;
        
        if (mediaItem!=null) { // it is technically possible that somehow the media disappeared during the upload process

            Cursor cur = null;
            try {
                // Only the URL is checked here; the uniqueness hashes stored in the history table are not used yet.

                cur = c.getContentResolver().query(
                        Uploads.CONTENT_URI, 
                        new String[] {Uploads.URL}, 
                        Uploads.URL+ " = ?", 
                        new String[]{mediaItem.getJavaURI().toString()},
                        null);
                // True as soon as one row matches; duplicate history rows don't change the result.
                uploaded = (cur!=null && cur.moveToFirst());
            } finally {
                if (cur!=null) cur.close();
            }


        }
        return(uploaded);
    }

    public static final class Uploads implements BaseColumns {

        /**
         * AUTHORITY is a compile-time constant, so using it above its declaration still sees its
         * value.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/uploads");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of uploads.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.photobucket.upload";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single upload.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.photobucket.upload";

        // Column of the version 5 table, only read when migrating it.
        public static final String STORE_ID = "store_id"; 
        /**
         * These are the SQL column names; DEFAULT_SORT_ORDER repeats "store_create_date" literally
         * and must change with it.
         */
        public static final String URL = "url";
        public static final String STORE_CREATE_DATE = "store_create_date"; 
        public static final String UNIQUENESS_HASH = "uniqueness_hash"; 
        /**
         * The default sort order for this table. 
         */
        public static final String DEFAULT_SORT_ORDER = "store_create_date DESC";

    }
    
    static {
        // NO_MATCH makes every other path return -1, which each switch here rejects as an unknown
        // URI.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(HistoryProvider.AUTHORITY, "uploads", UPLOADS);
        sUriMatcher.addURI(HistoryProvider.AUTHORITY, "uploads/#", UPLOAD_ID);

        sHistoryProjectionMap = new HashMap<String, String>();
        sHistoryProjectionMap.put(Uploads._ID, Uploads._ID);
        sHistoryProjectionMap.put(Uploads.URL, Uploads.URL);
        sHistoryProjectionMap.put(Uploads.STORE_CREATE_DATE, Uploads.STORE_CREATE_DATE);
        sHistoryProjectionMap.put(Uploads.UNIQUENESS_HASH, Uploads.UNIQUENESS_HASH);
    }

    /**
     * Must match the authority the provider is registered under, or these URIs won't reach it.
     */
    public static final String AUTHORITY = "com.bellazo.provider.History";
}
