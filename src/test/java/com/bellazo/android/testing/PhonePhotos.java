package com.bellazo.android.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * The phone's media store as the current version reads it (authority "media"; Robolectric has
 * none): one SQL table of files with the columns its queries name, read through
 * content://media/external/file and .../images/media (and /{id}) with the caller's own selection,
 * so a filter in the query really filters. An insert tells the observers of the collection, as
 * the device does. {@link #add} makes a photo file and its row.
 */
public class PhonePhotos extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.buildContentProvider(PhonePhotos.class).create(MediaStore.AUTHORITY);
    }

    /** A photo (the bytes given) in the phone's camera folder, with its media store row, added now. */
    public static Uri add(Context context, String name, String mimeType, byte[] bytes) throws IOException {
        return add(context, name, mimeType, bytes, System.currentTimeMillis() / 1000);
    }

    /** The same, added at that time (seconds). */
    public static Uri add(Context context, String name, String mimeType, byte[] bytes, long added) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        v.put(MediaStore.MediaColumns.DATE_ADDED, added);
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mimeType.startsWith("video/")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** A small JPEG picture, one colour. */
    public static byte[] jpeg(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " date_added INTEGER, media_type INTEGER)");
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
        Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
