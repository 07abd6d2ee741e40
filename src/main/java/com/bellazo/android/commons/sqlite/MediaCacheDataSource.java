/*
 * Caches lists of media items in SQLite under a cache key, across four tables: media rows, plus
 * stats, link-code and key/value supplemental rows that point back to a media row's id. put purges
 * the key, then, in one transaction, writes each item with its child rows and a cache entry
 * linking the key to the new media row ids; a -1 id or an exception leaves the transaction
 * uncommitted. get runs under a class-wide lock. It reads media joined with stats and link codes
 * for the key, then runs one supplemental query per item before closing the database.
 */
package com.bellazo.android.commons.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.cache.CacheEntry;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.cache.PbSQLiteCacheEntry;
import com.bellazo.android.commons.cache.exception.CacheException;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaLinkCodes;
import com.bellazo.api.client.model.user.media.MediaStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaCacheDataSource extends CacheDataSource<List<Media>> {
	
	private static MediaCacheDataSource instance = null;
	/**
	 * LEFT JOINs keep media rows that have no stats or link-code row; those columns come back
	 * null, which cursorToMedia uses to detect absence.
	 */
	private static final String MEDIA_LINK_CODES_JOIN_STRING = " LEFT JOIN media_link_codes ON media._id = media_link_codes._id";
	private static final String MEDIA_STATS_JOIN_STRING = " LEFT JOIN media_stats ON media._id = media_stats._id";
	/**
	 * Gives results a stable order by media row id.
	 */
	private static final String MEDIA_ORDER_BY_STRING = " ORDER BY media._id ASC";
	/**
	 * Static, so get calls on this class run one at a time; put does not take this lock.
	 */
	private static final Object LOCK_GET = new Object(){};
	
	Logger logger = LoggerFactory.getLogger(MediaCacheDataSource.class);
	
	private MediaCacheDataSource(Context context) {
		super(MediaSQLiteHelper.getInstance(context), 
			"media.db");
	}

	/**
	 * Returns the singleton instance of the MediaCacheDataSource class
	 * @param context
	 * @return
	 */
	public static synchronized MediaCacheDataSource getInstance(Context context) {
		if (instance == null) {
			instance = new MediaCacheDataSource(context);
		}
		return instance;
	}
	
	@Override
	protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
		return CacheDataSourceIdentifier.MEDIA;
	}
	
	@Override
	public void put(CacheKey cacheKey, List<Media> entries) {
		boolean transactionSuccessful = true;
		// A null list does nothing, not even the purge.
		if (entries != null) {
			// Purge the cache beforehand
			delete(cacheKey);
			SQLiteDatabase database = openDatabase();
			database.beginTransaction();
			// One slot per item, filled in list order, so the cache entry lists row ids in the
			// same order as the items.
			long mediaIds[] = new long[entries.size()];
			try {
				int counter = 0;
				for (Media media : entries) {
					mediaIds[counter] = putMedia(database, media);
					// With CONFLICT_IGNORE, an insert that conflicts with an existing media row
					// returns -1; that ends the loop and cancels the commit.
					if (mediaIds[counter] == (long) -1) {
						transactionSuccessful = false;
						break;
					}
					counter++;
				}
			} catch(Exception e) {
				// An exception from any insert also cancels the commit; endTransaction rolls back
				// the rows written so far.
				transactionSuccessful = false;
			}
			try {
				// Unlike the category source, an empty list still records a cache entry, with an
				// empty id array.
				if (transactionSuccessful && mediaIds != null) {
					CacheEntry<List<Media>> cacheEntry = new PbSQLiteCacheEntry<List<Media>>();
					cacheEntry.setCacheKey(cacheKey);
					Date now = new Date();
					cacheEntry.setCreationDate(now);
					cacheEntry.setLastAccessedDate(now);
					try {
						putCacheEntry(database, cacheEntry, mediaIds);
					} catch (CacheException e) {
						transactionSuccessful = false;
					}
				}
				if (transactionSuccessful) {
					// Without this call endTransaction rolls back every insert and the cache
					// entry.
					database.setTransactionSuccessful();
				}
			} catch(Exception e) {
				// Swallowed; the transaction is ended below.
			} finally {
				// Always reached, so the transaction ends and the database is released on every
				// path.
				database.endTransaction();
				closeDatabase();
			}
		}
	}

	@Override
	public CacheResult<List<Media>> get(CacheKey cacheKey) {
		synchronized(LOCK_GET) {
			CacheResult<List<Media>> cacheResult = null;
			List<Media> media = null;
			List<Long> mediaRowIds = new ArrayList<Long>();
			boolean isCacheEntryExpired = false;
			StringBuilder builder = new StringBuilder();
			// The joins go between the shared select and the key's selection, with the ordering
			// appended last.
			builder.append(getQueryStringWithoutSelection());
			builder.append(MEDIA_STATS_JOIN_STRING);
			builder.append(MEDIA_LINK_CODES_JOIN_STRING);
			builder.append(getQuerySelection(cacheKey.toString()));
			builder.append(MEDIA_ORDER_BY_STRING);
			SQLiteDatabase database = openDatabase();
			Cursor cursor = database.rawQuery(builder.toString(), null);
			try {
				// No rows leaves media null, and the method returns null instead of an empty
				// result.
				if (cursor.moveToFirst() && cursor.getCount() > 0) {
					media = new ArrayList<Media>();
					// Expiry comes from the first row and covers the whole list.
					isCacheEntryExpired = getIsCacheEntryExpired(cursor);
					do {
						media.add(cursorToMedia(cursor));
						// The row id from the data_id column is kept in step with the media list
						// by index; the supplemental pass uses it to find each item's child rows.
						mediaRowIds.add(cursor.getLong(cursor.getColumnIndex("data_id")));
					} while (cursor.moveToNext());
					// Since data was retrieved, update the access time
					updateLastAccessedDate(cacheKey.toString());
				}
			} finally {
				// always close the cursor
				cursor.close();
			}
			// The database is still open here and is closed only after this pass, so the per-item
			// queries can use it.
			if (media != null && media.size() > 0) {
				// Now retrieve the supplemental details for each media item.
				for (int i = 0; i < media.size(); i++) {
					Media mediaItem = media.get(i);
					String[] supplementalColumns = {"key", "value"};
					String supplementalWhereClause = "_id = ?";
					// The id is bound as an argument rather than concatenated; item i uses the id
					// recorded at index i, e.g. the third item uses mediaRowIds[2].
					String[] supplementalSelectionArguments = {String.valueOf(mediaRowIds.get(i))};
					Cursor supplementalCursor = 
						database.query("media_supplemental", 
						supplementalColumns, supplementalWhereClause, 
						supplementalSelectionArguments, null, null, null);
					try {
						mediaItem.setSupplemental(cursorToSupplemental(supplementalCursor));
					} finally {
						// Always close the supplemental cursor
						supplementalCursor.close();
					}
				}
			}
			closeDatabase();
			if (media != null) {
				cacheResult = new CacheResult<List<Media>>(media, isCacheEntryExpired);
			}
			return cacheResult;
		}
	}
	
	/**
	 * Stores a single media in the database
	 * @param database
	 * @param media
	 * @return the row id of the inserted media, or -1
	 */
	private long putMedia(SQLiteDatabase database, Media media) {
		// Writes the main row, then child rows in up to three tables, keyed by the returned row
		// id. The creation date is stored as epoch milliseconds and is left out when null.
		ContentValues values = new ContentValues();
		values.put("media_id", media.getId());
		values.put("media_owner_id", media.getOwnerId());
		values.put("media_title", media.getTitle());
		values.put("media_file_url", media.getFileUrl());
		values.put("media_thumb_url", media.getThumbnailUrl());
		if (media.getCreationDate() != null) {
			values.put("media_creation_date", media.getCreationDate().getTime());
		}
		values.put("media_album_id", media.getAlbumId());
		long mediaId = database.insertWithOnConflict("media", null, values, SQLiteDatabase.CONFLICT_IGNORE);				
		if (media.getStats() != null) {
			MediaStats stats = media.getStats();
			values = new ContentValues();
			// Stats and link codes use CONFLICT_REPLACE, so an existing row that conflicts on
			// these values is overwritten.
			values.put("_id", mediaId);
			values.put("likes_count", stats.getLikeCount());
			values.put("comments_count", stats.getCommentCount());
			values.put("view_count", stats.getViewCount());
			database.insertWithOnConflict("media_stats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		if (media.getLinkcodes() != null) {
			MediaLinkCodes links = media.getLinkcodes();
			values = new ContentValues();
			values.put("_id", mediaId);
			values.put("detail_url", links.getDetailUrl());
			values.put("image_url", links.getImageUrl());
			values.put("html_include", links.getHtmlInclude());
			values.put("bb_code_include", links.getBbcodeInclude());
			database.insertWithOnConflict("media_link_codes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		// Supplemental pairs use CONFLICT_IGNORE, so a pair that conflicts with an existing row
		// keeps the old row.
		if (media.getSupplemental() != null && media.getSupplemental().size() > 0) {
			Map<String, String> map = media.getSupplemental();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				values = new ContentValues();
				values.put("_id", mediaId);
				values.put("key", entry.getKey());
				values.put("value", entry.getValue());
				database.insertWithOnConflict("media_supplemental", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
		// The media row id, or -1 when the media insert was ignored; put checks for -1.
		return mediaId;
	}
	
	/**
	 * Moves the cursor's information into a Media object
	 * @param cursor
	 * @return
	 */
	private Media cursorToMedia(Cursor cursor) {
		// Columns are read by name, so the column order of the joined cursor does not matter.
		Media media = new Media();
		media.setId(cursor.getString(cursor.getColumnIndex("media_id")));
		media.setOwner(cursor.getString(cursor.getColumnIndex("media_owner_id")));
		media.setTitle(cursor.getString(cursor.getColumnIndex("media_title")));
		media.setFileUrl(cursor.getString(cursor.getColumnIndex("media_file_url")));
		media.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("media_thumb_url")));
		media.setAlbumId(cursor.getLong(cursor.getColumnIndex("media_album_id")));	
		media.setCreationDate(new Date(cursor.getLong(cursor.getColumnIndex("media_creation_date"))));	
		// Only set if it's not null - entries in the Stats Join table.
		if (!cursor.isNull(cursor.getColumnIndex("likes_count"))) {
			MediaStats stats = new MediaStats();
			stats.setLikeCount(cursor.getInt(cursor.getColumnIndex("likes_count")));
			stats.setCommentCount(cursor.getInt(cursor.getColumnIndex("comments_count")));
			stats.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count")));
			media.setStats(stats);
		}
		// again check for null before pulling out the media link codes.
		if (!cursor.isNull(cursor.getColumnIndex("detail_url"))) {
			MediaLinkCodes links = new MediaLinkCodes();
			links.setDetailUrl(cursor.getString(cursor.getColumnIndex("detail_url")));
			links.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			links.setHtmlInclude(cursor.getString(cursor.getColumnIndex("html_include")));
			links.setBbcodeInclude(cursor.getString(cursor.getColumnIndex("bb_code_include")));
			media.setLinkcodes(links);
		}
		return media;
	}
	
	private Map<String, String> cursorToSupplemental(Cursor cursor) {
		Map<String, String> supplemental = null;
		// An item with no supplemental rows gets null, not an empty map; if a key repeats, the
		// last value read wins.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			supplemental = new HashMap<String, String>();
			do {
				supplemental.put(cursor.getString(cursor.getColumnIndex("key")), 
					cursor.getString(cursor.getColumnIndex("value")));
			} while (cursor.moveToNext());
		}
		return supplemental;
	}
}
