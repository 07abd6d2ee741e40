/*
 * Defines the one-table SQLite schema behind the pending-uploads queue and hands out a single
 * shared open helper for it. Each row holds an autoincrement id, a unique non-null file path and
 * an integer status that is a STATUS ordinal. onCreate builds the table when the database is first
 * created, and onUpgrade is empty at version 1.
 */
package com.bellazo.android.gifmaker.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper
 *
 */
public class GifMakerSQLiteHelper extends SQLiteOpenHelper {

	public enum STATUS {
		CREATING, PENDING_UPLOAD, UPLOADING;
		public boolean isCreated() {
			// Every state after CREATING counts as created, so both PENDING_UPLOAD and UPLOADING
			// return true.
			return !this.equals(CREATING);
		}
	}

	private static final String DATABASE_NAME = "gifmaker.db";
	/**
	 * Changing this value makes SQLiteOpenHelper call onUpgrade with the old and new versions when
	 * it opens an existing database.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_PENDING_UPLOADS = "pending_uploads";
	public static final String PENDING_UPLOADS_COLUMN_ID = "_id";
	public static final String PENDING_UPLOADS_COLUMN_FILE_PATH = "file_path";
	public static final String PENDING_UPLOADS_COLUMN_STATUS = "status";

	private static final String TABLE_PENDING_UPLOADS_CREATE =
			"create table " + TABLE_PENDING_UPLOADS + "(" +
					PENDING_UPLOADS_COLUMN_ID + " integer primary key autoincrement, " +
					PENDING_UPLOADS_COLUMN_FILE_PATH + " text not null unique" +
					", " + PENDING_UPLOADS_COLUMN_STATUS + " integer" +
					");";

	private static final Object LOCK_GETINSTANCE = new Object() {
	};

	private static GifMakerSQLiteHelper instance;

	private GifMakerSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static GifMakerSQLiteHelper getInstance(Context context) {
		synchronized (LOCK_GETINSTANCE) {
			if (instance == null) {
				instance = new GifMakerSQLiteHelper(context);
			}
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_PENDING_UPLOADS_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
