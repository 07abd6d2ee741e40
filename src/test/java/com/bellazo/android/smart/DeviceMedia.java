package com.bellazo.android.smart;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as the code sees it (authority "media"): one table of files, read
 * through content://media/external/file, .../images/media and .../video/media (and /{id}).
 * Deleting a row deletes its file.
 */
public class DeviceMedia extends ContentProvider {
    private SQLiteDatabase db;

    static void install() {
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
    }

    /** A row for a photo file the test made, dated (seconds) as the device dates it. */
    static void add(android.content.Context context, File photo, long seconds) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Files.FileColumns.DATA, photo.getAbsolutePath());
        v.put(MediaStore.Files.FileColumns.DATE_MODIFIED, seconds);
        v.put(MediaStore.Images.Media.DATE_TAKEN, seconds * 1000);
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, photo.getParentFile().getName());
        v.put(MediaStore.Images.Media.BUCKET_ID, photo.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, datetaken INTEGER,"
                + " media_type INTEGER, parent INTEGER DEFAULT 0, bucket_id TEXT, bucket_display_name TEXT, description TEXT)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        List<String> p = uri.getPathSegments();
        String w = selection == null ? "1" : "(" + selection + ")";
        if (p.contains("images")) w += " AND media_type=1";
        if (p.contains("video")) w += " AND media_type=3";
        String last = p.get(p.size() - 1);
        if (last.matches("\\d+")) w += " AND _id=" + last;
        return w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    /** Deleting a row deletes its file too, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
