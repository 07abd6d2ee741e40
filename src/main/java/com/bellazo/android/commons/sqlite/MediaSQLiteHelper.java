/*
 * Defines and builds the local SQLite schema for cached media in media.db: one main media table
 * keyed by an autoincrement _id, plus three side tables (stats, link codes and supplemental
 * key/value pairs) whose _id column references media._id with on delete cascade. Callers get the
 * one shared helper through getInstance, and the private constructor hands the database name,
 * version, main table and its id column to CacheSQLiteHelper. onCreate runs the parent's creation
 * step and then creates the four tables. onUpgrade runs the parent's upgrade step, drops all four
 * tables and recreates them empty.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public class MediaSQLiteHelper extends CacheSQLiteHelper {
	Logger logger = LoggerFactory.getLogger(MediaSQLiteHelper.class);

	public static final String TABLE_MEDIA = "media";
	public static final String MEDIA_COLUMN_ID = "_id";
	public static final String MEDIA_COLUMN_MEDIA_ID = "media_id";
	public static final String MEDIA_COLUMN_OWNER_ID = "media_owner_id";
	public static final String MEDIA_COLUMN_TITLE = "media_title";
	public static final String MEDIA_COLUMN_FILE_URL = "media_file_url";
	public static final String MEDIA_COLUMN_THUMB_URL = "media_thumb_url";
	public static final String MEDIA_COLUMN_CREATION_DATE = "media_creation_date";
	public static final String MEDIA_COLUMN_ALBUM_ID = "media_album_id";
	/**
	 * Both media_id and media_owner_id must be non-null text. Autoincrement makes SQLite hand out
	 * _id values that are never reused after a delete, so side-table rows cannot be matched to a
	 * later, unrelated media row.
	 */
	private static final String TABLE_MEDIA_CREATE = "create table " + TABLE_MEDIA
			+ "(" + MEDIA_COLUMN_ID + " integer primary key autoincrement, " +
					MEDIA_COLUMN_MEDIA_ID + " text not null, " +
					MEDIA_COLUMN_OWNER_ID + " text not null, " +
					MEDIA_COLUMN_TITLE + " text, " +
					MEDIA_COLUMN_FILE_URL + " text, " +
					MEDIA_COLUMN_THUMB_URL + " text, " +
					MEDIA_COLUMN_CREATION_DATE + " datetime, " +
					MEDIA_COLUMN_ALBUM_ID + " long" +
					");";
	
	public static final String TABLE_MEDIA_STATS = "media_stats";
	public static final String MEDIA_STATS_COLUMN_ID = "_id";
	public static final String MEDIA_STATS_COLUMN_LIKES_COUNT = "likes_count";
	public static final String MEDIA_STATS_COLUMN_COMMENTS_COUNT = "comments_count";
	public static final String MEDIA_STATS_COLUMN_VIEW_COUNT = "view_count";
	/**
	 * _id is both primary key and foreign key, so each media row has at most one stats row.
	 * Deleting the media row deletes its stats row through the cascade.
	 */
	private static final String TABLE_MEDIA_STATS_CREATE = "create table " + TABLE_MEDIA_STATS
			+ "(" + MEDIA_STATS_COLUMN_ID + " integer primary key, " +
					MEDIA_STATS_COLUMN_LIKES_COUNT + " integer " + ", " +
					MEDIA_STATS_COLUMN_COMMENTS_COUNT + " integer, " +
					MEDIA_STATS_COLUMN_VIEW_COUNT + " integer, " +
			        "foreign key(" + MEDIA_STATS_COLUMN_ID + ") references " + TABLE_MEDIA + "(" + MEDIA_COLUMN_ID + ") on delete cascade);";

	public static final String TABLE_MEDIA_LINK_CODES = "media_link_codes";
	public static final String MEDIA_LINK_CODES_COLUMN_ID = "_id";
	public static final String MEDIA_LINK_CODES_COLUMN_DETAIL_URL = "detail_url";
	public static final String MEDIA_LINK_CODES_COLUMN_IMAGE_URL = "image_url";
	public static final String MEDIA_LINK_CODES_COLUMN_HTML_INCLUDE = "html_include";
	public static final String MEDIA_LINK_CODES_COLUMN_BB_CODE_INCLUDE = "bb_code_include";
	/**
	 * Like the stats table, _id is the primary key here, giving at most one row of link codes per
	 * media row, removed together with its parent.
	 */
	private static final String TABLE_MEDIA_LINK_CODES_CREATE = "create table " + TABLE_MEDIA_LINK_CODES
			+ "(" + MEDIA_LINK_CODES_COLUMN_ID + " integer primary key, " +
					MEDIA_LINK_CODES_COLUMN_DETAIL_URL + " text, " +
					MEDIA_LINK_CODES_COLUMN_IMAGE_URL + " text, " +
					MEDIA_LINK_CODES_COLUMN_HTML_INCLUDE + " text, " +
					MEDIA_LINK_CODES_COLUMN_BB_CODE_INCLUDE + " text, " +
			        "foreign key(" + MEDIA_LINK_CODES_COLUMN_ID + ") references " + TABLE_MEDIA + "(" + MEDIA_COLUMN_ID + ") on delete cascade);";
	
	public static final String TABLE_MEDIA_SUPPLEMENTAL = "media_supplemental";
	public static final String MEDIA_SUPPLEMENTAL_COLUMN_ID = "_id";
	public static final String MEDIA_SUPPLEMENTAL_COLUMN_KEY = "key";
	public static final String MEDIA_SUPPLEMENTAL_COLUMN_VALUE = "value";
	/**
	 * _id is not a key here, so one media row can own any number of key/value rows, duplicate keys
	 * included. Key and value must both be non-null.
	 */
	private static final String TABLE_MEDIA_SUPPLEMENTAL_CREATE = "create table " + TABLE_MEDIA_SUPPLEMENTAL
			+ "(" + MEDIA_SUPPLEMENTAL_COLUMN_ID + " integer" + ", " +
					MEDIA_SUPPLEMENTAL_COLUMN_KEY + " text not null, " +
					MEDIA_SUPPLEMENTAL_COLUMN_VALUE + " text not null, " +
			        "foreign key(" + MEDIA_SUPPLEMENTAL_COLUMN_ID + ") references " + TABLE_MEDIA + "(" + MEDIA_COLUMN_ID + ") on delete cascade);";

	public static final String DATABASE_NAME = "media.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in the
	 * file. Here that erases every cached row.
	 */
	public static final int DATABASE_VERSION = 1;

	private static MediaSQLiteHelper instance = null;

	/**
	 * Synchronized so two threads making the first call cannot each build a helper. Only the first
	 * call's context is used; later contexts are ignored.
	 */
	public static synchronized MediaSQLiteHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MediaSQLiteHelper(context);
		}
		return instance;
	}

	private MediaSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, TABLE_MEDIA, MEDIA_COLUMN_ID);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The parent's creation step runs before the media tables, so whatever it sets up already
		// exists when they are made.
		super.onCreate(database);
		database.execSQL(TABLE_MEDIA_CREATE);
		// The three child tables follow the media table that their foreign keys name.
		database.execSQL(TABLE_MEDIA_STATS_CREATE);
		database.execSQL(TABLE_MEDIA_LINK_CODES_CREATE);
		database.execSQL(TABLE_MEDIA_SUPPLEMENTAL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The message is only built when debug logging is on, which saves the string concatenation
		// otherwise.
		if (logger.isDebugEnabled()) logger.debug("Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		super.onUpgrade(database, oldVersion, newVersion);
		// There is no migration path: any version change drops every table and recreates it empty,
		// whatever the old version number.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA_STATS);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA_LINK_CODES);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA_SUPPLEMENTAL);
		database.execSQL(TABLE_MEDIA_CREATE);
		database.execSQL(TABLE_MEDIA_STATS_CREATE);
		database.execSQL(TABLE_MEDIA_LINK_CODES_CREATE);
		database.execSQL(TABLE_MEDIA_SUPPLEMENTAL_CREATE);
	}
	

}
