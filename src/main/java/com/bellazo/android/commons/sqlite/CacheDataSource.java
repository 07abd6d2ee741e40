/*
 * Abstract base for a SQLite cache in which each row of the cache table maps the string form of a
 * CacheKey to rows of a subclass-defined data table, linked through cache_ref. Subclasses
 * implement put and get; they write the link rows with putCacheEntry and can read joined rows with
 * getQueryString. The scan methods load every entry through getCacheEntries and filter with
 * CacheKey predicates. Every SQL helper wraps its work in openDatabase/closeDatabase, which
 * reference-count one shared handle, so each open must be paired with a close.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CacheDataSource<V> {

	Logger logger = LoggerFactory.getLogger(CacheDataSource.class);

	/**
	 * Stamped onto every entry built by cursorToCacheEntry so callers can tell which cache the
	 * entry came from.
	 */
	protected abstract CacheDataSourceIdentifier getCacheDataSourceIdentifier();

	/**
	 * Static, so one scan at a time runs across all instances and subclasses, not just within this
	 * object.
	 */
	private static final Object LOCK_GETPOSSIBLEACCEPTABLEKEYS = new Object() {
	};

	private static final Object LOCK_GETPOSSIBLECONTAININGKEYS = new Object() {
	};

	// guards openCounter and the shared database handle
	private static final Object LOCK_OPENCLOSEDATABASE = new Object() {
	};

	/**
	 * Number of openDatabase calls not yet matched by closeDatabase; the handle is open only while
	 * this is above zero.
	 */
	private AtomicInteger openCounter;

	private CacheSQLiteHelper cacheSQLiteHelper;

	/**
	 * Shared writable handle, valid only while openCounter is above zero.
	 */
	private SQLiteDatabase database;

	/**
	 * Used only by currentSize to locate the database file.
	 */
	private String databaseName;

	// ///////////////////
	// Constructors, initializers, etc.
	// ///////////////////

	protected CacheDataSource(CacheSQLiteHelper cacheSQLiteHelper,
			String databaseName) {
		this.cacheSQLiteHelper = cacheSQLiteHelper;
		this.databaseName = databaseName;
		openCounter = new AtomicInteger();
	}

	// /////////////////////////
	// Required/Abstract public methods
	// /////////////////////////

	abstract public void put(CacheKey queryCacheKey, V results);

	abstract public CacheResult<V> get(CacheKey queryCacheKey);

	// /////////////////////////
	// Convenience public methods
	// /////////////////////////

	// scans every cache entry; subclasses may override for more efficient
	// searching
	public CacheResult<V> getOtherAcceptable(CacheKey parentKey,
			CacheEntry validKey) {

		// Returns the first entry, in query order, whose key parentKey accepts under strict
		// matching. It writes that key into validKey and returns get() for it. Returns null when
		// nothing matches or the cache table is empty, and validKey is then left untouched.
		List<CacheEntry> allCacheEntries = getAllCacheEntries();

		if (allCacheEntries != null) {

			for (CacheEntry cacheEntry : allCacheEntries) {

				if (parentKey.isAcceptableCacheKey(
						cacheEntry.getCacheKey(), true)) {

					validKey.setCacheKey(cacheEntry.getCacheKey());

					if (logger.isDebugEnabled())
						logger.debug("getOtherAcceptable() returning");

					return this.get(cacheEntry.getCacheKey());
				}
			}
		}

		if (logger.isDebugEnabled())
			logger.debug("getOtherAcceptable() returning");

		return null;

	}

	// scans every cache entry; subclasses may override for more efficient
	// searching
	public List<CacheKey> getPossibleAcceptableKeys(
			CacheKey parentKey, boolean strict) {

		if (logger.isDebugEnabled())
			logger.debug("getPossibleAcceptableKeys() before synchronized");
		synchronized (LOCK_GETPOSSIBLEACCEPTABLEKEYS) {
			if (logger.isDebugEnabled())
				logger.debug("getPossibleAcceptableKeys() inside synchronized");

			// Stays null when the cache table is empty, because getCacheEntries returns null then;
			// with entries present but no match, an empty list is returned instead.
			List<CacheKey> acceptableKeys = null;

			List<CacheEntry> allCacheEntries = getAllCacheEntries();

			if (allCacheEntries != null) {

				acceptableKeys = new ArrayList<CacheKey>();

				for (CacheEntry cacheEntry : allCacheEntries) {

					if (parentKey.isAcceptableCacheKey(
							cacheEntry.getCacheKey(), strict)) {
						acceptableKeys.add(cacheEntry.getCacheKey());
					}
				}

				if (logger.isDebugEnabled())
					logger.debug("getPossibleAcceptableKeys() returning");
			} else {
				if (logger.isDebugEnabled())
					logger.debug("getPossibleAcceptableKeys() returning");
			}

			return acceptableKeys;
		}

	}

	// scans every cache entry; subclasses may override for more efficient
	// searching
	public List<CacheKey> getPossibleContainingCollectionKeys(
			CacheKey assocKey, boolean strict) {

		if (logger.isDebugEnabled())
			logger.debug("getPossiblePossibleContainingKeys() before synchronized");
		synchronized (LOCK_GETPOSSIBLECONTAININGKEYS) {
			if (logger.isDebugEnabled())
				logger.debug("getPossiblePossibleContainingKeys() inside synchronized");

			// Created before the scan, so the result is an empty list rather than null when the
			// table is empty or nothing matches.
			List<CacheKey> posConKeys = new ArrayList<CacheKey>();

			List<CacheEntry> allCacheEntries = getAllCacheEntries();

			if (allCacheEntries != null) {

				for (CacheEntry entry : allCacheEntries) {

					if (assocKey
							.isPossibleContainingCollectionCacheKey(
									entry.getCacheKey(), strict)) {

						posConKeys.add(entry.getCacheKey());
					}
				}

			}

			if (logger.isDebugEnabled())
				logger.debug("getPossiblePossibleContainingKeys() returning");

			return posConKeys;
		}
	}

	// ////////////////////////////////
	// delete methods
	// ////////////////////////////////

	public void delete(CacheKey cacheKey) {
		// An absent key gives id -1, which matches no cache row, but the orphan sweep in
		// delete(long) still runs.
		delete(getCacheId(cacheKey));
	}

	public void delete(CacheEntry cacheEntry) {
		if (cacheEntry != null)
			delete(cacheEntry.getId());
	}

	private void delete(long cacheEntryId) {

		if (logger.isDebugEnabled())
			logger.debug("delete() before synchronized");
		if (logger.isDebugEnabled())
			logger.debug("delete() inside synchronized");

		SQLiteDatabase database = openDatabase();

		try {
			database.beginTransaction();

			if (logger.isDebugEnabled())
				logger.debug("delete() transaction began");

			// delete the cache entry
			database.delete(CacheSQLiteHelper.TABLE_CACHE,
					CacheSQLiteHelper.CACHE_COLUMN_ID + "=?",
					new String[] { String.valueOf(cacheEntryId) });

			// now delete any unreferenced data (due to FK on cache_ref, any
			// cache entries that are removed will have their cache_refs
			// removed as well)
			database.delete(cacheSQLiteHelper.getCacheDataTableName(),
					cacheSQLiteHelper.getCacheDataIdColumn() + " NOT IN " + "(" 
					+ "SELECT " + CacheSQLiteHelper.CACHE_REF_COLUMN_DATA_ID + " FROM "
					+ CacheSQLiteHelper.TABLE_CACHE_REF 
					+ ")", null);

			database.setTransactionSuccessful();

		} catch (Exception ex) {
			// transaction failed, lets move on.
			// worst case here is that some stuff stays in the cache and is
			// never cleared out.
		} finally {
			// Without setTransactionSuccessful, reached only when no exception occurred, this
			// rolls both deletes back.
			database.endTransaction();

			// Runs even on failure so the open count stays balanced.
			closeDatabase();

			if (logger.isDebugEnabled())
				logger.debug("delete() transaction ended");
		}
	}

	// ////////////////////////////////
	// expired methods
	// ////////////////////////////////

	public void flagExpired(CacheKey cacheKey) {
		flagExpired(getCacheId(cacheKey));
	}

	public void flagExpired(CacheEntry cacheEntry) {
		if (cacheEntry != null)
			flagExpired(cacheEntry.getId());
	}

	private void flagExpired(long cacheEntryId) {
		// cursorToCacheEntry and getIsCacheEntryExpired read any value above zero as expired.
		ContentValues values = new ContentValues();
		values.put(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED, 1);

		// Runs outside a transaction; an id with no matching row updates nothing.
		SQLiteDatabase database = openDatabase();
		database.update(CacheSQLiteHelper.TABLE_CACHE, values,
				CacheSQLiteHelper.CACHE_COLUMN_ID + "=?",
				new String[] { String.valueOf(cacheEntryId) });
		closeDatabase();
	}

	// ////////////////////////////////
	// delete all methods
	// ////////////////////////////////

	public void deleteAll() {

		if (logger.isDebugEnabled())
			logger.debug("deleteAll() before synchronized");
		if (logger.isDebugEnabled())
			logger.debug("deleteAll() inside synchronized");

		// Clearing cache cascades to cache_ref, so all three tables end empty when the transaction
		// commits; a failure rolls both deletes back.
		SQLiteDatabase database = openDatabase();

		try {
			database.beginTransaction();

			if (logger.isDebugEnabled())
				logger.debug("deleteAll() transaction began");

			// delete all the cache records
			database.delete(CacheSQLiteHelper.TABLE_CACHE, null, null);

			// now delete all the cache data
			database.delete(cacheSQLiteHelper.getCacheDataTableName(), null,
					null);

			database.setTransactionSuccessful();

		} catch (Exception ex) {
			// transaction failed, lets move on.
			// worst case here is that some stuff stays in the cache and is
			// never cleared out.
		} finally {
			database.endTransaction();

			closeDatabase();

			if (logger.isDebugEnabled())
				logger.debug("deleteAll() transaction ended");
		}
	}

	// ////////////////////////////////
	// cache utilities
	// ////////////////////////////////

	public long currentSize(Context appContext) {
		// Size in bytes of the database file on disk, not a count of entries.
		return appContext.getDatabasePath(this.databaseName).length();
	}

	public List<CacheEntry> getAllCacheEntries() {
		// Returns null, not an empty list, when the cache table has no rows.
		return getCacheEntries();
	}

	// openDatabase/closeDatabase are set up to be used one level above any SQL
	// manipulation.
	// This fact, combined with the open/close SQLLite paradigm results in most
	// SQL manipulation being
	// wrapped in these calls.
	protected SQLiteDatabase openDatabase() {
		// Nested callers share one handle: with two open calls the counter goes 1 (opens) then 2
		// (reuses). The first close takes it to 1 and leaves the handle open, and the second takes
		// it to 0 and closes it.
		synchronized (LOCK_OPENCLOSEDATABASE) {
			// the first to claim ownership does the open
			if (openCounter.incrementAndGet() == 1) {
				database = cacheSQLiteHelper.getWritableDatabase();
			}
			return database;
		}
	}

	protected void closeDatabase() {
		synchronized (LOCK_OPENCLOSEDATABASE) {
			// the last to release ownership does the close
			if (openCounter.decrementAndGet() == 0) {
				database.close();
			}
		}
	}

	protected int updateLastAccessedDate(String cacheKey) {

		if (logger.isDebugEnabled())
			logger.debug("updateLastAccessedDate() before synchronized");
		if (logger.isDebugEnabled())
			logger.debug("updateLastAccessedDate() inside synchronized");

		ContentValues values = new ContentValues();
		// Stored as epoch milliseconds, the same form cursorToCacheEntry reads back into a Date.
		values.put(CacheSQLiteHelper.CACHE_COLUMN_LAST_ACCESS_DATE,
				new Date().getTime());

		SQLiteDatabase database = openDatabase();
		// Returns the number of rows updated: 0 when the key is absent, otherwise 1 because the
		// key column is unique.
		int returnValue = database.update(CacheSQLiteHelper.TABLE_CACHE,
				values, CacheSQLiteHelper.CACHE_COLUMN_KEY + " = ?",
				new String[] { cacheKey });
		closeDatabase();

		if (logger.isDebugEnabled())
			logger.debug("updateLastAccessedDate() returning");

		return returnValue;
	}

	/**
	 * Uses the caller's already opened database and neither opens, closes nor starts a transaction
	 * itself. If the caller runs it inside a transaction, a thrown CacheException lets the caller
	 * roll back the whole entry. cacheIds are ids of rows the caller already inserted into the
	 * data table, with -1 meaning that insert failed.
	 */
	protected void putCacheEntry(SQLiteDatabase database,
			CacheEntry cacheEntry, long[] cacheIds) throws CacheException {

		if (logger.isDebugEnabled())
			logger.debug("putCacheEntry() before synchronized");
		if (logger.isDebugEnabled())
			logger.debug("putCacheEntry() inside synchronized");

		ContentValues cacheValues = new ContentValues();
		cacheValues.put(CacheSQLiteHelper.CACHE_COLUMN_KEY, cacheEntry
				.getCacheKey().toString());
		cacheValues.put(CacheSQLiteHelper.CACHE_COLUMN_CREATION_DATE,
				cacheEntry.getCreationDate().getTime());
		cacheValues.put(CacheSQLiteHelper.CACHE_COLUMN_LAST_ACCESS_DATE,
				cacheEntry.getLastAccessedDate().getTime());
		// A rewritten entry always starts out not expired, even if the old row was flagged.
		cacheValues.put(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED, 0);

		// delete the old cache entry (if it exists)
		// this also deletes the cache_ref table entries that depend on the
		// cache entry that was removed
		// due to the "ON DELETE CASCADE" declaration on the cache_ref table
		database.delete(CacheSQLiteHelper.TABLE_CACHE,
				CacheSQLiteHelper.CACHE_COLUMN_KEY + " = ?",
				new String[] { cacheEntry.getCacheKey().toString() });

		// get the added _id
		cacheEntry.setId(database.insertWithOnConflict(CacheSQLiteHelper.TABLE_CACHE,
				null, cacheValues, SQLiteDatabase.CONFLICT_REPLACE));

		// insertWithOnConflict reports failure as -1.
		if (cacheEntry.getId() == -1) {
			throw new CacheException("Error while adding to cache table");
		}

		// One cache_ref row per data id. Duplicates are skipped by the unique constraint with
		// CONFLICT_IGNORE, so cacheIds {5, 5, 7} yields two link rows.
		for (long cacheId : cacheIds) {

			if (cacheId == -1) {
				throw new CacheException(
						"Error inserting a record into data table, fail entire cache entry");
			}

			ContentValues cacheRefValues = new ContentValues();
			cacheRefValues
					.put(CacheSQLiteHelper.CACHE_REF_COLUMN_CACHE_ID, cacheEntry.getId());
			cacheRefValues.put(CacheSQLiteHelper.CACHE_REF_COLUMN_DATA_ID,
					cacheId);

			// add a cache_ref entry for the newly added cache entry
			database.insertWithOnConflict(CacheSQLiteHelper.TABLE_CACHE_REF,
					null, cacheRefValues, SQLiteDatabase.CONFLICT_IGNORE);
		}

		if (logger.isDebugEnabled())
			logger.debug("putCacheEntry() after synchronized");
	}

	protected List<CacheEntry> getCacheEntries() {

		if (logger.isDebugEnabled())
			logger.debug("getCacheEntries() before synchronized");
		if (logger.isDebugEnabled())
			logger.debug("getCacheEntries() inside synchronized");

		// Stays null when the query returns no rows, because moveToFirst is then false.
		List<CacheEntry> cacheEntries = null;

		SQLiteDatabase database = openDatabase();

		Cursor cursor = database.query(CacheSQLiteHelper.TABLE_CACHE,
				CacheSQLiteHelper.ALL_CACHE_COLUMNS, null, null, null, null, null, null);

		try {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				cacheEntries = new ArrayList<CacheEntry>();
				do {
					cacheEntries.add(cursorToCacheEntry(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			// The cursor is closed before the handle is released, and both happen even if building
			// an entry throws.
			cursor.close();
			closeDatabase();
		}

		if (logger.isDebugEnabled())
			logger.debug("getCacheEntries() returning");

		return cacheEntries;

	}

	protected long getCacheId(CacheEntry cacheEntry) {
		return getCacheId(cacheEntry.getCacheKey());
	}

	protected long getCacheId(CacheKey cacheKey) {
		return getCacheId(cacheKey.toString());
	}

	protected long getCacheId(String cacheKey) {
		SQLiteDatabase database = openDatabase();

		Cursor cursor = database.query(CacheSQLiteHelper.TABLE_CACHE,
				new String[] { CacheSQLiteHelper.CACHE_COLUMN_ID },
				CacheSQLiteHelper.CACHE_COLUMN_KEY + "=?",
				new String[] { cacheKey }, null, null, null, null);

		// Returned unchanged when no row has this key.
		long cacheId = -1;

		try {
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				cacheId = cursor.getLong(0);
			}
		} finally {

			cursor.close();
			closeDatabase();
		}

		if (logger.isDebugEnabled())
			logger.debug("getCacheId() returning");

		return cacheId;
	}

	/**
	 * Expects a cursor holding the cache table columns and finds them by name, so column order
	 * does not matter.
	 */
	protected CacheEntry cursorToCacheEntry(Cursor cursor) {
		CacheEntry cacheEntry = new PbSQLiteCacheEntry();
		cacheEntry.setId(cursor.getLong(cursor
				.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_ID)));
		cacheEntry.setCacheKey(CacheKey.fromString(cursor.getString(cursor
				.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_KEY))));
		cacheEntry.setCreationDate(new Date(cursor.getLong(cursor
				.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_CREATION_DATE))));
		cacheEntry.setLastAccessedDate(new Date(cursor.getLong(cursor
				.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_LAST_ACCESS_DATE))));

		// A NULL expired column counts as not expired; otherwise any value above zero counts as
		// expired.
		if (!cursor
				.isNull(cursor.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED))) {
			cacheEntry
					.setExpired(cursor.getInt(cursor
							.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED)) > 0);
		} else {
			cacheEntry.setExpired(false);
		}

		cacheEntry.setCacheDataSourceIdentifier(getCacheDataSourceIdentifier());

		return cacheEntry;
	}

	/**
	 * Full query for one key, returning one row per data row linked to it through cache_ref.
	 */
	protected String getQueryString(String cacheKey) {
		return new StringBuilder(getQueryStringWithoutSelection()).append(
				getQuerySelection(cacheKey)).toString();
	}

	/**
	 * Joins cache to cache_ref on the cache id, then cache_ref to the subclass data table on its
	 * id column.
	 */
	protected String getQueryStringWithoutSelection() {
		StringBuilder returnString = new StringBuilder();

		returnString.append("SELECT * FROM ");
		returnString.append(CacheSQLiteHelper.TABLE_CACHE);
		returnString.append(" INNER JOIN ");
		returnString.append(CacheSQLiteHelper.TABLE_CACHE_REF);
		returnString.append(" ON ");
		returnString.append(CacheSQLiteHelper.TABLE_CACHE).append(".")
				.append(CacheSQLiteHelper.CACHE_COLUMN_ID);
		returnString.append(" = ");
		returnString.append(CacheSQLiteHelper.TABLE_CACHE_REF).append(".")
				.append(CacheSQLiteHelper.CACHE_REF_COLUMN_CACHE_ID);
		returnString.append(" INNER JOIN ");
		returnString.append(cacheSQLiteHelper.getCacheDataTableName());
		returnString.append(" ON ");
		returnString.append(CacheSQLiteHelper.TABLE_CACHE_REF).append(".")
				.append(CacheSQLiteHelper.CACHE_REF_COLUMN_DATA_ID);
		returnString.append(" = ");
		returnString.append(cacheSQLiteHelper.getCacheDataTableName())
				.append(".").append(cacheSQLiteHelper.getCacheDataIdColumn());

		return returnString.toString();
	}

	protected String getQuerySelection(String cacheKey) {
		StringBuilder selectionString = new StringBuilder();
		selectionString.append(" WHERE ");
		selectionString.append(CacheSQLiteHelper.TABLE_CACHE).append(".")
				.append(CacheSQLiteHelper.CACHE_COLUMN_KEY);
		// the key is written as an escaped SQL string literal
		selectionString.append(" = '")
				.append(cacheKey == null ? null : cacheKey.replace("'", "''"))
				.append("'");

		return selectionString.toString();
	}

	/**
	 * Same expired rule as cursorToCacheEntry; it can read joined cursors from getQueryString
	 * because the column is found by name.
	 */
	protected boolean getIsCacheEntryExpired(Cursor cursor) {
		return !cursor
				.isNull(cursor
						.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED))
				&& cursor
						.getInt(cursor
								.getColumnIndex(CacheSQLiteHelper.CACHE_COLUMN_EXPIRED)) > 0;
	}
}
