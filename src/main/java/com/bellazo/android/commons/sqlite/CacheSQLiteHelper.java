/*
 * Base SQLiteOpenHelper that builds the cache and cache_ref tables shared by every cache. Each
 * subclass supplies the database name, version, and the data table and id column that cache_ref
 * points to. The schema is created in onCreate and rebuilt in onUpgrade. Foreign keys are switched
 * on in onOpen so deleting a cache row cascades to its links.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public abstract class CacheSQLiteHelper extends SQLiteOpenHelper {

	Logger logger = LoggerFactory.getLogger(CacheSQLiteHelper.class);

	// added to the subclass's database version
	private static final int CACHE_DATABASE_VERSION_OFFSET = 1;

	public static final String TABLE_CACHE = "cache";
	public static final String TABLE_CACHE_REF = "cache_ref";

	public static final String CACHE_COLUMN_ID = "_id";
	public static final String CACHE_COLUMN_KEY = "cache_key";
	public static final String CACHE_COLUMN_CREATION_DATE = "creation_date";
	public static final String CACHE_COLUMN_LAST_ACCESS_DATE = "access_date";
	public static final String CACHE_COLUMN_EXPIRED = "expired";
	public static final String CACHE_REF_COLUMN_CACHE_ID = "cache_id";
	public static final String CACHE_REF_COLUMN_DATA_ID = "data_id";

	public static final String[] ALL_CACHE_COLUMNS = {CACHE_COLUMN_ID,
			CACHE_COLUMN_KEY, CACHE_COLUMN_CREATION_DATE,
			CACHE_COLUMN_LAST_ACCESS_DATE, CACHE_COLUMN_EXPIRED};
	
	/**
	 * The key column is unique, which lets CacheDataSource find, replace and update an entry by
	 * key alone. The two datetime columns hold epoch milliseconds written by CacheDataSource.
	 */
	private static final String TABLE_CACHE_CREATE = "create table "
			+ TABLE_CACHE + "(" + CACHE_COLUMN_ID
			+ " integer primary key autoincrement, "

			+ CACHE_COLUMN_KEY + " text not null unique, "

			+ CACHE_COLUMN_CREATION_DATE + " datetime not null, "

			+ CACHE_COLUMN_LAST_ACCESS_DATE + " datetime not null, "

			+ CACHE_COLUMN_EXPIRED + " integer);";

	private String cacheDataTableName;
	private String cacheDataIdColumn;

	protected CacheSQLiteHelper(
			Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String cacheDataTableName, String cacheDataIdColumn) {

		// A subclass version of 2 is passed to SQLite as 3.
		super(context, name, factory, CACHE_DATABASE_VERSION_OFFSET + version);
		this.cacheDataTableName = cacheDataTableName;
		this.cacheDataIdColumn = cacheDataIdColumn;
	}

	public String getCacheDataTableName() {
		return cacheDataTableName;
	}

	public String getCacheDataIdColumn() {
		return cacheDataIdColumn;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		database.execSQL(TABLE_CACHE_CREATE);
		createCacheRefTable(database);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The cascade on cache_ref and the orphan sweep in CacheDataSource.delete only work with
		// foreign keys enforced on a writable handle.
		if (!db.isReadOnly()) {
			// enforce the relational constraints in SQLite
			db.execSQL("PRAGMA foreign_keys=ON");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates only the cache and link tables, so every entry is lost on upgrade;
		// the subclass data table is not touched here.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE_REF);
		db.execSQL(TABLE_CACHE_CREATE);
		createCacheRefTable(db);
	}

	private void createCacheRefTable(SQLiteDatabase db) {
		// The unique pair keeps one link per cache/data combination, which putCacheEntry's
		// CONFLICT_IGNORE inserts rely on. The cascade removes links whenever their cache row is
		// deleted.
		db.execSQL("create table "
				+ TABLE_CACHE_REF + "("
				+ CACHE_REF_COLUMN_CACHE_ID + " integer not null, "
				+ CACHE_REF_COLUMN_DATA_ID + " integer not null, "
				+ "foreign key(" + CACHE_REF_COLUMN_CACHE_ID + ") references " + TABLE_CACHE + "(" + CACHE_COLUMN_ID + ") on delete cascade, "
				+ "foreign key(" + CACHE_REF_COLUMN_DATA_ID + ") references " + cacheDataTableName + "(" + cacheDataIdColumn + "), "
				+ "unique(" + CACHE_REF_COLUMN_CACHE_ID + ", " + CACHE_REF_COLUMN_DATA_ID + ")" 
				+ ");");
	}
}
