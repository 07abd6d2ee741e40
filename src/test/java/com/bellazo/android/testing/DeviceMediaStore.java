package com.bellazo.android.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media store as the app uses it (Robolectric has none): a provider for the
 * authority "media" that keeps one row per inserted image or video, with its file under the app's
 * cache directory, and answers queries of a row by its URI. Register it with
 * {@code Robolectric.setupContentProvider(DeviceMediaStore.class, "media")}; {@link Scanner} is
 * the device's media scanner for its files.
 */
public class DeviceMediaStore extends ContentProvider {
    private static final Map<Long, ContentValues> rows = new TreeMap<>();
    private static final Map<Long, Uri> uris = new TreeMap<>();
    private static long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri collection, ContentValues values) {
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        row.put("_data", new File(new File(getContext().getCacheDir(), "media"), String.valueOf(id)).getPath());
        if (!row.containsKey("datetaken")) row.put("datetaken", System.currentTimeMillis());
        rows.put(id, row);
        Uri uri = ContentUris.withAppendedId(collection, id);
        uris.put(id, uri);
        return uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        MatrixCursor cursor = new MatrixCursor(projection);
        if (row != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) return 0;
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        uris.remove(ContentUris.parseId(uri));
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row;
        synchronized (this) {
            row = rows.get(ContentUris.parseId(uri));
        }
        if (row == null) throw new FileNotFoundException(uri.toString());
        File file = new File(row.getAsString("_data"));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    static synchronized Uri uriOf(String path) {
        for (Map.Entry<Long, ContentValues> e : rows.entrySet()) {
            if (path.equals(e.getValue().getAsString("_data"))) return uris.get(e.getKey());
        }
        return null;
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
