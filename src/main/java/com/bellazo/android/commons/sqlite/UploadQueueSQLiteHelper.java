/*
 * Keeps the upload queue in one SQLite table, queue_media, inside upload_queue.db, and gives out a
 * single shared helper that opens it. The column-name constants and the two where clauses let
 * callers build queries without retyping column names. The create statement is the table's whole
 * schema. The table is built once, when SQLiteOpenHelper first creates the database file.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadQueueSQLiteHelper extends SQLiteOpenHelper {
    public static final String TABLE_QUEUE_MEDIA = "queue_media";
    /**
     * Autoincrement primary key, so SQLite gives each new row a fresh id.
     */
    public static final String QUEUE_MEDIA_COLUMN_ID = "_id";
    public static final String QUEUE_MEDIA_COLUMN_MEDIA_ID = "media_id";
    public static final String QUEUE_MEDIA_COLUMN_MEDIA_URI = "media_uri";
    public static final String QUEUE_MEDIA_COLUMN_JAVA_URI = "java_uri";
    public static final String QUEUE_MEDIA_COLUMN_ALBUM_ID = "album_id";
    public static final String QUEUE_MEDIA_COLUMN_CACHE_KEY = "cache_key";
    public static final String QUEUE_MEDIA_COLUMN_DATE_ADDED_MILLIS = "date_added_millis";
    public static final String QUEUE_MEDIA_COLUMN_DATE_TAKEN_MILLIS = "date_taken_millis";
    /**
     * Holds 1 for user uploads and 0 for auto uploads, which is what the two where clauses below
     * test.
     */
    public static final String QUEUE_MEDIA_COLUMN_IS_USER_UPLOAD = "is_user_upload";
    public static final String QUEUE_MEDIA_COLUMN_MEDIA_TYPE = "media_type";
    public static final String QUEUE_MEDIA_COLUMN_FAILURE_REASON = "failure_reason";
    public static final String QUEUE_MEDIA_COLUMN_DATA_PATH = "data_path";
    public static final String QUEUE_MEDIA_COLUMN_SIZE = "size";
    public static final String QUEUE_MEDIA_COLUMN_DISPLAY_NAME = "display_name";
    public static final String QUEUE_MEDIA_COLUMN_DESCRIPTION = "description";
    public static final String QUEUE_MEDIA_COLUMN_NAME = "name";

    // Matches a user upload of a given media item into a given album.
    public static final String MEDIA_EQUALITY_WHERE_CLAUSE_USER_UPLOAD =
            QUEUE_MEDIA_COLUMN_MEDIA_ID + " = ? AND " + 
            QUEUE_MEDIA_COLUMN_IS_USER_UPLOAD + " = 1 AND " +
            QUEUE_MEDIA_COLUMN_ALBUM_ID + " = ?";
    
    // Identical clause minus the album id, used for auto-uploads.
    public static final String MEDIA_EQUALITY_WHERE_CLAUSE_AUTO_UPLOAD =
            QUEUE_MEDIA_COLUMN_MEDIA_ID + " = ? AND " + 
            QUEUE_MEDIA_COLUMN_IS_USER_UPLOAD + " = 0";

    private static final String DATABASE_NAME = "upload_queue.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this one is higher.
     */
    private static final int DATABASE_VERSION = 1;

    // A media item may appear only once per upload kind and album.
    public static final String TABLE_QUEUE_MEDIA_CREATE =
            "create table " + TABLE_QUEUE_MEDIA + "(" +
                QUEUE_MEDIA_COLUMN_ID + " integer primary key autoincrement, " +
                QUEUE_MEDIA_COLUMN_MEDIA_ID + " integer not null, " +
                QUEUE_MEDIA_COLUMN_MEDIA_URI + " text, " +
                QUEUE_MEDIA_COLUMN_JAVA_URI + " text, " +
                QUEUE_MEDIA_COLUMN_ALBUM_ID + " integer, " +
                QUEUE_MEDIA_COLUMN_CACHE_KEY + " integer, " +
                QUEUE_MEDIA_COLUMN_DATE_ADDED_MILLIS + " integer, " +
                QUEUE_MEDIA_COLUMN_DATE_TAKEN_MILLIS + " integer, " +
                QUEUE_MEDIA_COLUMN_IS_USER_UPLOAD + " integer, " +
                QUEUE_MEDIA_COLUMN_MEDIA_TYPE + " integer, " +
                QUEUE_MEDIA_COLUMN_FAILURE_REASON + " integer, " +
                QUEUE_MEDIA_COLUMN_DATA_PATH + " text, " +
                QUEUE_MEDIA_COLUMN_SIZE + " integer, " +
                QUEUE_MEDIA_COLUMN_DISPLAY_NAME + " text, " +
                QUEUE_MEDIA_COLUMN_DESCRIPTION + " text, " +
                QUEUE_MEDIA_COLUMN_NAME + " text, " +
                
                "unique(" + QUEUE_MEDIA_COLUMN_MEDIA_ID + ", " + 
                            QUEUE_MEDIA_COLUMN_IS_USER_UPLOAD + ", " +
                            QUEUE_MEDIA_COLUMN_ALBUM_ID +
                                ")" +
            ");";
    
    private static UploadQueueSQLiteHelper instance;
    /**
     * Guards the lazy creation in getInstance, so concurrent first calls build only one helper.
     */
    private static final Object LOCK_GET_INSTANCE = new Object() { };
    
    /**
     * The context passed on the first call is the one given to the helper; later calls return the
     * same instance and ignore their ctx argument.
     */
    public static UploadQueueSQLiteHelper getInstance(Context ctx) {
        synchronized (LOCK_GET_INSTANCE) {
            
            if (instance == null) {
                instance = new UploadQueueSQLiteHelper(ctx);
            }
            
            return instance;
        }
    }

    private UploadQueueSQLiteHelper(Context context) {
        // A null cursor factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this only when it creates the database, so an edited create
        // statement never reaches a file that already exists; raising DATABASE_VERSION sends those
        // files to onUpgrade instead.
        database.execSQL(TABLE_QUEUE_MEDIA_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps exist for the current version.
    }
}
