/*
 * Stores the app's per-image bookkeeping in one SQLite database: a main gallery table of usage
 * counters, EXIF date and position, cloud URL and active flag keyed by file path, plus album,
 * trash, vault, cloud-backup and watchface tables. Most write methods first run a check query on
 * the path or name they are given, close that read handle, then open a writable one for the insert
 * or update and close it again in a finally block. Several methods chain: adding a gallery row
 * reads the cloud table for an existing backup URL, recording a cloud backup writes that URL back
 * into the gallery row, and renaming a gallery path also renames the matching cloud row. Most
 * failures are caught and logged, so callers see false, an empty list or a default value rather
 * than an exception. The upgrade hook carries vault, trash, cloud and gallery rows through
 * temporary tables while the whole schema is dropped and rebuilt.
 */
package com.bellazo.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bellazo.android.helper.SmartExifData;
import com.bellazo.android.helper.SmartExifInterface;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.AlbumDlogDtype;
import com.bellazo.android.pojo.CloudData;
import com.bellazo.android.pojo.HiddenImageDtype;
import com.bellazo.android.pojo.VaultAlbumWise;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper subclass, the database file is opened lazily on the first
 * getReadableDatabase or getWritableDatabase call, and onCreate runs then if the file is new. The
 * column-name constants below are used both by the CREATE strings and by every query, so a renamed
 * constant changes the schema and all lookups together.
 */
public class SmartDB extends SQLiteOpenHelper {

	// Temporary Table for Vault and Trash => start

	protected final String TABLE_TEMP = "TempTable";

	/**
	 * Original-path column of the temporary vault/trash table; the same string also names the
	 * original-path column of the trash and vault tables, so one name serves all three.
	 */
	protected final String IMAGE_ORIGINAL_URL = "Original_url";

	/**
	 * Album column of the temporary table; during an upgrade it receives either the vault album or
	 * the trash album, depending on the row's type.
	 */
	protected final String IMAGE_ALBUM = "ImageAlbum";

	/**
	 * Tags each temporary row as "Vault" or "Trash" so the copy-back step in onUpgrade knows which
	 * rebuilt table the row returns to.
	 */
	protected final String TYPE = "LocType";

	// Temporary Table for Vault and Trash => end

	// Temporary Table for Cloude => start

	// Table name
	protected final String TABLE_TEMP_cloude = "TempTable_cloude";

	// Column names
	protected final String TEMP_CLOUD_ORIGINAL_URL = "Original_url_cloude";
	/**
	 * The temporary cloud columns mirror CloudTable: the original-URL column takes the main image
	 * path, the image column the cloud URL, the album column the album id and the id column the
	 * user id.
	 */
	protected final String TEMP_CLOUD_ALBUM = "ImageAlbum_cloude";
	protected final String TEMP_CLOUD_IMAGE = "Image_temp_cloude";
	protected final String TEMP_CLOUD_ID = "ImageID_cloude";

	// Temporary Table for Cloude => end

	// Temporary Table for Smart Gallery => start

	// Table name
	protected final String TABLE_TEMP_SMARTGALLERY = "TempTable_smartGallery";

	// Column names
	protected final String TEMP_IMAGE_URL = "tempTable_imageUrl";
	/**
	 * Every temporary gallery column is TEXT, including the total count; values are copied as
	 * strings and become integers again when written back into the INTEGER column of the main
	 * table, through SQLite type affinity.
	 */
	protected final String TEMP_IMAGE_DATE = "TempImage_date";
	protected final String TEMP_IMAGE_VISIBLE_COUNTER = "Temp_image_visible_counter";
	protected final String TEMP_IMAGE_EDIT_COUNTER = "Temp_image_edit_counter";
	protected final String TEMP_IMAGE_SHARE_COUNTER = "Temp_image_sahre_counter";
	protected final String TEMP_IMAGE_TOTAL_COUNT = "Temp_total_counter";
	protected final String TEMP_IMAGE_LAT = "Temp_lat";
	protected final String TEMP_IMAGE_LONG = "Temp_long";
	protected final String TEMP_IMAGE_CLOUD_URL = "Temp_cloudeUrl";
	protected final String TEMP_IMAGE_IS_ACTIVE = "Temp_isActive";

	// Temporary Table for Smart Gallery => end

	private final String TAG = "SmartDB";

	/**
	 * Main gallery table: one row per media path with view, edit and share counters, their running
	 * total, EXIF date and position, the cloud URL of a backed-up copy and an active flag.
	 */
	protected final String TABLE_NAME = "AllinOne";

	protected final String IMAGE_URL = "imageurl";
	protected final String IMAGE_DATE = "imagedate";
	/**
	 * The three single-purpose counters are TEXT columns holding decimal strings; the increase
	 * methods parse them with Integer.parseInt, so a non-numeric stored value makes those methods
	 * write nothing and return false.
	 */
	protected final String IMAGE_VISIBLE_COUNTER = "imagevisiblecounter";
	protected final String IMAGE_EDIT_COUNTER = "imageeditcounter";
	protected final String IMAGE_SHARE_COUNTER = "imagesharecounter";
	/**
	 * INTEGER total: each increase method adds one to it together with its own counter, so for a
	 * row created by insertDatatoSmartGalleryTable and changed only through those methods it
	 * equals the sum of the three counters. fetchAllImageOfSmartGallery sorts by it, descending.
	 */
	protected final String IMAGE_TOTAL_COUNT = "imagetotalcounter";
	protected final String IMAGE_LAT = "imagelat";
	protected final String IMAGE_LONG = "imagelong";
	/**
	 * Set to "yes" on insert; only rows holding exactly "yes" are listed by
	 * fetchAllImageOfSmartGallery, so any other status written through
	 * updateImageISActiveMaintable hides the row without deleting it.
	 */
	protected final String IMAGE_IS_ACTIVE = "activestatus";

	/**
	 * Cloud URL of the backed-up copy: filled from CloudTable when the gallery row is created and
	 * overwritten by insertDataCloudTable through updateImageISInCloud.
	 */
	protected final String IMAGE_CLOUD_URL = "cloudid";

	/**
	 * Album table; insertAlbumToMainAlbumTable keeps at most one row per album path, while names
	 * may repeat.
	 */
	protected final String TABLE_ALBUM = "Albumtable";

	protected final String ALBUM_NAME = "Albumname";
	protected final String ALBUM_URL = "AlbumURL";

	/**
	 * Trash rows pair the path of the moved file with its original path and album;
	 * insertDatatoTrashTable deduplicates on the trash path.
	 */
	protected final String TABLE_TRASH = "TrashTable";

	protected final String TRASH_URL = "TrashUrl";
	protected final String TRASH_ORIGINAL_URL = "Original_url";
	protected final String TRASH_ALBUM = "TrashAlbum";

	/**
	 * Vault rows pair a hidden file path with its original path and album name; the album column
	 * alone defines which vault albums exist, and an original path of "NA" keeps a row out of
	 * every vault image list.
	 */
	protected final String TABLE_VAULT = "VaultTable";

	protected final String VAULT_URL = "VaultUrl";
	protected final String VAULT_ORIGINAL_URL = "Original_url";

	protected final String VAULT_ALBUM = "VaultAlbum";

	/**
	 * Cloud-backup table keyed in practice by the original image path: insertDataCloudTable skips
	 * a path that is already present.
	 */
	protected final String TABLE_CLOUD = "CloudTable";
	protected final String CLOUD_MAIN_IMAGE_URL = "cloudimageUrlMain";
	protected final String CLOUD_UID = "cloudUid";
	protected final String CLOUD_IMAGE_URL = "cloudImageURL";
	protected final String CLOUD_ALBUM_ID = "cloudAlbumId";

	protected final String TABLE_WATCHFACE = "WatchfaceTable";
	/**
	 * The watchface columns reuse the vault column strings; this works because column names only
	 * have to be unique inside one table.
	 */
	protected final String WATCHFACE_URL = "VaultUrl";

	protected final String WATCHFACE_SYNK = "VaultAlbum";

	/**
	 * Opens "pbandroid.db" at schema version 1 with the default cursor factory; the context is
	 * kept for the EXIF reader used when new gallery rows are inserted.
	 */
	public SmartDB(Context context) {
		super(context, "pbandroid.db", null, 1);

		this.context = context;
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file has no tables yet, and also called
	 * directly by onUpgrade after it drops the old tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets an INTEGER PRIMARY KEY id, which SQLite fills in automatically, so no
		// insert in this class supplies an id.
		String sqlQueryConection = "CREATE TABLE " + TABLE_ALBUM + " ("
				+ "id" + " INTEGER PRIMARY KEY," + ALBUM_NAME + " TEXT,"
				+ ALBUM_URL + " TEXT)";

		String sqlQueryConectionTrash = "CREATE TABLE " + TABLE_TRASH + " ("
				+ "id" + " INTEGER PRIMARY KEY," + TRASH_ORIGINAL_URL
				+ " TEXT," + TRASH_ALBUM + " TEXT," + TRASH_URL + " TEXT)";

		String sqlQueryConectionVault = "CREATE TABLE " + TABLE_VAULT + " ("
				+ "id" + " INTEGER PRIMARY KEY," + VAULT_ORIGINAL_URL
				+ " TEXT," + VAULT_URL + " TEXT," + VAULT_ALBUM + " TEXT)";

		String sqlQueryWatchFace = "CREATE TABLE " + TABLE_WATCHFACE + " ("
				+ "id" + " INTEGER PRIMARY KEY," + WATCHFACE_URL + " TEXT,"
				+ WATCHFACE_SYNK + " TEXT)";

		String sqlQueryCloud = "CREATE TABLE " + TABLE_CLOUD + " (" + "id"
				+ " INTEGER PRIMARY KEY," + CLOUD_MAIN_IMAGE_URL + " TEXT,"
				+ CLOUD_UID + " TEXT," + CLOUD_ALBUM_ID + " TEXT,"
				+ CLOUD_IMAGE_URL + " TEXT)";

		String sqlQueryAlbum = "CREATE TABLE " + TABLE_NAME + " (" + "id"
				+ " INTEGER PRIMARY KEY," + IMAGE_URL + " TEXT," + IMAGE_DATE
				+ " DATETIME," + IMAGE_VISIBLE_COUNTER + " TEXT,"
				+ IMAGE_EDIT_COUNTER + " TEXT," + IMAGE_SHARE_COUNTER
				+ " TEXT," + IMAGE_TOTAL_COUNT + " INTEGER," + IMAGE_LAT
				+ " TEXT," + IMAGE_LONG + " TEXT," + IMAGE_CLOUD_URL + " TEXT,"
				+ IMAGE_IS_ACTIVE + " TEXT)";

		// All six statements share one try block: if one fails, the later ones are skipped and the
		// error is only logged. Because the exception is swallowed, SQLiteOpenHelper still records
		// version 1 and will not call onCreate again for this file.
		try {
			db.execSQL(sqlQueryAlbum);
			db.execSQL(sqlQueryConection);
			db.execSQL(sqlQueryCloud);
			db.execSQL(sqlQueryConectionTrash);
			db.execSQL(sqlQueryConectionVault);
			db.execSQL(sqlQueryWatchFace);
		} catch (Exception e) {
			Logger.showInfo("DBHandler", e.toString());
		}
	}

	/**
	 * Called by SQLiteOpenHelper when the stored schema version is older than the one passed to
	 * the constructor. Rows of the vault, trash, cloud and main tables are preserved by copying
	 * them into temporary tables, dropping and recreating all six tables, then copying them back;
	 * album and watchface rows are not copied and are lost on every path of this method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
		// Logs the two version numbers so an upgrade run can be traced in the log output.
		Logger.showInfo("$$$$BODHI", "Gor previous s :: " + oldVersion);
		Logger.showInfo("$$$$BODHI", "Gor previous new :: " + newVersion);

		try {

			// The URL column of the temporary vault/trash table is named with the literal
			// "imageurl", which equals IMAGE_URL, so the inserts and reads below can address it
			// through IMAGE_URL.
			String createTemporaryTable = "CREATE TABLE " + TABLE_TEMP + " "
					+ "(" + "id" + " INTEGER PRIMARY KEY," + "imageurl"
					+ " TEXT," + IMAGE_ORIGINAL_URL + " TEXT," + IMAGE_ALBUM
					+ " TEXT," + TYPE + " TEXT)";

			// Temporary cloud table whose four data columns receive the four CloudTable columns
			// one to one.
			String createTemporaryCoude = "CREATE TABLE " + TABLE_TEMP_cloude
					+ " " + "(" + "id" + " INTEGER PRIMARY KEY,"
					+ TEMP_CLOUD_ORIGINAL_URL + " TEXT," + TEMP_CLOUD_IMAGE
					+ " TEXT," + TEMP_CLOUD_ALBUM + " TEXT," + TEMP_CLOUD_ID
					+ " TEXT)";

			// Temporary gallery table with one TEXT column for each data column of the main table.
			String createTemporarySmartGallery = "CREATE TABLE "
					+ TABLE_TEMP_SMARTGALLERY + " " + "(" + "id"
					+ " INTEGER PRIMARY KEY," + TEMP_IMAGE_URL + " TEXT,"
					+ TEMP_IMAGE_DATE + " TEXT," + TEMP_IMAGE_VISIBLE_COUNTER
					+ " TEXT," + TEMP_IMAGE_EDIT_COUNTER + " TEXT,"
					+ TEMP_IMAGE_SHARE_COUNTER + " TEXT,"
					+ TEMP_IMAGE_TOTAL_COUNT + " TEXT," + TEMP_IMAGE_LAT
					+ " TEXT," + TEMP_IMAGE_LONG + " TEXT,"
					+ TEMP_IMAGE_CLOUD_URL + " TEXT," + TEMP_IMAGE_IS_ACTIVE
					+ " TEXT)";

			// All four source tables are queried before anything is dropped; a rawQuery on a table
			// that does not exist throws, which sends control to the catch block that rebuilds an
			// empty schema.
			Cursor previousDataVault = db.rawQuery("Select * from "
					+ TABLE_VAULT, null);

			Cursor previousDataTrash = db.rawQuery("Select * from "
					+ TABLE_TRASH, null);

			Cursor previousDataCloud = db.rawQuery("Select * from "
					+ TABLE_CLOUD, null);

			Cursor previousDataSmartGallery = db.rawQuery("Select * from "
					+ TABLE_NAME, null);

			// The copy path is taken when at least one of the four tables has rows; otherwise the
			// else branch only rebuilds. Example: vault 0 rows, trash 2, cloud 0, main 0 still
			// takes the copy path, and of the four copy blocks below only the trash block runs.
			if ((previousDataVault != null && previousDataVault.getCount() > 0)
					|| (previousDataTrash != null && previousDataTrash
							.getCount() > 0)
					|| (previousDataCloud != null && previousDataCloud
							.getCount() > 0)
					|| (previousDataSmartGallery != null && previousDataSmartGallery
							.getCount() > 0)) {

				// Deleting temporary tables if exist
				String temporaryDropVaultTable = "DROP TABLE IF EXISTS "
						+ TABLE_TEMP;

				String temporaryDropCloudeTable = "DROP TABLE IF EXISTS "
						+ TABLE_TEMP_cloude;

				String temporaryDropSmartGalleryTable = "DROP TABLE IF EXISTS "
						+ TABLE_TEMP_SMARTGALLERY;

				// Dropping leftovers first lets the CREATE statements below succeed when temporary
				// tables remain from an earlier upgrade, since nothing in this method drops them
				// after the copy-back.
				db.execSQL(temporaryDropVaultTable);
				db.execSQL(temporaryDropCloudeTable);
				db.execSQL(temporaryDropSmartGalleryTable);

				db.execSQL(createTemporaryTable);
				db.execSQL(createTemporaryCoude);
				db.execSQL(createTemporarySmartGallery);

				/**
				 * Temp table for vault Check whether previous data exist if
				 * yes then loop to get data and store it to temporary table
				 */
				if (previousDataVault != null
						&& previousDataVault.getCount() > 0) {

					Logger.showInfo("$$$$BODHI",
							"Gor previous Data vault as :: "
									+ previousDataVault.getCount());

					// Declared outside the loop and reassigned for every row, so each inserted
					// temp row carries only the current row's values.
					String vaultUrl = null;
					String vaultoriginalUrl = null;
					String vaultAlbum = null;

					// Rows are visited by index: moveToPosition(i) for i from 0 to count minus 1
					// reaches every row of the cursor exactly once.
					for (int i = 0; i < previousDataVault.getCount(); i++) {
						previousDataVault.moveToPosition(i);

						vaultUrl = previousDataVault.getString(previousDataVault
								.getColumnIndex(VAULT_URL));

						vaultoriginalUrl = previousDataVault
								.getString(previousDataVault
										.getColumnIndex(VAULT_ORIGINAL_URL));

						vaultAlbum = previousDataVault
								.getString(previousDataVault
										.getColumnIndex(VAULT_ALBUM));

						Logger.showInfo("$$$$BODHI",
								"Vault previous data vaultUrl:: " + vaultUrl);

						Logger.showInfo("$$$$BODHI",
								"Vault previous data vaultoriginalUrl:: "
										+ vaultoriginalUrl);

						Logger.showInfo("$$$$BODHI",
								"Vault previous data vaultAlbum:: "
										+ vaultAlbum);

						Logger.showInfo("$$$$BODHI",
								"********** &&&& **********");

						// Inserting these data to temporary table

						ContentValues cv = new ContentValues();

						// The vault path goes into the shared URL column and the row is tagged
						// "Vault" so the copy-back sends it to the vault table.
						cv.put(IMAGE_URL, vaultUrl);
						cv.put(IMAGE_ORIGINAL_URL, vaultoriginalUrl);
						cv.put(IMAGE_ALBUM, vaultAlbum);
						cv.put(TYPE, "Vault");

						// insert returns the new row id, or -1 when it fails; the result is only
						// logged, so a failed row is left out of the rebuilt table without
						// stopping the upgrade.
						long res = db.insert(TABLE_TEMP, null, cv);

						Logger.showInfo("$$$$BODHI",
								"********** INSERT VAULT DATA INTO TEMP DONE  **********"
										+ res);
					}
				}

				/**
				 * Temp table for trash Check whether previous data exist if yes
				 * then loop to get data and store it to temporary table
				 */
				if (previousDataTrash != null
						&& previousDataTrash.getCount() > 0) {

					Logger.showInfo("$$$$BODHI",
							"Gor previous Data trash as :: "
									+ previousDataTrash.getCount());

					String TRASHUrl = null;
					String TRASHoriginalUrl = null;
					String TRASHAlbum = null;

					// Same per-row copy as the vault loop, reading the trash columns instead.
					for (int i = 0; i < previousDataTrash.getCount(); i++) {
						previousDataTrash.moveToPosition(i);

						TRASHUrl = previousDataTrash
								.getString(previousDataTrash
										.getColumnIndex(TRASH_URL));

						TRASHoriginalUrl = previousDataTrash
								.getString(previousDataTrash
										.getColumnIndex(TRASH_ORIGINAL_URL));

						TRASHAlbum = previousDataTrash
								.getString(previousDataTrash
										.getColumnIndex(TRASH_ALBUM));

						Logger.showInfo("$$$$BODHI",
								"TRASH previous data TRASHUrl:: " + TRASHUrl);

						Logger.showInfo("$$$$BODHI",
								"TRASH previous data TRASHvoriginalUrl:: "
										+ TRASHoriginalUrl);

						Logger.showInfo("$$$$BODHI",
								"TRASH previous data TRASHAlbum:: "
										+ TRASHAlbum);

						Logger.showInfo("$$$$BODHI",
								"********** &&&& **********");

						// Inserting these data to temporary table

						ContentValues cv = new ContentValues();

						cv.put(IMAGE_URL, TRASHUrl);
						cv.put(IMAGE_ORIGINAL_URL, TRASHoriginalUrl);
						cv.put(IMAGE_ALBUM, TRASHAlbum);
						// Tagged "Trash", which the copy-back treats as any value other than
						// "Vault".
						cv.put(TYPE, "Trash");

						long res = db.insert(TABLE_TEMP, null, cv);

						Logger.showInfo("$$$$BODHI",
								"********** INSERT TRASH DATA INTO TEMP DONE  **********"
										+ res);
					}
				}

				/**
				 * Temp table for cloude Check whether previous data exist if
				 * yes then loop to get data and store it to temporary cloude
				 * table
				 */
				if (previousDataCloud != null
						&& previousDataCloud.getCount() > 0) {

					Logger.showInfo("$$$$BODHI",
							"Gor previous Data cloude as :: "
									+ previousDataCloud.getCount());

					String CLOUDE_IMAGE_URL = null;
					String CLOUDE_MAIN_IMAGE_URL = null;
					String CLOUDE_ALBUM_ID = null;
					String CLOUDE_UID = null;

					// Each cloud row is read by column name, so the order of columns in CloudTable
					// does not matter for this copy.
					for (int i = 0; i < previousDataCloud.getCount(); i++) {
						previousDataCloud.moveToPosition(i);

						CLOUDE_IMAGE_URL = previousDataCloud
								.getString(previousDataCloud
										.getColumnIndex(CLOUD_IMAGE_URL));

						CLOUDE_MAIN_IMAGE_URL = previousDataCloud
								.getString(previousDataCloud
										.getColumnIndex(CLOUD_MAIN_IMAGE_URL));

						CLOUDE_ALBUM_ID = previousDataCloud
								.getString(previousDataCloud
										.getColumnIndex(CLOUD_ALBUM_ID));

						CLOUDE_UID = previousDataCloud
								.getString(previousDataCloud
										.getColumnIndex(CLOUD_UID));

						Logger.showInfo("$$$$BODHI",
								"CLouD previous data CLOUD_IMAGE_URL:: "
										+ CLOUDE_IMAGE_URL);

						Logger.showInfo("$$$$BODHI",
								"CLouD previous data CLOUD_MAIN_IMAGE_URL:: "
										+ CLOUDE_MAIN_IMAGE_URL);

						Logger.showInfo("$$$$BODHI",
								"CLouD previous data CLOUD_ALBUM_ID:: "
										+ CLOUDE_ALBUM_ID);

						Logger.showInfo("$$$$BODHI",
								"CLouD previous data CLOUD_UID:: "
										+ CLOUDE_UID);

						Logger.showInfo("$$$$BODHI",
								"********** &&&& **********");

						// Inserting these data to temporary cloud table

						ContentValues cv = new ContentValues();

						// Maps the cloud URL to the temp image column and the main path to the
						// temp original-URL column; the copy-back below reverses exactly this
						// mapping.
						cv.put(TEMP_CLOUD_IMAGE, CLOUDE_IMAGE_URL);
						cv.put(TEMP_CLOUD_ORIGINAL_URL, CLOUDE_MAIN_IMAGE_URL);
						cv.put(TEMP_CLOUD_ALBUM, CLOUDE_ALBUM_ID);
						cv.put(TEMP_CLOUD_ID, CLOUDE_UID);

						long res = db.insert(TABLE_TEMP_cloude, null, cv);

						Logger.showInfo("$$$$BODHI",
								"********** INSERT CLOUDE DATA INTO TEMP CLOUDE  **********"
										+ res);
					}

				}

				/**
				 * Temp table for smart gallery Check whether previous data
				 * exist if yes then loop to get data and store it to temporary
				 * smart gallery table
				 */
				if (previousDataSmartGallery != null
						&& previousDataSmartGallery.getCount() > 0) {

					Logger.showInfo("$$$$BODHI",
							"Gor previous Data smartgallery as :: "
									+ previousDataSmartGallery.getCount());

					String IMAGE_URLALL = null;
					String IMAGE_DATEALL = null;
					String IMAGE_VISIBLE_COUNTERALL = null;
					String IMAGE_EDIT_COUNTERALL = null;
					String IMAGE_SHARE_COUNTERALL = null;
					String IMAGE_TOTAL_COUNTALL = null;
					String IMAGE_LATALL = null;
					String IMAGE_LONGALL = null;
					String IMAGE_IS_ACTIVEALL = null;
					String IMAGE_CLOUD_URLALL = null;

					// Every main-table column is read with getString, so the INTEGER total turns
					// into text such as "8" in the temp table, and null cells stay null.
					for (int i = 0; i < previousDataSmartGallery.getCount(); i++) {
						previousDataSmartGallery.moveToPosition(i);

						IMAGE_URLALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_URL));

						IMAGE_DATEALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_DATE));

						IMAGE_VISIBLE_COUNTERALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_VISIBLE_COUNTER));

						IMAGE_EDIT_COUNTERALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_EDIT_COUNTER));

						IMAGE_SHARE_COUNTERALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_SHARE_COUNTER));

						IMAGE_TOTAL_COUNTALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_TOTAL_COUNT));

						IMAGE_LATALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_LAT));

						IMAGE_LONGALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_LONG));

						IMAGE_IS_ACTIVEALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_IS_ACTIVE));

						IMAGE_CLOUD_URLALL = previousDataSmartGallery
								.getString(previousDataSmartGallery
										.getColumnIndex(IMAGE_CLOUD_URL));

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data IMAGE_URL:: "
										+ IMAGE_URLALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data IMAGE_DATE:: "
										+ IMAGE_DATEALL);

						Logger.showInfo(
								"$$$$BODHI",
								"SMARTGALLERY previous data IMAGE_VISIBLE_COUNTER:: "
										+ IMAGE_VISIBLE_COUNTERALL);

						Logger.showInfo(
								"$$$$BODHI",
								"SMARTGALLERY previous data IMAGE_EDIT_COUNTER:: "
										+ IMAGE_EDIT_COUNTERALL);

						Logger.showInfo(
								"$$$$BODHI",
								"SMARTGALLERY previous data shareCounter:: "
										+ IMAGE_SHARE_COUNTERALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data totalCount:: "
										+ IMAGE_TOTAL_COUNTALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data imageLat:: "
										+ IMAGE_LATALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data imageLong:: "
										+ IMAGE_LONGALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data isActive:: "
										+ IMAGE_IS_ACTIVEALL);

						Logger.showInfo("$$$$BODHI",
								"SMARTGALLERY previous data cloudeUrl:: "
										+ IMAGE_CLOUD_URLALL);

						Logger.showInfo("$$$$BODHI",
								"********** &&&& **********");

						// Inserting these data to temporary Smart Gallery table

						ContentValues cv = new ContentValues();

						// One temp column per main column, keeping each value's meaning while all
						// of them are stored as TEXT.
						cv.put(TEMP_IMAGE_URL, IMAGE_URLALL);
						cv.put(TEMP_IMAGE_DATE, IMAGE_DATEALL);
						cv.put(TEMP_IMAGE_VISIBLE_COUNTER,
								IMAGE_VISIBLE_COUNTERALL);
						cv.put(TEMP_IMAGE_EDIT_COUNTER, IMAGE_EDIT_COUNTERALL);
						cv.put(TEMP_IMAGE_SHARE_COUNTER,
								IMAGE_SHARE_COUNTERALL);
						cv.put(TEMP_IMAGE_TOTAL_COUNT, IMAGE_TOTAL_COUNTALL);
						cv.put(TEMP_IMAGE_LAT, IMAGE_LATALL);
						cv.put(TEMP_IMAGE_LONG, IMAGE_LONGALL);
						cv.put(TEMP_IMAGE_CLOUD_URL, IMAGE_CLOUD_URLALL);
						cv.put(TEMP_IMAGE_IS_ACTIVE, IMAGE_IS_ACTIVEALL);

						long res = db.insert(TABLE_TEMP_SMARTGALLERY, null, cv);

						Logger.showInfo("$$$$BODHI",
								"********** INSERT smartgallery DATA INTO smartgallery DONE  **********"
										+ res);
					}

				}

				// Deleting table if exist
				String vaultDroHomeTable = "DROP TABLE IF EXISTS "
						+ TABLE_NAME;

				String vaultDroAlbumTable = "DROP TABLE IF EXISTS "
						+ TABLE_ALBUM;

				String vaultDropCloudTable = "DROP TABLE IF EXISTS "
						+ TABLE_CLOUD;

				String vaultDroTrashTable = "DROP TABLE IF EXISTS "
						+ TABLE_TRASH;

				String vaultDroVaultTable = "DROP TABLE IF EXISTS "
						+ TABLE_VAULT;

				String vaultDroWatchlistTable = "DROP TABLE IF EXISTS "
						+ TABLE_WATCHFACE;

				// The six originals are dropped only after all four copies into the temp tables
				// have finished; onCreate then recreates them empty with the current schema.
				db.execSQL(vaultDroHomeTable);
				db.execSQL(vaultDroAlbumTable);
				db.execSQL(vaultDropCloudTable);
				db.execSQL(vaultDroTrashTable);
				db.execSQL(vaultDroVaultTable);
				db.execSQL(vaultDroWatchlistTable);

				onCreate(db);

				/**
				 * Get data from temporary table for vault and trash back
				 */
				Cursor backUpCursor = db.rawQuery("Select * from " + TABLE_TEMP,
						null);

				// Check whether data exist or not into temporary table
				if (backUpCursor != null && backUpCursor.getCount() > 0) {

					// Looping and get data one by one from temporary
					for (int i = 0; i < backUpCursor.getCount(); i++) {

						// The id column is never copied back, so SQLite assigns new ids to the
						// restored rows in the order of the temp rows.
						backUpCursor.moveToPosition(i);

						// Rows tagged "Vault", compared ignoring case, return to the vault table
						// and all others go to trash; since only "Vault" and "Trash" are written
						// above, the else branch receives exactly the former trash rows.
						if (backUpCursor.getString(
								backUpCursor.getColumnIndex(TYPE))
								.equalsIgnoreCase("Vault")) {

							// Inserting these data to original vault table
							ContentValues cv = new ContentValues();

							cv.put(VAULT_URL, backUpCursor

							.getString(backUpCursor
									.getColumnIndex(IMAGE_URL)));

							cv.put(VAULT_ORIGINAL_URL, backUpCursor
									.getString(backUpCursor
											.getColumnIndex(IMAGE_ORIGINAL_URL)));

							cv.put(VAULT_ALBUM, backUpCursor
									.getString(backUpCursor
											.getColumnIndex(IMAGE_ALBUM)));

							long res = db.insert(TABLE_VAULT, null, cv);

							Logger.showInfo(
									"$$$$BODHI",
									"^^^^^^^^^ After create new fresh db inserting data back to vault "
											+ res);

						} else {

							// Inserting these data to trash table
							ContentValues cv = new ContentValues();

							// Temp URL, original URL and album are written back to the trash
							// columns of the same meaning.
							cv.put(TRASH_URL, backUpCursor
									.getString(backUpCursor
											.getColumnIndex(IMAGE_URL)));

							cv.put(TRASH_ORIGINAL_URL, backUpCursor
									.getString(backUpCursor
											.getColumnIndex(IMAGE_ORIGINAL_URL)));

							cv.put(TRASH_ALBUM, backUpCursor
									.getString(backUpCursor
											.getColumnIndex(IMAGE_ALBUM)));

							long res = db.insert(TABLE_TRASH, null, cv);

							Logger.showInfo(
									"$$$$BODHI",
									"^^^^^^^^^ After create new fresh db inserting data back to trash "
											+ res);
						}
					}

				}

				/**
				 * Get data from temporary table for cloud back
				 */
				backUpCursor = db.rawQuery("SELECT * FROM " + TABLE_TEMP_cloude,
						null);

				// Check whether data exist or not into temporary table
				if (backUpCursor != null && backUpCursor.getCount() > 0) {

					// Looping and get data one by one from temporary
					for (int i = 0; i < backUpCursor.getCount(); i++) {

						backUpCursor.moveToPosition(i);

						ContentValues valuesback = new ContentValues();

						// The four temp cloud columns are written back to the cloud columns they
						// were read from, restoring each row's original pairing.
						valuesback.put(CLOUD_IMAGE_URL, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_CLOUD_IMAGE)));

						valuesback.put(CLOUD_MAIN_IMAGE_URL, backUpCursor

						.getString(backUpCursor
								.getColumnIndex(TEMP_CLOUD_ORIGINAL_URL)));

						valuesback.put(CLOUD_ALBUM_ID, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_CLOUD_ALBUM)));

						valuesback.put(CLOUD_UID, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_CLOUD_ID)));

						long result = db.insert(TABLE_CLOUD, null, valuesback);

						Logger.showInfo(
								"$$$$BODHI",
								"^^^^^^^^^ After create new fresh db inserting data back to cloud "
										+ result);

					}
				}

				/**
				 * Get data from temporary table for smart gallery back
				 */
				backUpCursor = db.rawQuery("SELECT * FROM "
						+ TABLE_TEMP_SMARTGALLERY, null);

				// Check whether data exist or not into temporary table
				if (backUpCursor != null && backUpCursor.getCount() > 0) {

					// Looping and get data one by one from temporary
					for (int i = 0; i < backUpCursor.getCount(); i++) {

						backUpCursor.moveToPosition(i);

						ContentValues valuesback = new ContentValues();

						// Each gallery field returns to the main column it came from.
						valuesback.put(IMAGE_URL, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_URL)));

						valuesback.put(IMAGE_DATE, backUpCursor

						.getString(backUpCursor
								.getColumnIndex(TEMP_IMAGE_DATE)));

						valuesback.put(IMAGE_VISIBLE_COUNTER, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_VISIBLE_COUNTER)));

						valuesback.put(IMAGE_EDIT_COUNTER, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_EDIT_COUNTER)));

						valuesback.put(IMAGE_SHARE_COUNTER, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_SHARE_COUNTER)));

						// The total arrives as text here; the INTEGER affinity of the target
						// column stores numeric text such as "8" as the integer 8, so numeric
						// sorting on it keeps working.
						valuesback.put(IMAGE_TOTAL_COUNT, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_TOTAL_COUNT)));

						valuesback.put(IMAGE_LAT, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_LAT)));

						valuesback.put(IMAGE_LONG, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_LONG)));

						valuesback.put(IMAGE_CLOUD_URL, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_CLOUD_URL)));

						valuesback.put(IMAGE_IS_ACTIVE, backUpCursor
								.getString(backUpCursor
										.getColumnIndex(TEMP_IMAGE_IS_ACTIVE)));

						// The result is only logged; a row whose insert fails is dropped from the
						// rebuilt table.
						long result = db.insert(TABLE_NAME, null, valuesback);

						Logger.showInfo(
								"$$$$BODHI",
								"^^^^^^^^^ After create new fresh db inserting data back to smartgallery "
										+ result);

					}
				}

			} else {
				// None of the four tables holds rows, so nothing is copied: the six tables are
				// dropped and recreated, which also discards any album or watchface rows.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOUD);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRASH);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_VAULT);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHFACE);

				onCreate(db);
			}
		} catch (Exception ex) {
			// Any exception in the copy or rebuild ends here; the six tables are dropped and
			// recreated empty, so rows not yet restored are gone from them, while the temp tables
			// are not dropped by this block.
			ex.printStackTrace();
			Logger.showInfo("$$$$BODHI", "^^^^^^^^^ Error" + ex.toString());
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLOUD);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRASH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_VAULT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATCHFACE);

			onCreate(db);
		}

	}

	/**
	 * Set by the constructor and handed to SmartExifInterface when a gallery row is inserted; it
	 * is null until construction finishes.
	 */
	Context context = null;

	// Bind arguments for a single-value WHERE clause; null binds as the text "null"
	private static String[] whereArgs(String value) {
		return new String[] { String.valueOf(value) };
	}

	/**
	 * Adds a main-table row for a path the first time it is seen; a path already present is left
	 * unchanged. Returns true when the check and any insert ran without an exception, including
	 * the already-present case, and false otherwise.
	 */
	public boolean insertDatatoSmartGalleryTable(String filePath_) {
		boolean flg_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_URL + " FROM "
					+ TABLE_NAME + " WHERE " + IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(filePath_));
			// The cursor and read handle are closed before isImageExistInCloud runs, because that
			// method opens and closes its own handle on this same helper.
			if (cursor.getCount() <= 0) {
				cursor.close();
				db.close();
				// An empty string comes back when no cloud row matches, so the new row's cloud
				// column is "" rather than null in that case.
				String temp_ = isImageExistInCloud(filePath_);

				// Date, latitude and longitude are read from the file's EXIF data; if this reader
				// throws, no row is inserted and the method returns false.
				SmartExifData exifData = new SmartExifInterface(filePath_,
						context).getAttribuite();

				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_URL, filePath_);
				values.put(IMAGE_EDIT_COUNTER, "0");
				values.put(IMAGE_SHARE_COUNTER, "0");
				values.put(IMAGE_VISIBLE_COUNTER, "0");
				// The three counters start as the text "0" and the total as the integer 0,
				// matching their column types; the increase methods parse all of them with
				// Integer.parseInt.
				values.put(IMAGE_TOTAL_COUNT, 0);

				values.put(IMAGE_DATE, exifData.getDATE_TIME());
				values.put(IMAGE_LAT, exifData.getLATITUDE());
				values.put(IMAGE_LONG, exifData.getLONGITUDE());
				values.put(IMAGE_CLOUD_URL, temp_);
				values.put(IMAGE_IS_ACTIVE, "yes");
				// The insert's return value is ignored, so a failed insert still leaves the method
				// returning true.
				db.insert(TABLE_NAME, null, values);
			} else {
				Logger.showInfo(TAG, "Exist..insertDatatoSmartGalleryTable()");
			}
			flg_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flg_;
	}

	/**
	 * Adds one to both the view counter and the total of an existing row by reading them,
	 * incrementing in Java and writing them back as strings. Example: visible "3" and total 7
	 * become "4" and "8", which the INTEGER column stores as 8. A missing row is only logged and
	 * still returns true; a null or unparsable counter throws inside the try, so nothing is
	 * written and false is returned.
	 */
	public boolean increaseVisibiltyToMaintable(String filePath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_VISIBLE_COUNTER + ","
					+ IMAGE_TOTAL_COUNT + " FROM " + TABLE_NAME + " WHERE "
					+ IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(filePath_));
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				// trim tolerates surrounding spaces in the stored text, but parseInt still throws
				// on an empty string.
				int currentCount = Integer.parseInt(cursor.getString(
						cursor.getColumnIndex(IMAGE_VISIBLE_COUNTER)).trim());
				int currentTotalCount = Integer.parseInt(cursor
						.getString(cursor.getColumnIndex(IMAGE_TOTAL_COUNT))
						.trim());

				currentCount++;
				currentTotalCount++;
				// The new values depend on the read, so the cursor is read completely before the
				// read handle is closed and a writable one is opened for the update.
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_VISIBLE_COUNTER, currentCount + "");
				values.put(IMAGE_TOTAL_COUNT, currentTotalCount + "");
				// The update matches every row with this path; insertDatatoSmartGalleryTable keeps
				// one row per path, so normally one row changes.
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(filePath_));
			} else {
				Logger.showInfo(TAG, "Not exist Exist..increaseVisibiltyToMaintable()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Same read, increment, write sequence as the view counter, applied to the edit counter and
	 * the total; for example edit "0" and total 2 become "1" and 3. The same return rules hold:
	 * true for a missing row, false on an exception.
	 */
	public boolean increaseEditToMaintable(String filePath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_EDIT_COUNTER + ","
					+ IMAGE_TOTAL_COUNT + " FROM " + TABLE_NAME + " WHERE "
					+ IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(selectQuery, whereArgs(filePath_));
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				int currentCount = Integer.parseInt(cursor.getString(
						cursor.getColumnIndex(IMAGE_EDIT_COUNTER)).trim());
				int currentTotalCount = Integer.parseInt(cursor
						.getString(cursor.getColumnIndex(IMAGE_TOTAL_COUNT))
						.trim());

				currentCount++;
				currentTotalCount++;
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_EDIT_COUNTER, currentCount + "");
				values.put(IMAGE_TOTAL_COUNT, currentTotalCount + "");
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(filePath_));
			} else {
				Logger.showInfo(TAG, "Not exist Exist..increaseVisibiltyToMaintable()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Same sequence for the share counter and the total; for example share "5" and total 9 become
	 * "6" and 10.
	 */
	public boolean increaseShareToMaintable(String filePath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_SHARE_COUNTER + ","
					+ IMAGE_TOTAL_COUNT + " FROM " + TABLE_NAME + " WHERE "
					+ IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(filePath_));
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				int currentCount = Integer.parseInt(cursor.getString(
						cursor.getColumnIndex(IMAGE_SHARE_COUNTER)).trim());
				int currentTotalCount = Integer.parseInt(cursor
						.getString(cursor.getColumnIndex(IMAGE_TOTAL_COUNT))
						.trim());

				currentCount++;
				currentTotalCount++;
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_SHARE_COUNTER, currentCount + "");
				values.put(IMAGE_TOTAL_COUNT, currentTotalCount + "");
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(filePath_));
			} else {
				Logger.showInfo(TAG, "Not exist Exist..increaseVisibiltyToMaintable()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Moves a main-table row from the source path to the destination path, then renames the
	 * matching cloud row, so both tables can be looked up by the new path.
	 */
	public boolean updateImageUrlToMaintable(String source_filePath_,
			String destination_filePath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_URL + " FROM "
					+ TABLE_NAME + " WHERE " + IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(source_filePath_));
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_URL, destination_filePath_);
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(source_filePath_));
			} else {
				Logger.showInfo(TAG, "Exist..");
			}

			// The cloud rename runs even when no main row matched, and its own boolean result is
			// ignored here.
			updateImageUrlToCloudtable(source_filePath_, destination_filePath_);

			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Writes the given status into the active column of an existing row; only the exact text "yes"
	 * keeps the row in fetchAllImageOfSmartGallery, so for example "no" hides it. An unknown path
	 * is logged and still returns true.
	 */
	public boolean updateImageISActiveMaintable(String source_filePath_,
			final String status_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_URL + " FROM "
					+ TABLE_NAME + " WHERE " + IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(source_filePath_));
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_IS_ACTIVE, status_);
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(source_filePath_));
			} else {
				Logger.showInfo(TAG, "Exist..");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Private step of insertDataCloudTable: stores the cloud URL in the main row of the same path,
	 * which fetchAllImageOfSmartGallery later reports under "cloud". An unknown path is only
	 * logged.
	 */
	private boolean updateImageISInCloud(final String source_filePath_,
			final String urlPath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_URL + " FROM "
					+ TABLE_NAME + " WHERE " + IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(source_filePath_));
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(IMAGE_CLOUD_URL, urlPath_);
				Logger.showInfo(TAG, "Exist....updateImageISInCloud() : " + urlPath_);
				db.update(TABLE_NAME, values, IMAGE_URL + "=?",
						whereArgs(source_filePath_));
			} else {
				Logger.showInfo(TAG, "Not Exist....updateImageISInCloud()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Returns the counters of one path in the fixed order visible, edit, share, total; each value
	 * is fetched by column name, so the different SELECT column order does not matter. Example:
	 * visible "4", edit "1", share "2", total 7 give {"4","1","2","7"}; an unknown path leaves the
	 * default {"0","0","0","0"}, and a null cell comes back as null.
	 */
	public String[] fetchCountDataSetFromMainTable(String source_filePath_) {
		SQLiteDatabase db = null;
		String[] resultData = { "0", "0", "0", "0" };
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + IMAGE_TOTAL_COUNT + ","
					+ IMAGE_VISIBLE_COUNTER + "," + IMAGE_EDIT_COUNTER + ","
					+ IMAGE_SHARE_COUNTER + " FROM " + TABLE_NAME + " WHERE "
					+ IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(source_filePath_));
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);

				// imagevisiblecounter,imageeditcounter,
				// imagesharecounter

				resultData[0] = cursor.getString(cursor
						.getColumnIndex(IMAGE_VISIBLE_COUNTER));
				resultData[1] = cursor.getString(cursor
						.getColumnIndex(IMAGE_EDIT_COUNTER));
				resultData[2] = cursor.getString(cursor
						.getColumnIndex(IMAGE_SHARE_COUNTER));
				resultData[3] = cursor.getString(cursor
						.getColumnIndex(IMAGE_TOTAL_COUNT));

				cursor.close();
				db.close();
			} else {
				Logger.showInfo(TAG, "Not Exist..fetchCountDataSetFromMainTable()");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return resultData;
	}

	/**
	 * Builds one JSON object per active row, most used first: "url" holds the path for still
	 * images or a thumbnail path for anything else, "count" the total and "cloud" the stored cloud
	 * URL. Rows with equal totals have no guaranteed order between them.
	 */
	public LinkedList<JSONObject> fetchAllImageOfSmartGallery() {
		SQLiteDatabase db = null;
		LinkedList<JSONObject> mainData_ = new LinkedList<JSONObject>();

		try {
			db = this.getReadableDatabase();
			// The active filter is the literal 'yes' inside the SQL, and ORDER BY total DESC
			// compares integers because the INTEGER column stores the totals as numbers.
			String selectQuery = "SELECT " + IMAGE_URL + ","
					+ IMAGE_TOTAL_COUNT + "," + IMAGE_CLOUD_URL + " FROM "
					+ TABLE_NAME + " WHERE " + IMAGE_IS_ACTIVE + "='" + "yes"
					+ "' ORDER BY " + IMAGE_TOTAL_COUNT + " DESC";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					JSONObject temp_ = new JSONObject();

					Logger.showInfo(
							TAG,
							" Checking Here For Image : URL : "
									+ cursor.getString(cursor
											.getColumnIndex(IMAGE_URL)));

					// The suffix check is case-insensitive, so IMG.JPG counts as an image; any
					// other suffix, such as .mp4, is treated as a video and sent to
					// createThumbnails, which returns "" when it cannot produce a thumbnail.
					if (cursor.getString(cursor.getColumnIndex(IMAGE_URL))
							.toLowerCase().endsWith(".png")
							|| cursor
									.getString(cursor.getColumnIndex(IMAGE_URL))
									.toLowerCase().endsWith(".jpg")
							|| cursor
									.getString(cursor.getColumnIndex(IMAGE_URL))
									.toLowerCase().endsWith(".jpeg")
							|| cursor
									.getString(cursor.getColumnIndex(IMAGE_URL))
									.toLowerCase().endsWith(".gif")) {

						temp_.put(
								"url",
								cursor.getString(cursor
										.getColumnIndex(IMAGE_URL)));
						Logger.showInfo(TAG, " Checking Here For Image");
					} else {

						Logger.showInfo(TAG, " Checking Here For VIDEO");
						temp_.put(
								"url",
								createThumbnails(cursor.getString(cursor
										.getColumnIndex(IMAGE_URL))));

					}

					// getString turns the INTEGER total into its decimal text, so "count" is a
					// string such as "8".
					temp_.put("count", cursor.getString(cursor
							.getColumnIndex(IMAGE_TOTAL_COUNT)));
					temp_.put("cloud", cursor.getString(cursor
							.getColumnIndex(IMAGE_CLOUD_URL)));
					mainData_.add(temp_);
				}
				cursor.close();
			} else {
				Logger.showInfo(TAG, "No image found Exist..");
			}
		} catch (Exception ex_) {
			// An exception inside the loop, for example a null path, ends the listing early; the
			// objects already added are still returned.
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return mainData_;
	}

	/**
	 * Adds an album once per path: a later call with the same path but a different name is
	 * ignored, so this method never changes a stored name. Returns true in both cases.
	 */
	public boolean insertAlbumToMainAlbumTable(String albumPath_,
			String albumName_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + ALBUM_NAME + " FROM "
					+ TABLE_ALBUM + " WHERE " + ALBUM_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(albumPath_));
			if (cursor.getCount() <= 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(ALBUM_URL, albumPath_);
				values.put(ALBUM_NAME, albumName_);
				db.insert(TABLE_ALBUM, null, values);
			} else {
				Logger.showInfo(TAG, "Exist..insertAlbumToMainALbumTable() : "
						+ albumPath_);
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Returns every album row in whatever order SQLite yields them, since the query has no ORDER
	 * BY; an empty table gives an empty list.
	 */
	public LinkedList<AlbumDlogDtype> fetchAlbumListingForDialog() {
		LinkedList<AlbumDlogDtype> albumListing = new LinkedList<AlbumDlogDtype>();
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_ALBUM;
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					AlbumDlogDtype temp_ = new AlbumDlogDtype();
					temp_.setAlbumName(cursor.getString(cursor
							.getColumnIndex(ALBUM_NAME)));
					temp_.setAlbumURL(cursor.getString(cursor
							.getColumnIndex(ALBUM_URL)));
					albumListing.add(temp_);
				}
			} else {
				Logger.showInfo(TAG, "No album found..!..fetchAlbumListing()");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return albumListing;
	}

	/**
	 * Records a file moved to trash, keyed by its trash path; an existing trash path leaves the
	 * row unchanged and still returns true. The original path stored here is what
	 * getTrashOriginalUrl later returns.
	 */
	public boolean insertDatatoTrashTable(String TrashfilePath_,
			String OriginalfilePath_, String trashAlbumName_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + TRASH_URL + " FROM " + TABLE_TRASH
					+ " WHERE " + TRASH_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(TrashfilePath_));
			if (cursor.getCount() <= 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(TRASH_ALBUM, trashAlbumName_);
				values.put(TRASH_ORIGINAL_URL, OriginalfilePath_);
				values.put(TRASH_URL, TrashfilePath_);
				db.insert(TABLE_TRASH, null, values);
			} else {
				Logger.showInfo(TAG, "Exist..insertDatatoTrashTable()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Rewrites the trash path of every row whose original path matches, without a prior existence
	 * check; success means at least one row changed, so an unknown original path returns false.
	 */
	public boolean updateDatatoTrashTable(final String trashFilePath,
			final String originalFilePath) {
		boolean success = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			final ContentValues values = new ContentValues();
			values.put(TRASH_URL, trashFilePath);

			int result = db.update(TABLE_TRASH, values, TRASH_ORIGINAL_URL
					+ "=?", whereArgs(originalFilePath));

			if (result > 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed only if it is still open, so a handle that failed or was
			// already closed is not closed twice.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return success;
	}

	/**
	 * Reverse lookup from trash path to original path; returns "" when no row matches and the
	 * first row's value if several rows share the trash path.
	 */
	public String getTrashOriginalUrl(String trash_url) {
		SQLiteDatabase db = null;
		String _original_url = "";
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_TRASH + " WHERE "
					+ TRASH_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(trash_url));
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				_original_url = cursor.getString(cursor
						.getColumnIndex(TRASH_ORIGINAL_URL));
				cursor.close();
			} else {
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return _original_url;
	}

	/************
	 * fetch data from trash table
	 ************/
	public LinkedList<HiddenImageDtype> fetchTrashAll() {
		// Lists every trash row, putting the original path into the main-URL field and the trash
		// path into the trash-URL field of each entry.
		LinkedList<HiddenImageDtype> finalList = new LinkedList<HiddenImageDtype>();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_TRASH;
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					HiddenImageDtype temp_ = new HiddenImageDtype();
					temp_.setImageMainUrl(cursor.getString(cursor
							.getColumnIndex(TRASH_ORIGINAL_URL)));
					temp_.setImageTrashUrl(cursor.getString(cursor
							.getColumnIndex(TRASH_URL)));
					finalList.add(temp_);
				}
			} else {
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return finalList;
	}

	/**
	 * Deletes the trash row for a path and then the file at that same path, so the argument must
	 * be the trash location, not the original. File.delete's result is not checked, so a file that
	 * stays on disk still gives true.
	 */
	public boolean emptyTrash(String imageURL_) {
		boolean success_ = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TABLE_TRASH + " WHERE " + TRASH_URL
					+ "=?", whereArgs(imageURL_));
			File imageFile = new File(imageURL_);
			if (imageFile.exists()) {
				imageFile.delete();
			}
			success_ = true;
		} catch (Exception ex_) {
			Logger.showInfo(TAG, ex_.toString());
		}
		return success_;
	}

	/************ Vault ****************/
	public boolean insertDatatoVaultTable(String VaultfilePath_,
			String OriginalfilePath_, String vaultAlbumName_) {
		// Records a hidden file keyed by its vault path; as with the trash insert, a vault path
		// already present is skipped and still counts as success.
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + VAULT_URL + " FROM " + TABLE_VAULT
					+ " WHERE " + VAULT_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(VaultfilePath_));
			if (cursor.getCount() <= 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(VAULT_ALBUM, vaultAlbumName_);
				values.put(VAULT_ORIGINAL_URL, OriginalfilePath_);
				values.put(VAULT_URL, VaultfilePath_);
				db.insert(TABLE_VAULT, null, values);
			} else {
				Logger.showInfo(TAG, "Exist..insertDatatoTrashTable()");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Moves a vault item to another album by rewriting its album name. Unlike most writers in this
	 * class, it returns false when the vault path is unknown as well as on an exception.
	 */
	public boolean transferImageOneALbumToAnotherInVault(
			String vaultfilePath_, String vaultAlbum_) {
		boolean flag_ = true;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + VAULT_URL + " FROM " + TABLE_VAULT
					+ " WHERE " + VAULT_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(vaultfilePath_));
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(VAULT_ALBUM, vaultAlbum_);
				db.update(TABLE_VAULT, values, VAULT_URL + "=?",
						whereArgs(vaultfilePath_));

			} else {
				Logger.showInfo(TAG, "Exist..");
				flag_ = false;
			}
		} catch (Exception ex_) {
			flag_ = false;
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return flag_;
	}

	/**
	 * An album counts as existing while at least one vault row carries its name; vault albums have
	 * no table of their own.
	 */
	public boolean isAlbumExistInVault(String vaultAlbumName_) {
		SQLiteDatabase db = null;
		boolean status_ = false;

		try {

			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + VAULT_ALBUM + " FROM "
					+ TABLE_VAULT + " WHERE " + VAULT_ALBUM + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(vaultAlbumName_));

			if (cursor.getCount() > 0) {
				status_ = true;
			}

		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return status_;
	}

	/**
	 * Renames an album across all of its vault rows in one UPDATE. status_ is never set to true,
	 * so the method returns false whether or not any row changed.
	 */
	public boolean editVaultname(String oldVaultAlbumName_,
			String newVaultAlbumName_) {
		SQLiteDatabase db = null;
		boolean status_ = false;
		try {
			db = this.getWritableDatabase();
			final ContentValues values = new ContentValues();
			values.put(VAULT_ALBUM, newVaultAlbumName_);
			db.update(TABLE_VAULT, values, VAULT_ALBUM + "=?",
					whereArgs(oldVaultAlbumName_));
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return status_;
	}

	/**
	 * Lists vault items of all albums, skipping rows whose original path is exactly "NA"; a null
	 * original path makes equals throw, which ends the loop and returns the items collected so
	 * far.
	 */
	public LinkedList<HiddenImageDtype> fetchVaultAll() {
		LinkedList<HiddenImageDtype> finalList = new LinkedList<HiddenImageDtype>();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_VAULT;
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					final String originalData = cursor.getString(cursor
							.getColumnIndex(VAULT_ORIGINAL_URL));
					if (!originalData.equals("NA")) {
						HiddenImageDtype temp_ = new HiddenImageDtype();
						temp_.setImageMainUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_ORIGINAL_URL)));
						temp_.setImageTrashUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_URL)));
						finalList.add(temp_);
					}
				}
			} else {
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return finalList;
	}

	/**
	 * Same "NA" filter as fetchVaultAll, limited to one album name; an album holding only "NA"
	 * rows yields an empty list.
	 */
	public LinkedList<HiddenImageDtype> fetchVaultAllOfAALbum(String albumName) {
		LinkedList<HiddenImageDtype> finalList = new LinkedList<HiddenImageDtype>();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_VAULT + " WHERE "
					+ VAULT_ALBUM + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(albumName));
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					final String originalData = cursor.getString(cursor
							.getColumnIndex(VAULT_ORIGINAL_URL));
					if (!originalData.equals("NA")) {
						HiddenImageDtype temp_ = new HiddenImageDtype();
						temp_.setImageMainUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_ORIGINAL_URL)));
						temp_.setImageTrashUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_URL)));
						finalList.add(temp_);
					}
				}
			} else {
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return finalList;
	}

	/**
	 * Private twin of fetchVaultAllOfAALbum with identical query and filter, called once per album
	 * by fetchAlbamWiseImageList.
	 */
	private LinkedList<HiddenImageDtype> fetchImageOFaAlbum(String albumName_) {
		LinkedList<HiddenImageDtype> finalList = new LinkedList<HiddenImageDtype>();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT * FROM " + TABLE_VAULT + " WHERE "
					+ VAULT_ALBUM + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(albumName_));
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					final String originalData = cursor.getString(cursor
							.getColumnIndex(VAULT_ORIGINAL_URL));
					if (!originalData.equals("NA")) {
						HiddenImageDtype temp_ = new HiddenImageDtype();
						temp_.setImageMainUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_ORIGINAL_URL)));
						temp_.setImageTrashUrl(cursor.getString(cursor
								.getColumnIndex(VAULT_URL)));
						finalList.add(temp_);
					}
				}
			} else {
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return finalList;
	}

	/** All ALBUMS LIST **/
	public LinkedList<String> fetchVaultAlbumAll() {
		// Returns each distinct vault album name once, sorted ascending through GROUP BY and ORDER
		// BY; for example rows in "Trip" and "Home" give ["Home", "Trip"]. An empty vault table
		// gives the single name "Vault".
		LinkedList<String> finalList = new LinkedList<String>();
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + VAULT_ALBUM + " FROM "
					+ TABLE_VAULT + " GROUP BY " + VAULT_ALBUM + " ORDER BY "
					+ VAULT_ALBUM + " ASC";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					finalList.add(cursor.getString(cursor
							.getColumnIndex(VAULT_ALBUM)));
				}
			} else {
				finalList.add("Vault");
				Logger.showInfo(TAG, "No images found...");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return finalList;
	}

	/**
	 * Groups vault items by album: one call to fetchVaultAlbumAll, then one fetchImageOFaAlbum per
	 * name, each opening and closing the database, so N albums cost N+1 opens. Albums whose rows
	 * are all "NA" are left out; with an empty vault the default "Vault" name matches no rows and
	 * the result is empty.
	 */
	public LinkedList<VaultAlbumWise> fetchAlbamWiseImageList() {
		LinkedList<VaultAlbumWise> finaldata = new LinkedList<VaultAlbumWise>();
		LinkedList<String> tempData_ = fetchVaultAlbumAll();
		for (int i = 0; i < tempData_.size(); i++) {
			LinkedList<HiddenImageDtype> tempDta_ = fetchImageOFaAlbum(tempData_
					.get(i));
			if (tempDta_.size() > 0) {
				VaultAlbumWise vwise_ = new VaultAlbumWise();
				vwise_.setAllImages(tempDta_);
				vwise_.setAlbumName(tempData_.get(i));
				finaldata.add(vwise_);
			}

		}
		return finaldata;
	}

	/**
	 * Removes only the vault row for a path and, unlike emptyTrash, leaves the file on disk.
	 * Exceptions are dropped without logging and give false.
	 */
	public boolean emptyVault(String imageURL_) {
		boolean success_ = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + TABLE_VAULT + " WHERE " + VAULT_URL
					+ "=?", whereArgs(imageURL_));
			db.close();
			success_ = true;
		} catch (Exception ex_) {
		}
		return success_;
	}

	/**
	 * CLOUDE BACK UP DATABASE HELPER
	 */
	public String isImageExistInCloud(String originalImagePath) {
		String result = "";
		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + CLOUD_IMAGE_URL + " FROM "
					+ TABLE_CLOUD + " WHERE " + CLOUD_MAIN_IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(originalImagePath));

			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				result = cursor.getString(cursor
						.getColumnIndex(CLOUD_IMAGE_URL)).trim();

			} else {
				Logger.showInfo(TAG, "Not exist Exist..isImageExistInCloud()");
			}

		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * Records a backed-up image keyed by its original path, then copies the cloud URL into the
	 * main-table row of that path. The cloud row is inserted only once per path, but the main
	 * row's cloud column is overwritten on every call, even when the cloud row already existed.
	 */
	public boolean insertDataCloudTable(String main_filePath_,
			String cloud_filePath_, String albumID_, String userID_) {
		boolean flg_ = false;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + CLOUD_MAIN_IMAGE_URL + " FROM "
					+ TABLE_CLOUD + " WHERE " + CLOUD_MAIN_IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(main_filePath_));
			if (cursor.getCount() <= 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(CLOUD_MAIN_IMAGE_URL, main_filePath_);
				values.put(CLOUD_ALBUM_ID, albumID_);
				values.put(CLOUD_IMAGE_URL, cloud_filePath_);
				values.put(CLOUD_UID, userID_);
				db.insert(TABLE_CLOUD, null, values);
				Logger.showInfo("multiBackUp", "insertDataCloudTable()");
			} else {
				Logger.showInfo(TAG, "Exist..insertDataCloudTable()");
			}
			flg_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// Runs after the finally block has closed this method's handle and outside the try, so its
		// result never changes the returned flag.
		updateImageISInCloud(main_filePath_, cloud_filePath_);
		return flg_;
	}

	/**
	 * Private companion of updateImageUrlToMaintable: moves the cloud row's original path from
	 * source to destination, leaving the cloud URL, album id and user id unchanged. An unknown
	 * source path is only logged and still returns true.
	 */
	private boolean updateImageUrlToCloudtable(String source_filePath_,
			String destination_filePath_) {
		boolean success_ = false;

		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			String selectQuery = "SELECT " + CLOUD_MAIN_IMAGE_URL + " FROM "
					+ TABLE_CLOUD + " WHERE " + CLOUD_MAIN_IMAGE_URL + "=?";
			SQLiteCursor cursor = (SQLiteCursor) db
					.rawQuery(selectQuery, whereArgs(source_filePath_));
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				db = this.getWritableDatabase();
				final ContentValues values = new ContentValues();
				values.put(CLOUD_MAIN_IMAGE_URL, destination_filePath_);
				db.update(TABLE_CLOUD, values, CLOUD_MAIN_IMAGE_URL + "=?",
						whereArgs(source_filePath_));
			} else {
				Logger.showInfo(TAG, "Exist..");
			}
			success_ = true;
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success_;
	}

	/**
	 * Returns every cloud row as a CloudData: cloud URL, original path, album id as the bucket id
	 * and user id as the used name. An empty table gives an empty list.
	 */
	public LinkedList<CloudData> fetchAllCloudData() {
		LinkedList<CloudData> result = new LinkedList<CloudData>();

		SQLiteDatabase db = null;

		try {

			db = this.getReadableDatabase();

			String selectQuery = "SELECT * FROM " + TABLE_CLOUD;

			SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(selectQuery, null);

			if (cursor != null && cursor.getCount() > 0) {

				for (int i = 0; i < cursor.getCount(); i++) {

					cursor.moveToPosition(i);

					CloudData data = new CloudData();

					data.setCloudUrlImage(cursor.getString(cursor
							.getColumnIndex(CLOUD_IMAGE_URL)));

					data.setOriginalUrlImage(cursor.getString(cursor
							.getColumnIndex(CLOUD_MAIN_IMAGE_URL)));

					data.setBucketId(cursor.getString(cursor
							.getColumnIndex(CLOUD_ALBUM_ID)));

					data.setUsedName(cursor.getString(cursor
							.getColumnIndex(CLOUD_UID)));

					result.add(data);
				}
			} else {
				Logger.showInfo(TAG, "Not exist Exist..increaseVisibiltyToMaintable()");
			}
		} catch (Exception ex_) {
			Log.i(TAG, ex_.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * Returns a JPEG thumbnail path for a video, cached in .vidplayer/saved_images under the
	 * public Pictures directory and named after the video's file name plus ".jpg"; for example
	 * clip.mp4 maps to clip.mp4.jpg. The cache key is the file name only, and an existing file is
	 * returned as is without regenerating it.
	 */
	private String createThumbnails(String videoPath) {

		String savedPath = "";

		try {
			File path_dm = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			File temp_ = new File(videoPath);

			File tempMain_ = new File(path_dm + "/.vidplayer/saved_images/"
					+ temp_.getName() + ".jpg");

			if (tempMain_.exists()) {

				savedPath = tempMain_.getAbsolutePath().toString();
			} else {
				// createVideoThumbnail returns null when no frame can be decoded; the getWidth
				// call below then throws, the outer catch prints it and "" is returned.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath,
						MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

				// An identity Matrix makes createBitmap produce a same-size copy of the thumbnail.
				Matrix matrix = new Matrix();

				Bitmap bitmap = Bitmap.createBitmap(thumb, 0, 0,
						thumb.getWidth(), thumb.getHeight(), matrix, true);

				File myDir = new File(path_dm + "/.vidplayer/saved_images");

				// mkdirs creates the hidden folder and any missing parents on first use and does
				// nothing when they already exist.
				myDir.mkdirs();

				String fname = temp_.getName() + ".jpg";

				File file = new File(myDir, fname);

				if (file.exists())
					file.delete();

				try {
					FileOutputStream out = new FileOutputStream(file);
					// Written as JPEG at quality 90; if writing fails the error is only printed,
					// and savedPath is still set to the file's path below.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				savedPath = file.getAbsolutePath();
			}

		} catch (Exception ex_) {
			ex_.printStackTrace();
		}

		return savedPath;
	}
}
