/*
 * Caches lists of albums in SQLite under a cache key, through a lazily created singleton. put
 * replaces whatever the key held and writes each album with its stats and link rows in one
 * transaction. It then records a cache entry holding the album ids, and any failure rolls the
 * whole write back without reporting it. get joins the three album tables for the key, rebuilds
 * Album objects row by row, reports expiry and refreshes the last-accessed date, serialized on a
 * static lock.
 */
package com.bellazo.android.commons.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellazo.android.commons.cache.CacheEntry;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.cache.PbSQLiteCacheEntry;
import com.bellazo.android.commons.cache.exception.CacheException;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumLinkCodes;
import com.bellazo.api.client.model.user.album.AlbumStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Access point for albums SQLite database.
 * <p/>
 * Additional methods provide by this data source attempt to (somewhat) abstract cursor positioning, column
 * names, and etc. by providing methods whose method declarations better represent {@link Album} instances.
 *
 * @see CacheSQLiteHelper
 * @see Album
 */
public class AlbumCacheDataSource extends CacheDataSource<List<Album>> {
    // Singleton instance
    private static AlbumCacheDataSource instance = null;

    // Serializes reads from the database
    private static final Object LOCK_GET = new Object();

    // Query for details
    private static final String ALBUM_SELECTION_BY_ID =
            " WHERE " + AlbumSQLiteHelper.TABLE_ALBUMS + "." + AlbumSQLiteHelper.ALBUMS_COLUMN_ID +
                    " = \"?\";";

    /**
     * LEFT JOINs keep albums that have no stats or links row. Such rows carry NULLs in the joined
     * tables' columns, which cursorToAlbum checks before building those parts.
     */
    private static final String ALBUM_STATS_JOIN_STRING = " LEFT JOIN " +
            AlbumSQLiteHelper.TABLE_ALBUM_STATS + " ON " +
            AlbumSQLiteHelper.TABLE_ALBUMS + "." + AlbumSQLiteHelper.ALBUMS_COLUMN_ID +
            " = " + AlbumSQLiteHelper.TABLE_ALBUM_STATS + "." + AlbumSQLiteHelper.ALBUM_STATS_COLUMN_ID +
            " LEFT JOIN " + AlbumSQLiteHelper.TABLE_ALBUM_LINKS + " ON " + AlbumSQLiteHelper.TABLE_ALBUMS + "." + AlbumSQLiteHelper.ALBUMS_COLUMN_ID + "=" +
            AlbumSQLiteHelper.TABLE_ALBUM_LINKS + "." + AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_ID;

    private AlbumCacheDataSource(Context context) {
        super(AlbumSQLiteHelper.getInstance(context), AlbumSQLiteHelper.DATABASE_NAME);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context and return that instance.
     */
    public synchronized static AlbumCacheDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumCacheDataSource(context);
        }

        return instance;
    }

    @Override
    protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
        return CacheDataSourceIdentifier.ALBUMS;
    }

    @Override
    public void put(CacheKey cacheKey, List<Album> value) {
        SQLiteDatabase db = null;

        if (logger.isDebugEnabled()) {
            logger.debug("put() starting");
        }

        // A null list writes nothing and leaves any existing data for the key in place.
        if (value != null) {
            // Runs before this transaction begins, so the removal is not undone if the write below
            // rolls back.
            delete(cacheKey);  // Remove old data (if exists) under our unique album key

            db = openDatabase();
            db.beginTransaction();

            // One slot per album, filled in list order. An empty list yields an empty array and
            // still produces a cache entry with no ids.
            long[] idArray = new long[value.size()];

            int transactionCount = 0;
            boolean successful = true;
            // Any exception from an insert, such as a null creation date in putAlbum, stops the
            // loop and marks the write failed. It is not rethrown, so callers see no error.
            try {
                for (Album album : value) {
                    putAlbum(db, album);
                    idArray[transactionCount++] = album.getId();
                }
            }
            catch (Exception e) {
                successful = false;
            }

            try {
                // If that worked and we have the ids, we will create the cache entry
                if (successful && idArray != null) {
                    // Creation and last-accessed dates start equal, so a freshly put key counts as
                    // just used for LRU ordering and as new for TTL ageing.
                    CacheEntry entry = new PbSQLiteCacheEntry();
                    entry.setCacheKey(cacheKey);
                    Date now = new Date();
                    entry.setCreationDate(now);
                    entry.setLastAccessedDate(now);

                    try {
                        // Writes the entry and its album ids on the same connection inside the
                        // open transaction, so the ids and the albums commit or roll back
                        // together.
                        putCacheEntry(db, entry, idArray);
                    }
                    catch (CacheException e) {
                        successful = false;
                    }
                }

                if (successful) {
                    // Reached only when every insert and the cache entry succeeded. Without this
                    // mark, endTransaction rolls back all of the inserts.
                    db.setTransactionSuccessful();  // Everything went okay
                }
            }
            catch (Exception e) {
                // The transaction is left unsuccessful and rolled back below
            }
            finally {
                // Always ends the transaction and closes the database, even after an exception, so
                // the connection is never left inside an open transaction.
                db.endTransaction();

                closeDatabase();

                if (logger.isDebugEnabled()) {
                    logger.debug("put() transaction ended");
                }
            }
        }
    }

    @Override
    public CacheResult<List<Album>> get(CacheKey cacheKey) {
        CacheResult<List<Album>> value = null;
        boolean isExpired = false;

        // Held across the query, the row reading and the last-accessed update, so concurrent get
        // calls do not interleave on the shared database.
        synchronized (LOCK_GET) {
            List<Album> localAlbumList = null;

            // The parent's base column list comes first, then the stats and links joins, then the
            // selection for the key's string form.
            String query = getQueryStringWithoutSelection() +
                    ALBUM_STATS_JOIN_STRING + getQuerySelection(cacheKey.toString());

            SQLiteDatabase db = openDatabase();

            Cursor cursor = db.rawQuery(query, null);

            try {
                // No rows means a miss: the list stays null and get returns null rather than an
                // empty result.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    localAlbumList = new ArrayList<Album>();

                    // Expiry is read once, from the first row, and applies to the whole list.
                    isExpired = getIsCacheEntryExpired(cursor);

                    do {
                        Album album = cursorToAlbum(cursor);
                        localAlbumList.add(album);
                    } while (cursor.moveToNext());

                    // Only a hit refreshes the last-accessed date, and it does so before the
                    // database is closed in the finally block.
                    updateLastAccessedDate(cacheKey.toString());
                }
            }
            finally {
                cursor.close();

                closeDatabase();

                if (localAlbumList != null) {
                    value = new CacheResult<List<Album>>(localAlbumList, isExpired);
                }
            }
        }

        return value;
    }

    private void putAlbum(SQLiteDatabase db, Album album) {
        ContentValues values = new ContentValues();
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_ID, album.getId());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_PARENT_ID, album.getParentId());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_OWNER_ID, album.getOwnerId());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_NAME, album.getName());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_DESCRIPTION, album.getDescription());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_PRIVACY, album.getPrivacy());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_URL, album.getUrl());
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_THUMB_URL, album.getThumbnailUrl());
        // Stored as epoch milliseconds. A null creation date throws here and fails the whole put.
        values.put(AlbumSQLiteHelper.ALBUMS_COLUMN_CREATION_DATE, album.getCreationDate().getTime());

        // REPLACE overwrites any existing row with the same album id, so an album written under
        // several keys holds the values written last.
        db.insertWithOnConflict(AlbumSQLiteHelper.TABLE_ALBUMS, null, values,
                                SQLiteDatabase.CONFLICT_REPLACE);

        // And now the stats
        if (album.getStats() != null) {
            // The stats row uses the album id as its key and is written only when the album has
            // stats.
            values = new ContentValues();
            values.put(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_ID, album.getId());
            values.put(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_VIDEO_COUNT, album.getStats().getVideoCount());
            values.put(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_IMAGE_COUNT, album.getStats().getImageCount());
            values.put(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_ALBUM_COUNT, album.getStats().getAlbumCount());
            values.put(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_VIEW_COUNT, album.getStats().getViewCount());

            db.insertWithOnConflict(
                    AlbumSQLiteHelper.TABLE_ALBUM_STATS,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
        }

        // And now the links
        if (album.getLinkcodes() != null) {
            // Link codes are likewise written only when present, keyed by the album id.
            values = new ContentValues();
            values.put(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_ID, album.getId());
            values.put(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_LINK, album.getLinkcodes().getDetailUrl());
            values.put(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_HTML, album.getLinkcodes().getHtmlInclude());

            db.insertWithOnConflict(
                    AlbumSQLiteHelper.TABLE_ALBUM_LINKS,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
        }
    }

    private Album cursorToAlbum(Cursor cursor) {
        Album album = new Album();
        album.setId(cursor.getLong(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_ID)));

        // Nullable columns are checked first because getLong and getString on NULL give
        // implementation-defined results. A NULL leaves the field at the Album default.
        if (!cursor.isNull(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_PARENT_ID))) {
            album.setParentId(cursor.getLong(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_PARENT_ID)));
        }

        album.setOwnerId(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_OWNER_ID)));
        album.setName(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_NAME)));

        if (!cursor.isNull(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_DESCRIPTION))) {
            album.setDescription(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_DESCRIPTION)));
        }

        album.setPrivacy(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_PRIVACY)));
        album.setUrl(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_URL)));
        album.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_THUMB_URL)));
        album.setCreationDate(
                new Date(cursor.getLong(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUMS_COLUMN_CREATION_DATE)))
        );

        // Do we have data?
        if (!cursor.isNull(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_ID))) {
            // Built only when the stats id column is non-null, so albums stored without stats come
            // back with no stats object.
            AlbumStats stats = new AlbumStats();
            stats.setVideoCount(cursor.getInt(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_VIDEO_COUNT)));
            stats.setImageCount(cursor.getInt(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_IMAGE_COUNT)));
            stats.setAlbumCount(cursor.getInt(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_ALBUM_COUNT)));
            stats.setViewCount(cursor.getInt(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_STATS_COLUMN_VIEW_COUNT)));
            album.setStats(stats);
        }

        // And now the links
        if (!cursor.isNull(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_ID))) {
            // The same rule applies to link codes: a NULL link id leaves the album without link
            // codes.
            AlbumLinkCodes linkcodes = new AlbumLinkCodes();
            linkcodes.setDetailUrl(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_LINK)));
            linkcodes.setHtmlInclude(cursor.getString(cursor.getColumnIndex(AlbumSQLiteHelper.ALBUM_LINKS_COLUMN_HTML)));
            album.setLinkcodes(linkcodes);
        }

        return album;
    }
}
