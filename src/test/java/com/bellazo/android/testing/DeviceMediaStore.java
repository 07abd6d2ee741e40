package com.bellazo.android.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media store as the app uses it (Robolectric has none): a provider for the
 * authority "media" that keeps one row per inserted image or video of the external volume (the
 * internal and phone-storage volumes and the thumbnail tables are empty), with its file where the
 * row says, else under the app's cache directory (named by the row's id, with the extension of its
 * name or type), and
 * answers queries of a collection (with the caller's selection and order) or of a row by its URI.
 * A new row notifies the observers of its URI, as the device does. Register it with
 * {@code Robolectric.setupContentProvider(DeviceMediaStore.class, "media")}; {@link Scanner} is
 * the device's media scanner for its files.
 */
public class DeviceMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {"_data", "_display_name", "_size", "date_added", "date_modified",
            "datetaken", "mime_type", "title", "description"};
    private static SQLiteDatabase db;
    private static final Set<String> columns = new HashSet<>();

    @Override
    public synchronized boolean onCreate() {
        db = SQLiteDatabase.create(null);
        columns.clear();
        StringBuilder create = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY, volume TEXT, kind TEXT");
        for (String c : COLUMNS) {
            create.append(", ").append(c);
            columns.add(c);
        }
        db.execSQL(create.append(")").toString());
        return true;
    }

    /**
     * A photo taken with the device's camera: its file in the camera folder of the external
     * storage, then its row in the external images collection, added the given second.
     */
    public static Uri addPhoto(Context context, String name, byte[] bytes, long dateAddedSeconds) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.SIZE, bytes.length);
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAddedSeconds);
        v.put(MediaStore.Images.Media.DATE_TAKEN, dateAddedSeconds * 1000);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** [volume, kind, id or null] of a media URI, or null where this store has no rows. */
    private static String[] parse(Uri uri) {
        List<String> p = uri.getPathSegments();
        if (p.size() < 3 || !p.get(2).equals("media") || !(p.get(1).equals("images") || p.get(1).equals("video"))) return null;
        if (p.size() > 4 || (p.size() == 4 && !p.get(3).matches("\\d+"))) return null;
        return new String[]{p.get(0), p.get(1), p.size() == 4 ? p.get(3) : null};
    }

    private static String where(String[] target, String selection) {
        String w = "volume = '" + target[0] + "' AND kind = '" + target[1] + "'";
        if (target[2] != null) w += " AND _id = " + Long.parseLong(target[2]);
        return selection == null ? w : w + " AND (" + selection + ")";
    }

    private static String extension(ContentValues values) {
        String name = values.getAsString("_display_name");
        if (name != null && name.lastIndexOf('.') > 0) return name.substring(name.lastIndexOf('.'));
        String type = values.getAsString("mime_type");
        if (type == null) return "";
        switch (type) {
            case "image/jpeg": return ".jpg";
            case "image/png": return ".png";
            case "video/mp4": return ".mp4";
            default: return "";
        }
    }

    @Override
    public synchronized Uri insert(Uri collection, ContentValues values) {
        String[] target = parse(collection);
        if (target == null || target[2] != null) return null;
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (key.equals("_id") || key.equals("volume") || key.equals("kind")) continue;
            if (columns.add(key)) db.execSQL("ALTER TABLE files ADD COLUMN " + key);
            row.put(key, values.getAsString(key));
        }
        row.put("volume", target[0]);
        row.put("kind", target[1]);
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", System.currentTimeMillis());
        long id = db.insert("files", null, row);
        if (!row.containsKey("_data")) {
            ContentValues data = new ContentValues();
            data.put("_data", new File(new File(getContext().getCacheDir(), "media"), id + extension(values)).getPath());
            db.update("files", data, "_id = " + id, null);
        }
        Uri uri = ContentUris.withAppendedId(collection, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] target = parse(uri);
        if (target == null) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        return db.query("files", projection, where(target, selection), args, null, null, order);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] target = parse(uri);
        if (target == null) return 0;
        for (String key : values.keySet()) {
            if (columns.add(key)) db.execSQL("ALTER TABLE files ADD COLUMN " + key);
        }
        return db.update("files", values, where(target, selection), args);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String[] target = parse(uri);
        return target == null ? 0 : db.delete("files", where(target, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        String[] target = parse(uri);
        if (target != null && target[2] != null) {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (c.moveToFirst()) path = c.getString(0);
            }
        }
        if (path == null) throw new FileNotFoundException(uri.toString());
        File file = new File(path);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    static synchronized Uri uriOf(String path) {
        try (Cursor c = db.query("files", new String[]{"_id", "volume", "kind"}, "_data = ?", new String[]{path}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            return Uri.parse("content://media/" + c.getString(1) + "/" + c.getString(2) + "/media/" + c.getLong(0));
        }
    }

    /**
     * The device's media scanner, for a client that connects: as on a device, the connection and
     * each scan are reported later (through the main looper); each file is reported with its row's URI.
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        private MediaScannerConnection.MediaScannerConnectionClient client;

        @Implementation
        protected void __constructor__(Context context, MediaScannerConnection.MediaScannerConnectionClient client) {
            this.client = client;
        }

        @Implementation
        protected void connect() {
            new Handler(Looper.getMainLooper()).post(() -> client.onMediaScannerConnected());
        }

        @Implementation
        protected void scanFile(final String path, String mimeType) {
            new Handler(Looper.getMainLooper()).post(() -> client.onScanCompleted(path, uriOf(path)));
        }

        @Implementation
        protected void disconnect() {
        }
    }
}
