/*
 * Gives Robolectric tests a working media store. install registers this provider under the media
 * authority, and every call the app makes through the ContentResolver lands on one in-memory
 * SQLite table, files. URIS splits a URI into a collection kind and an optional row id, and
 * where() turns that into a SQL filter joined to the caller's own selection; paths it does not
 * match read as empty. The Scanner shadow answers scans by looking paths up through uriOf, so it
 * finds only rows already written through this provider.
 */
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
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media store (authority "media"; Robolectric has none): one SQL table of files with
 * the columns the app's queries name (a column a caller writes that it lacks is added), answering
 * content://media/external/file, .../images/media and .../video/media (and /{id} of each) with the
 * caller's own selection and order; other volumes and tables (thumbnails) have no rows. A new row
 * notifies the observers of its collection, as the device does; a row inserted without a file gets
 * one where a device files it, in the external storage's Pictures or Movies (named by its id, with the
 * extension of its name or type; the collection's type, JPEG or MP4, where it names none);
 * deleting a row deletes its file. {@link #install()} registers it, {@link #addPhoto} adds a photo
 * file with its row, {@link Scanner} is the device's media scanner (a test's shadow).
 */
public class DeviceMediaStore extends ContentProvider {
    /** A collection or one of its rows: images or video (group 1; none for all files), the row's id (group 2). */
    private static final Pattern URIS = Pattern.compile("/external/(?:file|(images|video)/media)(?:/(\\d+))?");
    private SQLiteDatabase db;

    public static void install() {
        // Robolectric creates the provider, calls its onCreate, and registers it under
        // MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A picture of one colour (RGB) in that format ("png", "jpg"). */
    public static byte[] picture(String format, int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false and writes nothing for a format it has no writer for,
        // leaving the array empty.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * A photo taken with the device's camera (the bytes given, its type from its name): its file in
     * the camera folder of the external storage, then its row in the external images, added (and
     * taken) at that second. Returns the row's URI.
     */
    public static Uri addPhoto(String name, byte[] bytes, long addedSeconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // The camera folder is created first so the write succeeds on a fresh storage directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        // The type is guessed from the extension; an unknown one gives null, which is stored as
        // NULL.
        v.put("mime_type", URLConnection.guessContentTypeFromName(name));
        v.put("_size", bytes.length);
        v.put("date_added", addedSeconds);
        v.put("date_modified", addedSeconds);
        // date_added and date_modified are in seconds and datetaken is in milliseconds, so
        // addedSeconds 42 gives datetaken 42000.
        v.put("datetaken", addedSeconds * 1000);
        // The bucket id is the hash of the lower-cased folder path, so every photo in DCIM/Camera
        // shares one bucket.
        v.put("bucket_id", file.getParent().toLowerCase().hashCode());
        v.put("bucket_display_name", "Camera");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        // ImageIO.read returns null for bytes it cannot decode; such a photo gets no width or
        // height.
        if (image != null) {
            v.put("width", image.getWidth());
            v.put("height", image.getHeight());
        }
        // Going through the resolver runs insert() below, which notifies observers; the returned
        // URI is the images collection URI with the new id appended.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The file of a row. */
    public static File file(Uri row) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            // Precondition: the row exists and its _data holds the file's path.
            c.moveToFirst();
            return new File(c.getString(0));
        }
    }

    /** The URI of the row of that file, or null (no row, or no media store). */
    static Uri uriOf(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "media_type"}, "_data = ?", new String[]{path}, null)) {
            // A null cursor covers the case where no provider answers the media authority, such as
            // before install.
            if (c == null || !c.moveToFirst()) return null;
            // media_type picks the collection: a video row gives the video URI, and any other row,
            // including one with no type, gives the images URI.
            return ContentUris.withAppendedId(c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each new provider instance starts with no
        // rows.
        db = SQLiteDatabase.create(null);
        // Only the columns the app's queries name are declared; any other column a caller writes
        // is added later by addColumns.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, title TEXT,"
                + " description TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, media_type INTEGER,"
                + " parent INTEGER DEFAULT 0, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER)");
        return true;
    }

    /** The collection or row a URI names, or null where this store has no rows. */
    private static Matcher match(Uri uri) {
        Matcher m = URIS.matcher(uri.getPath());
        // matches() needs the whole path to fit, so a thumbnails path or another volume gives
        // null.
        return m.matches() ? m : null;
    }

    private static int mediaType(Matcher m) {
        // Called only when group 1 is set; anything other than video counts as images.
        return m.group(1).equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    private static String where(Matcher m, String selection) {
        // For file URIs the filter "1" is always true, so the AND clauses still form valid SQL;
        // images/media/7 with selection "x=?" gives "media_type = 1 AND _id = 7 AND (x=?)".
        String w = m.group(1) == null ? "1" : "media_type = " + mediaType(m);
        if (m.group(2) != null) w += " AND _id = " + m.group(2);
        // The caller's selection is parenthesised so an OR inside it cannot escape the collection
        // and id filter.
        return selection == null ? w : w + " AND (" + selection + ")";
    }

    /** Adds the columns a caller writes that the table lacks. */
    private void addColumns(ContentValues values) {
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(files)", null)) {
            while (c.moveToNext()) columns.add(c.getString(1));
        }
        // New columns take their names straight from the keys and get no declared type, so any
        // value fits them.
        for (String key : values.keySet()) if (!columns.contains(key)) db.execSQL("ALTER TABLE files ADD COLUMN " + key);
    }

    @Override
    public synchronized Uri insert(Uri collection, ContentValues values) {
        Matcher m = match(collection);
        // An unknown path or a single row's URI cannot take an insert, and returns null.
        if (m == null || m.group(2) != null) return null;
        // A copy is taken so the defaults below do not change the caller's values.
        ContentValues row = new ContentValues(values);
        // Only typed collections fill media_type and mime_type when absent; rows inserted into the
        // file collection keep whatever the caller gave.
        if (m.group(1) != null && !row.containsKey("media_type")) row.put("media_type", mediaType(m));
        if (m.group(1) != null && !row.containsKey("mime_type")) row.put("mime_type", m.group(1).equals("video") ? "video/mp4" : "image/jpeg");
        // The defaults follow the same units as addPhoto: date_added in seconds, datetaken in
        // milliseconds.
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", System.currentTimeMillis());
        addColumns(row);
        long id = db.insert("files", null, row);
        // The derived path needs the row's id, so it is written by an update after the insert.
        if (!row.containsKey("_data")) {
            String name = values.getAsString("_display_name"), type = String.valueOf(row.getAsString("mime_type"));
            // The extension comes from the name when it has a dot past position 0 (".hidden" gives
            // none); otherwise image/jpeg gives .jpg, image/png gives .png, video/mp4 gives .mp4,
            // and anything else, including a null type read as "null", gives none.
            String extension = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.'))
                    : type.equals("image/jpeg") ? ".jpg" : type.matches("(image|video)/.+") ? "." + type.substring(6) : "";
            ContentValues data = new ContentValues();
            // Video rows go under Movies, and image and file-collection rows under Pictures, so
            // row 12 of type image/jpeg gets Pictures/12.jpg.
            String folder = "video".equals(m.group(1)) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            data.put("_data", new File(new File(Environment.getExternalStorageDirectory(), folder), id + extension).getPath());
            db.update("files", data, "_id = " + id, null);
        }
        Uri uri = ContentUris.withAppendedId(collection, id);
        // The change is notified on the row URI, so observers registered on the collection with
        // descendants hear of it.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        Matcher m = match(uri);
        // An unmatched URI gets an empty cursor with the requested columns rather than null, so
        // callers can iterate it without a null check.
        if (m == null) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        // The projection, selection arguments and order go straight to SQLite; a null projection
        // returns every column.
        return db.query("files", projection, where(m, selection), args, null, null, order);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        Matcher m = match(uri);
        if (m == null) return 0;
        // Updates widen the table for new keys, as inserts do.
        addColumns(values);
        return db.update("files", values, where(m, selection), args);
    }

    /** Deleting a row deletes its file too, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Matcher m = match(uri);
        if (m == null) return 0;
        // Files are removed before their rows, using the same filter, so every deleted row's file
        // goes too; rows without a path are skipped.
        try (Cursor c = db.query("files", new String[]{"_data"}, where(m, selection), args, null, null, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        return db.delete("files", where(m, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Matcher m = match(uri);
        // Only a single row's URI names a file.
        if (m == null || m.group(2) == null) throw new FileNotFoundException(uri.toString());
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            // The folder is created so that a write mode can create a file whose path insert only
            // recorded.
            file.getParentFile().mkdirs();
            // parseMode turns "r", "w", "rw" and the like into open flags; the descriptor is over
            // the real file, so bytes written through it show at file(row).
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // An unmatched URI gives an empty cursor and so a null type; a collection URI gives its
        // first row's type.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The device's media scanner: each scanned file is reported with its row's URI. A client that
     * connects hears of the connection and of each scan later (through the main looper), as on a
     * device; the one-call scan reports each path at once.
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * The client is set at construction; connect and the per-file scanFile report to it.
         */
        private MediaScannerConnection.MediaScannerConnectionClient client;

        @Implementation
        protected void __constructor__(Context context, MediaScannerConnection.MediaScannerConnectionClient client) {
            this.client = client;
        }

        @Implementation
        protected void connect() {
            // The callback is posted rather than called, so the client hears of the connection
            // only when the main looper runs, after connect has returned.
            new Handler(Looper.getMainLooper()).post(() -> client.onMediaScannerConnected());
        }

        @Implementation
        protected void scanFile(final String path, String mimeType) {
            // uriOf runs when the post runs, so a row inserted before the looper idles is still
            // found; a path with no row is reported with a null URI.
            new Handler(Looper.getMainLooper()).post(() -> client.onScanCompleted(path, uriOf(path)));
        }

        @Implementation
        protected void disconnect() {
        }

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Without a callback or paths nothing happens; otherwise each path is reported at
            // once, in order, and the MIME types are ignored.
            if (callback == null || paths == null) return;
            for (String path : paths) callback.onScanCompleted(path, uriOf(path));
        }
    }
}
