/*
 * Caches lists of categories in SQLite under a cache key. put deletes whatever the key held, then,
 * inside one transaction, writes every category and its direct subcategories as rows and records a
 * cache entry linking the key to all their ids; any failure leaves the transaction uncommitted.
 * get runs under a class-wide lock, reads back the rows selected for the key, rebuilds the
 * two-level tree from parent ids, takes expiry from the first row and refreshes the last-accessed
 * time. Both paths open the database themselves and close it before returning.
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
import com.bellazo.api.client.model.category.Category;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Category Cache Data Source is an SQLite-backed caching mechanism for use in caching category information.
 */
public class CategoryCacheDataSource extends CacheDataSource<List<Category>> {

	/**
	 * Created on the first getInstance call and reused after that, so the context passed to later
	 * calls is ignored.
	 */
	private static CategoryCacheDataSource instance = null;
	private static final String CATEGORY_SELECTION_BY_ID = " WHERE " 
		+ CategorySQLiteHelper.TABLE_CATEGORIES + "." + CategorySQLiteHelper.CATEGORIES_COLUMN_ID 
		+ " = \"?\";";
	/**
	 * Static, so every get call on this class runs one at a time; put does not take this lock.
	 */
	private static final Object LOCK_GET = new Object(){};
	
	private CategoryCacheDataSource(Context context) {
		super(CategorySQLiteHelper.getInstance(context), 
			CategorySQLiteHelper.DATABASE_NAME);
	}

	/**
	 * Returns the singleton instance of the CategoryCacheDataSource class
	 * @param context
	 * @return
	 */
	public static synchronized CategoryCacheDataSource getInstance(Context context) {
		if (instance == null) {
			instance = new CategoryCacheDataSource(context);
		}
		return instance;
	}

	@Override
	protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
		return CacheDataSourceIdentifier.CATEGORIES;
	}
	
	@Override
	public void put(CacheKey cacheKey, List<Category> entries) {
		if (logger.isDebugEnabled()) {
			logger.debug("put() starting");
		}
		boolean transactionSuccessful = true;
		// A null list does nothing at all, so the key is not even purged.
		if (entries != null) {
			// Purge the cache beforehand
			delete(cacheKey);
			final SQLiteDatabase database = openDatabase();
			database.beginTransaction();
			// Collects the ids of every category written, top-level and sub, in write order; e.g.
			// categories A (subs B, C) and D give [A, B, C, D].
			List<Long> albumIds = new ArrayList<Long>();
			try {
				for (final Category category : entries) {
					
					// Put the main category
					putCategory(database, category);
					albumIds.add(category.getId());
					
					// Put the subcategories
					List<Category> subCategories = category.getSubCategories();
					// Only one level is flattened: subcategories of a subcategory are not written.
					if (subCategories != null && !subCategories.isEmpty()) {
						for (final Category subCategory : subCategories) {
							putCategory(database, subCategory);
							albumIds.add(subCategory.getId());
						}
					}
				}
			} catch(Exception e) {
				// Any exception from a write stops the loop and only clears the flag;
				// endTransaction below then discards the rows already written.
				transactionSuccessful = false;
			}
			try {
				// An empty list skips the cache entry but still commits the empty transaction.
				if (transactionSuccessful && !albumIds.isEmpty()) {
					long[] albumIdArray = new long[albumIds.size()];
					for (int i = 0; i < albumIds.size(); i++) {
						albumIdArray[i] = albumIds.get(i);
					}
					final CacheEntry<List<Category>> cacheEntry = new PbSQLiteCacheEntry<List<Category>>();
					cacheEntry.setCacheKey(cacheKey);
					final Date now = new Date();
					cacheEntry.setCreationDate(now);
					cacheEntry.setLastAccessedDate(now);
					try {
						putCacheEntry(database, cacheEntry, albumIdArray);
					} catch (CacheException e) {
						transactionSuccessful = false;
					}
				}
				if (transactionSuccessful) {
					// Set only when every category and the cache entry were written; without this
					// call endTransaction rolls all of them back.
					database.setTransactionSuccessful();
				}
			} catch(Exception e) {
				// Swallowed; the transaction is ended below.
			} finally {
				// Runs on every path, so the transaction is always ended and the database
				// released.
				database.endTransaction();
				closeDatabase();
				if (logger.isDebugEnabled()) {
					logger.debug("put() transaction ended");
				}
			}
		}
	}

	@Override
	public CacheResult<List<Category>>  get(CacheKey cacheKey) {
		CacheResult<List<Category>> cacheResult = null;
		boolean isCacheEntryExpired = false;
		// Everything up to building the result runs under the class-wide lock, including opening
		// and closing the database.
		synchronized(LOCK_GET) {
			List<Category> categories = null;
			String selection = cacheKey.toString();
			String selectString = getQuerySelection(selection);
			// The query is the shared select from CacheDataSource followed by the selection built
			// from the key's string form.
			String queryString = getQueryStringWithoutSelection() + selectString;
			Map<Long, List<Category>> subCategoryMap = new HashMap<Long, List<Category>>();
			SQLiteDatabase database = openDatabase();
			Cursor cursor = database.rawQuery(queryString, null);
			try {
				// No rows leaves categories null, so the method returns null rather than an empty
				// result.
				if (cursor.moveToFirst() && cursor.getCount() > 0) {
					categories = new ArrayList<Category>();
					// Expiry is read once, from the first row, and applies to the whole list.
					isCacheEntryExpired = getIsCacheEntryExpired(cursor);
					do {
						Category mainCategory = cursorToCategory(cursor);
						// Rows with a positive parent id are grouped by parent; e.g. rows 1
						// (parent 0), 5 and 6 (parent 1) give top level [1] and map {1: [5, 6]}.
						if (mainCategory.getParentId() > 0) {
							List<Category> subCategories = subCategoryMap.get(mainCategory.getParentId());
							if (subCategories == null) {
								subCategories = new ArrayList<Category>();
							}
							subCategories.add(mainCategory);
							subCategoryMap.put(mainCategory.getParentId(), subCategories);
						} else {
							categories.add(mainCategory);
						}
					} while (cursor.moveToNext());
					// Attaches each group to its parent; a group whose parent is not among the
					// top-level rows is dropped from the result.
					for (Category category : categories) {
						List<Category> subCategories = subCategoryMap.get(category.getId());
						if (subCategories != null) {
							category.setSubCategories(subCategories);
						}
					}
					// Since the data has been retrieved, update the accessed time to now.
					updateLastAccessedDate(cacheKey.toString());
						
				}
			} finally {
				// always close the cursor
				cursor.close();
				// Closed in finally, so a failed read or last-access update still releases the
				// database.
				closeDatabase();
			}
			if (categories != null) {
				cacheResult = new CacheResult<List<Category>>(categories, isCacheEntryExpired);
			}
		}
		return cacheResult;
	}
	
	/**
	 * Stores a single category in the database
	 * @param database
	 * @param category
	 */
	private void putCategory(SQLiteDatabase database, Category category) {
		// Writes one row keyed by category id; CONFLICT_REPLACE overwrites a row with the same id,
		// so a category listed twice, or already stored under another key, keeps the values
		// written last.
		ContentValues values = new ContentValues();
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_ID, category.getId());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_PARENT_ID, category.getParentId());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_SEARCH_TERM, category.getSearchTerm());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_THUMB_URL, category.getThumbUrl());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_CATEGORY_NAME, category.getCategoryName());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_DESCRIPTION, category.getDescription());
		values.put(CategorySQLiteHelper.CATEGORIES_COLUMN_FILE_URL, category.getFileUrl());
		database.insertWithOnConflict(CategorySQLiteHelper.TABLE_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Moves the cursor's information into a category object
	 * @param cursor
	 * @return
	 */
	private Category cursorToCategory(Cursor cursor) {
		// Reads each column by name. Parent id, search term and description are copied only when
		// non-null, leaving the Category's own defaults otherwise; the other columns are read
		// unconditionally.
		Category category = new Category();
		category.setId(cursor.getLong(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_ID)));
		if (!cursor.isNull(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_PARENT_ID))) {
			category.setParentId(cursor.getLong(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_PARENT_ID)));
		}
		if (!cursor.isNull(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_SEARCH_TERM))) {
			category.setSearchTerm(cursor.getString(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_SEARCH_TERM)));
		}
		category.setCategoryName(cursor.getString(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_CATEGORY_NAME)));
		if (!cursor.isNull(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_DESCRIPTION))) {
			category.setDescription(cursor.getString(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_DESCRIPTION)));
		}
		category.setFileUrl(cursor.getString(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_FILE_URL)));
		category.setThumbUrl(cursor.getString(cursor.getColumnIndex(CategorySQLiteHelper.CATEGORIES_COLUMN_THUMB_URL)));
		return category;
	}
}
