/*
 * Stores bitmaps and raw image bytes in a DiskLruCache directory under string keys, and reads them
 * back as decoded, optionally downscaled bitmaps or copies them out to a file path. The
 * constructor resolves the directory and the app's version code, then opens the cache. Writes ask
 * mDiskCache.edit(key) for an editor, fill its single value through writeBitmapToFile or
 * writeInputStreamToFile, then flush and commit, or abort on failure. The put methods and
 * clearCache hold the write lock of rwl, and getBitmap, copyCacheImageToFilepath and containsKey
 * hold the read lock. getBitmap decodes in two passes and doubles the sample size after
 * out-of-memory errors.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.jakewharton.disklrucache.DiskLruCache;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A simple non-memory sized disk cache.
 */
public class DiskLruImageCache {

  private final File diskCacheDir;
  static Logger logger = LoggerFactory.getLogger(DiskLruImageCache.class);
  private final Bitmap.CompressFormat mCompressFormat;
  /**
   * Stays null if the first open() fails, which is why put(String, Bitmap) checks it; clearCache
   * replaces it with a freshly opened instance.
   */
  private DiskLruCache mDiskCache;
  /**
   * Passed to DiskLruCache.open; when the version code changes, the library discards entries
   * written under the old one.
   */
  private int appVersion;
  private final int diskCacheSize;
  private final int mCompressQuality;
  /**
   * Each entry holds one value, so every stream is read and written at index 0.
   */
  private static final int VALUE_COUNT = 1;
  /**
   * Reentrant, so the private write helpers can take the write lock again while a put already
   * holds it.
   */
  private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

  public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
          Bitmap.CompressFormat compressFormat, int quality) {
    diskCacheDir = StorageUtils.getDiskCacheDir(context, uniqueName);
    // Fallback kept when the package lookup throws, since the catch below is empty.
    appVersion = 1;
    try {
      final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0);
      appVersion = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    this.diskCacheSize = diskCacheSize;
    mCompressFormat = compressFormat;
    mCompressQuality = quality;
    // Must run last because open() reads diskCacheDir, appVersion and diskCacheSize set above.
    open();
  }

  public void put(String this_key, Bitmap data) {

    if (this.mDiskCache == null) {
      if (logger.isDebugEnabled()) {
        logger.warn("the diskcache is null, cannot save data, skipping put()");
      }
      return;
    }

    DiskLruCache.Editor editor = null;
    try {
      this.rwl.writeLock().lock();

      // edit returns null while another edit of the same key is open; the put is then skipped
      // without writing anything.
      editor = this.mDiskCache.edit(this_key);
      if (editor == null) {
        return;
      }

      // A recycled bitmap has no pixels to compress, so the editor is aborted to release the entry
      // instead of leaving it mid-edit.
      if (data.isRecycled()) {
        if (logger.isDebugEnabled()) {
          logger.warn("image bitmap is recycled, ignore this one");
        }
        editor.abort();
      } else {
        if (this.writeBitmapToFile(data, editor)) {
          if (logger.isDebugEnabled()) {
            logger.debug("image put on disk cache " + this_key);
          }
          mDiskCache.flush();
          // Commit makes the written value visible to get(key); abort in the other branches
          // discards the partial file.
          editor.commit();
          if (logger.isDebugEnabled()) {
            logger.debug("image editor commit ");
          }
        } else {
          editor.abort();
          if (logger.isDebugEnabled()) {
            logger.warn("WARN aborting image write " + this_key);
          }
        }
      }
    } catch (IOException e) {
      if (logger.isDebugEnabled()) {
        logger.error("ERROR: image put on disk cache " + this_key);
      }
      if (logger.isDebugEnabled()) {
        logger.error("ERROR: " + e);
      }
      // abort can itself throw; that is ignored because the put has already failed and the lock is
      // still released in finally.
      try {
        if (editor != null) {
          if (logger.isDebugEnabled()) {
            logger.warn("WARN editor.abort() ");
          }
          editor.abort();
        } else {
          if (logger.isDebugEnabled()) {
            logger.warn("WARN couldnt call editor.abort() ");
          }
        }
      } catch (IOException ignored) {
      }
    } finally {
      rwl.writeLock().unlock();
    }
  }

  /**
   * Here data is a path, and the file's bytes are stored unchanged rather than being decoded and
   * recompressed.
   */
  public void put(String key, String data) {

    DiskLruCache.Editor editor = null;
    try {
      this.rwl.writeLock().lock();
      editor = this.mDiskCache.edit(key);

      if (editor == null) {
        return;
      }

      // A missing path makes the FileInputStream constructor throw FileNotFoundException, which
      // the IOException handler below catches, aborting the editor if one was obtained.
      BufferedInputStream is;
      is = new BufferedInputStream(new FileInputStream(data));
      if (is == null) {
        return;
      }
      if (this.writeInputStreamToFile(is, editor)) {
        mDiskCache.flush();
        editor.commit();
        if (logger.isDebugEnabled()) {
          logger.debug("image put on disk cache " + key);
        }
      } else {
        editor.abort();
        if (logger.isDebugEnabled()) {
          logger.warn("ERROR aborting image write " + key);
        }
      }

      is.close();
    } catch (IOException e) {
      if (logger.isDebugEnabled()) {
        logger.error("ERROR 3 on: image put on disk cache " + key);
      }
      if (logger.isDebugEnabled()) {
        logger.error("image 3 " + e);
      }
      try {
        if (editor != null) {
          editor.abort();
        }
      } catch (IOException ignored) {
      }
    } finally {
      rwl.writeLock().unlock();
    }

  }

  /**
   * Takes ownership of the stream: it is closed in finally on every path, including the early
   * return when edit yields null.
   */
  public void put(String this_key, InputStream is) {

    if (logger.isDebugEnabled()) {
      logger.debug("put inputstream key - " + this_key);
    }

    DiskLruCache.Editor editor = null;
    try {
      this.rwl.writeLock().lock();
      editor = this.mDiskCache.edit(this_key);

      if (editor == null) {
        return;
      }

      if (this.writeInputStreamToFile(is, editor)) {
        mDiskCache.flush();
        editor.commit();
        if (logger.isDebugEnabled()) {
          logger.debug("image put on disk cache  " + this_key);
        }
      } else {
        editor.abort();
        if (logger.isDebugEnabled()) {
          logger.warn("ERROR aborting image write " + this_key);
        }
      }

    } catch (IOException e) {
      if (logger.isDebugEnabled()) {
        logger.error("ERROR 2 on: image put on disk cache " + this_key);
      }
      if (logger.isDebugEnabled()) {
        logger.error("image 2 " + e);
      }
      try {
        if (editor != null) {
          editor.abort();
        }
      } catch (IOException ignored) {
      }
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      rwl.writeLock().unlock();
    }

  }

  public Bitmap getBitmap(String key) {
    // Non-positive sizes skip the sample-size and scaling branches, so the image is decoded at
    // sample size 1 and returned unscaled.
    return getBitmap(key, -1, -1);
  }

  /**
   * @return resized image or original if resize is not needed, null if it could not be read
   */
  public Bitmap getBitmap(String key, int width, int height) {
    Bitmap bitmap = null;
    DiskLruCache.Snapshot snapshot = null;

    Point size = null;
    BitmapFactory.Options options = null;
    // Counts out-of-memory retries; any retry disables the final scaling because the image was
    // already decoded smaller than planned.
    int mulMemPentalityCount = 0;
    try {
      this.rwl.readLock().lock();

      options = new BitmapFactory.Options();
      InputStream in = null;
      int sample = 0;
      try {
        snapshot = this.mDiskCache.get(key);
        if (snapshot == null) {

          if (logger.isDebugEnabled()) {
            logger.warn("snapshot is null");
          }
          return bitmap;
        }
        in = snapshot.getInputStream(0);
        if (in == null) {

          if (logger.isDebugEnabled()) {
            logger.warn("input stream is null");
          }
          return bitmap;
        }

        if (logger.isDebugEnabled()) {
          logger.warn("key: " + key + " (" + width + "," + height + ")");
        }

        //get bitmap dimensions
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are filled into options and no pixels
        // are allocated, but the stream is consumed.
        BitmapFactory.decodeStream(in, null, options);
        options.inJustDecodeBounds = false;

        if (width > 0 && height > 0) {
          // size is the target later passed to createScaledBitmap, and stays null when no width
          // and height are given.
          options.inSampleSize = MediaUtils.calculateInSampleSize(options, width, height);
          size = MediaUtils.calculateImageSizeToConstraint(width, height, options);
          if (options.inSampleSize <= 0) { //avoid div by 0
            options.inSampleSize = 1;
          }
        }
        else {
          options.inSampleSize = 1;
        }
        sample = options.inSampleSize;

        // Runs at least once, and a null decode without an error ends it at once. Starting from
        // sample 1, decoding is tried at 1, 2, 4, 8 and 16; an error at 16 raises the sample to
        // 32, which ends the loop with a null bitmap.
        do {
          // reopen the entry so decoding starts from the beginning of the stream
          try {
            in.close();
            snapshot.close();
          }
          catch (IOException e) {
            // ignored
          }

          snapshot = this.mDiskCache.get(key);
          if (snapshot == null) {
            if (logger.isDebugEnabled()) {
              logger.warn("snapshot is null");
            }
            return bitmap;
          }
          in = snapshot.getInputStream(0);
          if (in == null) {
            if (logger.isDebugEnabled()) {
              logger.warn("input stream is null");
            }
            return bitmap;
          }
          try {
            if (logger.isDebugEnabled()) {
              logger.warn("InputStream: " + in);
            }
            if (logger.isDebugEnabled()) {
              logger.warn("sample size = " + sample);
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (logger.isDebugEnabled()) {
              logger.warn("bitmap read = " + (bitmap != null));
            }
            if (bitmap == null) {
              break;
            }
          }
          catch (OutOfMemoryError e) {
            e.printStackTrace();
            mulMemPentalityCount++;
            bitmap = null;
            sample = sample * 2;
            options.inSampleSize = sample;
            if (logger.isDebugEnabled()) {
              logger.warn("resetting sampleSize to = " + sample);
            }
          }
        } while (bitmap == null && sample <= 16);
      }
      catch (IOException e) {
        e.printStackTrace();
        return null;
      }
      catch (NullPointerException npe) {
        // treated as a failed read
        return null;
      }

      // Closed here, and set to null so the finally block does not close it a second time.
      if (snapshot != null) {
        snapshot.close();
        snapshot = null;
      }
      if (logger.isDebugEnabled()) {
        logger.debug(bitmap == null ? "" : "image read from disk " + key);
      }

      if (bitmap != null) {
        //resize if required....
        if (mulMemPentalityCount == 0 && size != null) {
          try {
            Bitmap temp = Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
            // createScaledBitmap can return the same instance when no scaling is needed, and
            // recycling it would destroy the result.
            if (temp != bitmap) {
              bitmap.recycle();
            }
            bitmap = temp;
          }
          catch (OutOfMemoryError oom) {
            // keep the unscaled bitmap
          }
        }
      }
    }
    finally {
      if (snapshot != null) {
        snapshot.close();
      }
      this.rwl.readLock().unlock();
    }

    return bitmap;
  }

  /**
   * Copies in 8 KiB chunks until EOF, creating or overwriting the target file. Returns false on
   * any I/O error and leaves in open for the caller's snapshot to close.
   */
  private boolean filecopy(InputStream in, String filepath) {
    int BUFFER = 8192;
    BufferedOutputStream bufout = null;
    try {
      bufout = new BufferedOutputStream(new FileOutputStream(new File(filepath)));
      byte[] buffer = new byte[BUFFER];
      int len;

      while ((len = in.read(buffer, 0, BUFFER)) != -1) {
        bufout.write(buffer, 0, len);
      }
      bufout.flush();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      return false;
    }
    catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    finally {
      if (bufout != null) {
        try {
          bufout.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  /**
   * Returns false when the key is absent, the value stream is null, or the copy fails; the
   * snapshot is always closed and the read lock released.
   */
  public boolean copyCacheImageToFilepath(String key, String filepath) {
    boolean ok = false;
    DiskLruCache.Snapshot snapshot = null;
    try {

      this.rwl.readLock().lock();
      snapshot = this.mDiskCache.get(key);

      if (snapshot == null) {
        if (logger.isDebugEnabled()) {
          logger.warn("snapshot is null");
        }
        return ok;
      }

      InputStream in = snapshot.getInputStream(0);

      if (in == null) {
        if (logger.isDebugEnabled()) {
          logger.warn("input stream is null");
        }
        return ok;
      }

      if (logger.isDebugEnabled()) {
        logger.warn("key: " + key);
      }

      ok = filecopy(in, filepath);
    }
    catch (IOException e) {
      if (logger.isDebugEnabled()) {
        logger.warn("io exception 1 ");
      }
      e.printStackTrace();
    }
    finally {
      if (snapshot != null) {
        snapshot.close();
      }
      this.rwl.readLock().unlock();
    }
    return ok;
  }

  /**
   * get only returns a snapshot for a committed entry, so an entry still being edited counts as
   * absent; an IOException also yields false.
   */
  public boolean containsKey(String key) {

    boolean contained = false;
    DiskLruCache.Snapshot snapshot = null;
    try {
      this.rwl.readLock().lock();
      snapshot = this.mDiskCache.get(key);
      contained = snapshot != null;
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (snapshot != null) {
        snapshot.close();
      }
      this.rwl.readLock().unlock();
    }

    return contained;
  }

  /**
   * Clears the disk cache associated with this cache object. Note that this includes disk
   * access so this should not be executed on the main/UI thread.
   */
  public void clearCache() {
    if (logger.isDebugEnabled()) {
      logger.debug("disk cache CLEARED");
    }
    try {
      this.rwl.writeLock().lock();
      // delete closes the cache and removes its directory, then open recreates an empty cache in
      // the same place. The write lock keeps readers from seeing the closed instance; if delete
      // throws, open is skipped.
      this.mDiskCache.delete();
      this.open();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      this.rwl.writeLock().unlock();
    }
  }

  public File getCacheFolder() {
    // Takes no lock and reads whichever instance is current.
    return mDiskCache.getDirectory();
  }

  /**
   * Called from put(String, Bitmap) with the write lock already held. Returns the result of
   * compress; an IllegalStateException is logged and reported as false. Closing the stream in
   * finally ensures the bytes are written before the caller commits.
   */
  private boolean writeBitmapToFile(Bitmap bm, DiskLruCache.Editor editor) throws IOException,
          FileNotFoundException {
    OutputStream out = null;
    try {
      this.rwl.writeLock().lock();
      if (bm == null || bm.isRecycled()) {
        return false;
      }

      long start = System.currentTimeMillis();
      out = editor.newOutputStream(0);
      boolean compress = bm.compress(mCompressFormat, mCompressQuality, out);
      if (logger.isDebugEnabled()) {
        logger.debug("writeBitmapToFile millis: " + (System.currentTimeMillis() - start));
      }
      return compress;
    }
    catch (IllegalStateException ise) {
      if (logger.isDebugEnabled()) {
        logger.warn("illegal state");
      }
      ise.printStackTrace();
    }
    finally {
      if (out != null) {
        out.close();
      }
      this.rwl.writeLock().unlock();
    }
    return false;
  }

  /**
   * Copies every byte of in into value 0 of the entry and returns true; read or write errors
   * propagate as IOException, and the calling put then aborts the editor.
   */
  private boolean writeInputStreamToFile(InputStream in, DiskLruCache.Editor editor)
          throws IOException, FileNotFoundException {
    final int BUFFER_SIZE = 8192;
    OutputStream out = null;
    try {
      this.rwl.writeLock().lock();
      final byte[] buffer = new byte[BUFFER_SIZE];
      out = editor.newOutputStream(0);
      int len;
      int totalRead = 0;
      while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
        // Tracked only for the debug log below.
        totalRead = totalRead + len;
        out.write(buffer, 0, len);
        if (logger.isDebugEnabled()) {
          logger.warn("read " + len + " bytes");
        }
      }
      if (logger.isDebugEnabled()) {
        logger.warn("total read from input stream " + totalRead);
      }

      out.flush();
    }
    finally {
      if (out != null) {
        out.close();
      }
      rwl.writeLock().unlock();
    }
    return true;
  }

  /**
   * On failure the exception is printed and mDiskCache keeps its previous value: null on the first
   * open, or the deleted instance when called from clearCache.
   */
  private void open() {
    try {
      mDiskCache = DiskLruCache.open(diskCacheDir, this.appVersion, VALUE_COUNT, diskCacheSize);
    }
    catch (IOException e) {
      e.printStackTrace();
    }

  }
}
