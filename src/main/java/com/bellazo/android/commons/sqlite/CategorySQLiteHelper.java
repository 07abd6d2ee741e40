/*
 * Defines the schema of the category cache database and provides one shared helper for it. The
 * categories table holds one row per category, keyed by its id; parent id and description may be
 * null, and the other text columns may not. onCreate and onUpgrade call the superclass first and
 * then either create this table or drop and recreate it.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public class CategorySQLiteHelper extends CacheSQLiteHelper {
	// Constants.
	
	// Database related - main information
	public static final String DATABASE_NAME = "categories.db";
	/**
	 * Raising this makes the platform call onUpgrade, which drops the table and loses every cached
	 * category.
	 */
	public static final int DATABASE_VERSION = 1;
	
	// Categories Table
	public static final String TABLE_CATEGORIES = "categories";
	
	public static final String CATEGORIES_COLUMN_ID = "category_id";
	public static final String CATEGORIES_COLUMN_PARENT_ID = "category_parent_id";
	public static final String CATEGORIES_COLUMN_SEARCH_TERM = "category_search_term";	
	public static final String CATEGORIES_COLUMN_CATEGORY_NAME = "category_name";
	public static final String CATEGORIES_COLUMN_DESCRIPTION = "category_description";
	public static final String CATEGORIES_COLUMN_FILE_URL = "category_file_url";
	public static final String CATEGORIES_COLUMN_THUMB_URL = "category_thumb_url";
	
	/**
	 * Lists the columns in the same order as the create statement.
	 */
	public static final String[] ALL_CATEGORY_COLUMNS = { 
		CATEGORIES_COLUMN_ID,
		CATEGORIES_COLUMN_PARENT_ID, 
		CATEGORIES_COLUMN_SEARCH_TERM,
		CATEGORIES_COLUMN_CATEGORY_NAME,
		CATEGORIES_COLUMN_DESCRIPTION,
		CATEGORIES_COLUMN_FILE_URL,
		CATEGORIES_COLUMN_THUMB_URL
	};

	// Database creation SQL statements
	private static final String TABLE_CATEGORIES_CREATE =
		"create table " + TABLE_CATEGORIES
		+ "(" 
		// Start with unique id for each category
		+ CATEGORIES_COLUMN_ID + " integer primary key, "
		+ CATEGORIES_COLUMN_PARENT_ID + " integer, "
		+ CATEGORIES_COLUMN_SEARCH_TERM + " text not null, "
		+ CATEGORIES_COLUMN_CATEGORY_NAME + " text not null, "
		+ CATEGORIES_COLUMN_DESCRIPTION + " text, "
		+ CATEGORIES_COLUMN_FILE_URL + " text not null, "
		+ CATEGORIES_COLUMN_THUMB_URL + " text not null "
		+ ");";
	
	private static CategorySQLiteHelper instance = null;
	
	Logger logger = LoggerFactory.getLogger(AlbumSQLiteHelper.class);
	
    private CategorySQLiteHelper(Context context) {
        // Also hands the table name and id column to CacheSQLiteHelper.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, TABLE_CATEGORIES, CATEGORIES_COLUMN_ID);
    }

	/**
	 * Returns the singleton instance of the CategorySQLiteHelper class
	 * @param context
	 * @return
	 */
	public static synchronized CategorySQLiteHelper getInstance(Context context) {
		// The method is synchronized, so concurrent first calls build only one helper; the context
		// from later calls is ignored.
		if (instance == null) {
			instance = new CategorySQLiteHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		super.onCreate(database);
		database.execSQL(TABLE_CATEGORIES_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (logger.isDebugEnabled()) {
			logger.debug("Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
		}
		super.onUpgrade(database, oldVersion, newVersion);
		// Dropping first lets the recreate succeed whatever schema the old version had.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
		database.execSQL(TABLE_CATEGORIES_CREATE);
	}
}
