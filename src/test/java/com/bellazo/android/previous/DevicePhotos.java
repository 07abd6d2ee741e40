package com.bellazo.android.previous;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as the previous version reads it (authority "media"): photo rows in
 * content://media/external/images/media (and /{id}); every other collection is empty. Photos are
 * real PNG files the test makes, of one colour each.
 */
public class DevicePhotos extends ContentProvider {
    private SQLiteDatabase db;

    static void install() {
        Robolectric.buildContentProvider(DevicePhotos.class).create(MediaStore.AUTHORITY);
    }

    /** A size x size photo of one colour in the camera folder, with its media store row (taken at the given time). */
    static File add(Context context, String name, int color, int size, long takenMillis) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.DATA, photo.getAbsolutePath());
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, photo.getName());
        v.put(MediaStore.Images.ImageColumns.SIZE, photo.length());
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, takenMillis / 1000);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, takenMillis);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return photo;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    private static boolean isPhotos(Uri uri) {
        List<String> p = uri.getPathSegments();
        return p.size() >= 3 && "external".equals(p.get(0)) && "images".equals(p.get(1)) && "media".equals(p.get(2));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = selection;
        String last = uri.getLastPathSegment();
        if (!isPhotos(uri)) where = "0";
        else if (last != null && last.matches("\\d+")) where = (where == null ? "" : "(" + where + ") AND ") + "_id=" + last;
        return db.query("images", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
