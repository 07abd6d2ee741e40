/*
 * Looks up the file path of a media-store item and passes it to the platform media scanner, then
 * reports the resulting path and URI on a handler the caller supplies. The static run() does the
 * lookup and builds the notifier, and its constructor connects to the scanner.
 * onMediaScannerConnected then starts the scan, and onScanCompleted posts the callback and
 * disconnects, so each instance scans one file once.
 */
package com.bellazo.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.bellazo.android.commons.upload.media.MediaStoreProvider;

/**
 * A simple wrapper for MediaScannerConnection that disconnects the connection
 * once the scan has completed.
 */
public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
  private static final String TAG = "MediaScannerNotifier";

  private Context mContext;
  private MediaScannerConnection mConnection;
  private String mPath;
  private String mMimeType;
  private MediaScannerNotifierListener mCallback;
  private Handler mHandler;

  /**
   * Scan an item through the MediaScanner
   * @param context the original Context, so the MediaStore can be queried
   * @param uiThreadHandler a handler on which the callback is posted
   * @param photoUri the media store uri of the photo to scan
   * @param callback {@link MediaScannerNotifierListener}
   */
  public static MediaScannerNotifier run(Context context, Handler uiThreadHandler, Uri photoUri, MediaScannerNotifierListener callback) {
    // Returns null when the cursor is null or empty, when the path column is null, or when the
    // query throws.
    Cursor cur = null;
    try {
      cur = context.getContentResolver().query(photoUri, new String[] { MediaStoreProvider.getColumnName(photoUri, MediaStoreProvider.COLUMN_DATA),
              MediaStoreProvider.getColumnName(photoUri, MediaStoreProvider.COLUMN_DATE_TAKEN) }, null, null, null);
      String photoFile = null;
      if (cur != null && cur.moveToNext()) {
    	  // Column 0 is the file path, matching the projection order; column 1, the date taken, is
    	  // only logged.
    	  photoFile = cur.getString(0);
          Log.e("MediaScannerNotifier", "Date taken: " + cur.getString(1));
      }
      
      // If we don't have a photo, there's really no point in scanning
      if (photoFile == null) return null;

      return new MediaScannerNotifier(context, uiThreadHandler, photoFile, "image/jpeg,video/*", callback);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cur != null) {
        cur.close();
      }
    }
    return null;
  }

  private MediaScannerNotifier(Context context, Handler uiThreadHandler, String path, String mimeType, MediaScannerNotifierListener callback) {
    mContext = context;
    mPath = path;
    mMimeType = mimeType;
    mConnection = new MediaScannerConnection(mContext, this);
    // connect() returns before the connection exists; the scan waits for onMediaScannerConnected.
    mConnection.connect();
    mHandler = uiThreadHandler;
    mCallback = callback;
  }

  @Override
  public void onMediaScannerConnected() {
    mConnection.scanFile(mPath, mMimeType);
  }

  @Override
  public void onScanCompleted(final String path, final Uri uri) {
    try {
      // The callback runs later on the handler's thread, while disconnecting and dropping the
      // context happen in finally, so they run even if posting fails.
      if (mCallback != null) {
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            mCallback.ready(path, uri);
          }
        });
      }
    } finally {
      mConnection.disconnect();
      mContext = null;
    }
  }

  public interface MediaScannerNotifierListener {
    void ready(String path, Uri uri);
  }
}
