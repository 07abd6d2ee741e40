package com.bellazo.android.previous;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * The device's media store as the previous version reads it (authority "media"): one table of the
 * photos on external storage, read through content://media/external/images/media[/id] (the
 * internal and phone-storage volumes are empty, and so are the thumbnail tables). A new row
 * notifies the observers of its collection, as the device does.
 */
public class DeviceGallery extends ContentProvider {
    private SQLiteDatabase db;

    static void install() {
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Writes a PNG file of the given size in the camera folder (a 2x2 image, padded after its end
     * to the size) and adds its row; returns the row's content URI.
     */
    static Uri addPhoto(Context context, String name, int size, long dateAddedSeconds) throws IOException {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
        byte[] data = new byte[Math.max(size, png.length)];
        new Random(name.hashCode()).nextBytes(data);
        System.arraycopy(png, 0, data, 0, png.length);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.SIZE, data.length);
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAddedSeconds);
        v.put(MediaStore.Images.Media.DATE_TAKEN, dateAddedSeconds * 1000);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    static File file(Context context, Uri photo) {
        try (Cursor c = context.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    /** The external images collection or one of its rows; anything else has no rows. */
    private static boolean isPhotos(Uri uri) {
        List<String> p = uri.getPathSegments();
        return p.size() >= 3 && p.get(0).equals("external") && p.get(1).equals("images") && p.get(2).equals("media");
    }

    private static String where(Uri uri, String selection) {
        String w = selection == null ? "1" : "(" + selection + ")";
        List<String> p = uri.getPathSegments();
        return p.size() == 4 ? w + " AND _id=" + Long.parseLong(p.get(3)) : w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!isPhotos(uri)) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, db.insert("images", null, values));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("no thumbnails: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return isPhotos(uri) ? "image/png" : null;
    }
}
