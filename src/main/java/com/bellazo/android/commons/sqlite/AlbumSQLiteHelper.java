/*
 * Defines the album cache schema and creates it through a lazily built singleton helper. The
 * schema is a main albums table plus stats and links tables keyed by the same album id. onCreate
 * runs the parent's creation step and then creates the three album tables; onUpgrade drops and
 * recreates them, discarding every cached album on any version change. AlbumCacheDataSource uses
 * the names here to build its inserts, joins and cursor lookups.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/**
 * Utilized by {@link AlbumCacheDataSource} to facilitate SQLite database creation. It also describes the SQL
 * syntax necessary to create of all album-related tables.
 * <p/>
 * This class is implemented as a singleton to ensure that only one connection to the underlying database and
 * sqlite() is active at one time. See the {link #getInstance()} method.
 * <p/>
 * Note: It is imperative to guarantee that only one thread can access the underlying database at any one time
 * (to prevent database locks).
 *
 * @see SQLiteOpenHelper
 * @see SQLiteDatabase
 */
public class AlbumSQLiteHelper extends CacheSQLiteHelper {
    public static final String TABLE_ALBUMS = "albums";
    public static final String ALBUMS_COLUMN_ID = "album_id";
    public static final String ALBUMS_COLUMN_PARENT_ID = "album_parent_id";
    public static final String ALBUMS_COLUMN_OWNER_ID = "album_owner_id";
    public static final String ALBUMS_COLUMN_NAME = "album_name";
    public static final String ALBUMS_COLUMN_DESCRIPTION = "album_description";
    public static final String ALBUMS_COLUMN_PRIVACY = "album_privacy";
    public static final String ALBUMS_COLUMN_URL = "album_url";
    public static final String ALBUMS_COLUMN_THUMB_URL = "album_thumb_url";
    /**
     * Declared as datetime but filled with epoch milliseconds by AlbumCacheDataSource. SQLite
     * stores these as integers under that column's numeric affinity.
     */
    public static final String ALBUMS_COLUMN_CREATION_DATE = "album_creation_date";

    public static final String TABLE_ALBUM_STATS = "album_stats";
    /**
     * Same column name as ALBUMS_COLUMN_ID, and the links table reuses it too, so a query joining
     * all three tables returns three columns named album_id.
     */
    public static final String ALBUM_STATS_COLUMN_ID = "album_id";
    public static final String ALBUM_STATS_COLUMN_VIDEO_COUNT = "video_count";
    public static final String ALBUM_STATS_COLUMN_IMAGE_COUNT = "image_count";
    public static final String ALBUM_STATS_COLUMN_ALBUM_COUNT = "album_count";
    public static final String ALBUM_STATS_COLUMN_VIEW_COUNT = "view_count";

    public static final String TABLE_ALBUM_LINKS = "album_links";
    public static final String ALBUM_LINKS_COLUMN_ID = "album_id";
    public static final String ALBUM_LINKS_COLUMN_LINK = "detail_url";
    public static final String ALBUM_LINKS_COLUMN_HTML = "html_include";

    /**
     * Column lists in table-definition order, one per table.
     */
    public static final String[] ALL_ALBUM_COLUMNS =
            new String[]{ALBUMS_COLUMN_ID, ALBUMS_COLUMN_PARENT_ID, ALBUMS_COLUMN_OWNER_ID, ALBUMS_COLUMN_NAME,
                    ALBUMS_COLUMN_DESCRIPTION, ALBUMS_COLUMN_PRIVACY, ALBUMS_COLUMN_URL, ALBUMS_COLUMN_THUMB_URL,
                    ALBUMS_COLUMN_CREATION_DATE};
    public static final String[] ALL_ALBUM_STATS_COLUMNS =
            new String[]{ALBUM_STATS_COLUMN_ID, ALBUM_STATS_COLUMN_VIDEO_COUNT, ALBUM_STATS_COLUMN_IMAGE_COUNT,
                    ALBUM_STATS_COLUMN_ALBUM_COUNT, ALBUM_STATS_COLUMN_VIEW_COUNT};
    public static final String[] ALL_ALBUM_LINKS_COLUMNS =
            new String[]{ALBUM_LINKS_COLUMN_ID, ALBUM_LINKS_COLUMN_LINK, ALBUM_LINKS_COLUMN_HTML};

    // Database creation sql statement
    private static final String TABLE_ALBUMS_CREATE = "create table " + TABLE_ALBUMS + "(" +
            ALBUMS_COLUMN_ID + " integer primary key, " +
            ALBUMS_COLUMN_PARENT_ID + " integer, " +
            ALBUMS_COLUMN_OWNER_ID + " text not null, " +
            ALBUMS_COLUMN_NAME + " text, " +
            ALBUMS_COLUMN_DESCRIPTION + " text, " +
            ALBUMS_COLUMN_PRIVACY + " text, " +
            ALBUMS_COLUMN_URL + " text, " +
            ALBUMS_COLUMN_THUMB_URL + " text, " +
            ALBUMS_COLUMN_CREATION_DATE + " datetime);";

    /**
     * album_id is both primary key and foreign key, so each album has at most one stats row.
     * Deleting the album cascades to that row when SQLite foreign key support is on for the
     * connection.
     */
    private static final String TABLE_ALBUM_STATS_CREATE = "create table " + TABLE_ALBUM_STATS + "(" +
            ALBUM_STATS_COLUMN_ID + " integer primary key, " +
            ALBUM_STATS_COLUMN_VIDEO_COUNT + " integer, " +
            ALBUM_STATS_COLUMN_IMAGE_COUNT + " integer, " +
            ALBUM_STATS_COLUMN_ALBUM_COUNT + " integer, " +
            ALBUM_STATS_COLUMN_VIEW_COUNT + " integer, " +
            "foreign key(" + ALBUM_STATS_COLUMN_ID + ") references " + "" + TABLE_ALBUMS + "(" +
            ALBUMS_COLUMN_ID + ") on delete cascade);";

    /**
     * Same one-row-per-album, cascading shape, for link codes.
     */
    private static final String TABLE_ALBUM_LINKS_CREATE = "create table " + TABLE_ALBUM_LINKS + "(" +
            ALBUM_LINKS_COLUMN_ID + " integer primary key, " +
            ALBUM_LINKS_COLUMN_LINK + " text, " +
            ALBUM_LINKS_COLUMN_HTML + " text, " +
            "foreign key(" + ALBUM_LINKS_COLUMN_ID + ") references " + "" + TABLE_ALBUMS + "(" +
            ALBUMS_COLUMN_ID + ") on delete cascade);";

    /**
     * Created once by getInstance. Every later caller shares it, and with it the one helper for
     * the albums database.
     */
    private static AlbumSQLiteHelper instance = null;

    // SQLite version management
    public static final String DATABASE_NAME = "albums.db";
    /**
     * Raising this value makes the next open run onUpgrade, which wipes all album data.
     */
    public static final int DATABASE_VERSION = 1;

    Logger logger = LoggerFactory.getLogger(AlbumSQLiteHelper.class);

    private AlbumSQLiteHelper(Context context) {
        // Hands the albums table and its id column to the parent, along with the database name and
        // version and no cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, TABLE_ALBUMS, ALBUMS_COLUMN_ID);
    }

    /**
     * Synchronized lazy creation; later calls ignore their context.
     */
    public synchronized static AlbumSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumSQLiteHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        // The albums table is created first, then the two tables whose foreign keys reference it.
        database.execSQL(TABLE_ALBUMS_CREATE);
        database.execSQL(TABLE_ALBUM_STATS_CREATE);
        database.execSQL(TABLE_ALBUM_LINKS_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (logger.isDebugEnabled()) {
            logger.debug("Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        }

        // The parent's upgrade step runs first. All three album tables are then dropped, whatever
        // the old and new versions are.
        super.onUpgrade(db, oldVersion, newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM_STATS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM_LINKS);

        // Recreated empty from the same statements that onCreate uses.
        db.execSQL(TABLE_ALBUMS_CREATE);
        db.execSQL(TABLE_ALBUM_STATS_CREATE);
        db.execSQL(TABLE_ALBUM_LINKS_CREATE);
    }

}
