/*
 * Keeps a disk cache of downloaded images under the app's files directory, one folder per album,
 * and records each saved file in a media database through MediaDbHelper. The constructor hands
 * MediaDbHelper a bridge whose callbacks delete evicted files and report the disk-usage limit.
 * writeToDisk streams a response body into albums/<albumId>/<imageId>-<type letter><suffix> and
 * then saves the record. findImage locates a cached file by name prefix, so the suffix need not be
 * known. reset removes the whole albums tree and clears the database; the mutex serialises
 * findImage's lookups with the bridge's deletions.
 */
package com.bellazo.android.repository;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bellazo.android.app.App;
import com.bellazo.android.app.AppExecutors;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.ImageInfo.ImageType;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.repository.db.MediaDbBridge;
import com.bellazo.android.repository.db.MediaDbHelper;
import com.bellazo.android.repository.db.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public final class ImageStorageManager {
  //region Constants

  private static final int DEFAULT_MAX_DISK_USAGE_BYTES = 50 * 1024 * 1024;
  private static final int ONE_MB = 1024 * 1024;
  private static final String DEFAULT_IMAGE_SUFFIX = ".jpg";
  private static final String ERROR_IO_EXCEPTION = "ERROR: IOException: ";
  public static final int ZERO = 0;

  //endregion

  //region Data members

  private static final String LOGTAG = ConfigManager.buildTag(ImageStorageManager.class);
  /**
   * Shared lock held by findImage and by the bridge's delete callback, so a lookup and an eviction
   * pass never interleave.
   */
  private final Object mutex = new Object();
  private int filesDownloaded = ZERO;
  /**
   * Increased per chunk read in writeToDisk, so a download that fails midway still adds the bytes
   * read before the failure.
   */
  private long totalBytesDownloaded = 0;

  //endregion

  //region Constructor

  public ImageStorageManager(final AppExecutors executors) {
    // The media database calls delete with the records it wants evicted, and calls getMaxUsage for
    // the limit. That limit comes from preferences, defaulting to 50 * 1024 * 1024 = 52,428,800
    // bytes.
    MediaDbBridge bridge = new MediaDbBridge() {
      @Override
      public void delete(List<MediaInfo> list) {
        synchronized (mutex) {
          for (MediaInfo mediaInfo : list) {
            // Removes every cached file for this image id, whatever its type.
            final boolean deleted = deleteImage(mediaInfo.getAlbumId(), mediaInfo.getImageId());
            // The recorded size is taken off the usage total only when at least one file was
            // actually removed.
            if (deleted) {
              addUsage(-mediaInfo.getSize());
            }
          }
        }
      }

      @Override
      public int getMaxUsage() {
        return App.serviceLocator.getAppPreferences().getMaxDiskUsage(
            DEFAULT_MAX_DISK_USAGE_BYTES);
      }
    };
    // The executor is set on the bridge before init hands the bridge to MediaDbHelper.
    bridge.setExcutorService(executors.backgroundProcessing());

    MediaDbHelper.init(bridge);
  }

  //endregion

  //region Private methods

  private void delete(File file) {
    // Deletes depth-first, because File.delete fails on a directory that still has entries.
    // listFiles returns null for an unreadable directory, so its children are skipped, and any
    // failure is only logged.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        for (File child : files) {
          delete(child);
        }
      }
    }

    if (!file.delete()) {
      Log.w(LOGTAG, "Delete file failed.");
    }
  }

  /**
   * Lists the album directory for names starting with the image id and deletes each match,
   * removing its database row by path. Returns true if any file was deleted; files that resist
   * deletion are logged and their rows are kept.
   */
  private boolean deleteImage(String albumId, String imageId) {
    boolean ret = false;

    String[] files = getPossibleImages(albumId, imageId);

    for (String path : files) {
      File file = new File(path);
      if (file.exists()) {
        if (file.delete()) {
          MediaDbHelper.delete(path);
          ret = true;
        } else {
          Log.e(LOGTAG, "ERROR: Could not delete cache file: " + path);
        }
      }
    }

    return ret;
  }

  /**
   * Returns the album path, creating missing directories, or null when mkdirs fails. exists() is
   * checked first because mkdirs also returns false when the directory already exists.
   */
  private String ensureAlbumDirectory(String albumId) {
    String path = formatAlbumPath(albumId);
    File dir = new File(path);
    boolean result = dir.exists();

    if (!result) {
      result = dir.mkdirs();

      // Return null to denote failure to create album dir.
      if (!result) {
        path = null;
      }
    }

    return path;
  }

  /**
   * Yields <filesDir>/albums/<albumId>.
   */
  private String formatAlbumPath(String albumId) {
    StringBuilder sb = new StringBuilder()
        .append(formatAlbumsPath())
        .append(File.separator)
        .append(albumId);

    return sb.toString();
  }

  private String formatAlbumsPath() {
    StringBuilder sb = new StringBuilder()
        .append(App.getContext().getFilesDir())
        .append(File.separator)
        .append("albums");

    return sb.toString();
  }

  /**
   * Every branch yields the same form: the image id, a hyphen and the type's firstLetter(). For
   * example, image id abc with a type whose firstLetter() is T gives abc-T.
   */
  private String formatImageBasename(String imageId, ImageType imageType) {
    String basename = null;

    switch (imageType) {
      case ORIGINAL:
        basename = new StringBuilder()
            .append(imageId)
            .append("-")
            .append(imageType.firstLetter())
            .toString();
        break;

      case FULLSIZE:
        basename = new StringBuilder()
            .append(imageId)
            .append("-")
            .append(imageType.firstLetter())
            .toString();
        break;

      case THUMBNAIL:
        basename = new StringBuilder()
            .append(imageId)
            .append("-")
            .append(imageType.firstLetter())
            .toString();
        break;

      default:
        basename = new StringBuilder()
            .append(imageId)
            .append("-")
            .append(imageType.firstLetter())
            .toString();
        break;
    }

    return basename;
  }

  private String formatImageFilename(ImageInfo image) {
    StringBuilder sb = new StringBuilder();

    // Split URL to remove query string.
    String url = image.getUrl().split("\\?")[0];
    // For example, .../x.png?width=590 becomes .../x.png, which gives the suffix .png and a file
    // name such as abc-F.png.
    String suffix = resolveImageSuffix(url, image);
    sb.append(formatImageBasename(image.getImageId(), image.getImageType()))
        .append(suffix);

    return sb.toString();
  }

  private String formatImageFilenameNoSuffix(ImageInfo image) {
    // Uses fixed letters: O, F and T for the three known types, and F for any other type.
    switch (image.getImageType()) {
      case ORIGINAL: {
        return new StringBuilder().append(image.getImageId()).append("-O").toString();
      }
      case FULLSIZE: {
        return new StringBuilder().append(image.getImageId()).append("-F").toString();
      }
      case THUMBNAIL: {
        return new StringBuilder().append(image.getImageId()).append("-T").toString();
      }
      default: {
        return new StringBuilder().append(image.getImageId()).append("-F").toString();
      }
    }
  }

  private String formatImagePath(ImageInfo image) {
    return formatAlbumPath(image.getAlbumId()) + File.separator + formatImageFilename(image);
  }

  private String formatImagePathNoSuffix(ImageInfo image) {
    return formatAlbumPath(image.getAlbumId()) + File.separator + formatImageFilenameNoSuffix(image);
  }

  /**
   * Returns the full paths of entries whose names start with the image id. File.list returns null
   * when the directory is missing or unreadable, and that case becomes an empty array.
   */
  private String[] getPossibleImages(String albumId, String imageId) {
    String albumPath = formatAlbumPath(albumId);
    File dir = new File(albumPath);
    String[] files = dir.list((folder, name) -> name.startsWith(imageId));

    if (files == null) {
      Log.e(LOGTAG, "files==null");
      return new String[0];
    }

    if (files.length > 0) {
      for (int i = 0; i < files.length; ++i) {
        files[i] = new StringBuilder()
            .append(albumPath)
            .append(File.separator)
            .append(files[i])
            .toString();
      }
    }

    return files;
  }

  /**
   * Falls back to .jpg when there is no image or no extension in the URL. Video thumbnails always
   * get .jpg, whatever their URL ends with.
   */
  private String resolveImageSuffix(String url, ImageInfo image) {
    String ext = MimeTypeMap.getFileExtensionFromUrl(url);
    String suffix = DEFAULT_IMAGE_SUFFIX;

    if (image != null) {
      boolean isVideoThumb = image.getIsVideo() &&
          image.getImageType() == ImageType.THUMBNAIL;

      if (!isVideoThumb && ext != null) {
        suffix = "." + ext;
      }
    }

    return suffix;
  }

  //endregion

  //region Public methods

  public Resource<ImageInfo> findImage(ImageInfo image) {
    // Matches on the basename prefix, so a file is found whatever suffix writeToDisk gave it.
    String albumPath = formatAlbumPath(image.getAlbumId());
    String basename = formatImageBasename(image.getImageId(), image.getImageType());
    File dir = new File(albumPath);

    synchronized (mutex) {
      String[] files = dir.list((folder, name) -> name.startsWith(basename));
      // A missing album directory makes list return null, which is reported as not found.
      if (files != null && files.length > 0) {
        if (ConfigManager.isDebug() && files.length > 1) {
          Log.e(LOGTAG, "INTERNAL LOGIC ERROR: found more than one file; count=" + files.length);
        }

        // The first match is used. In debug builds, more than one match is logged.
        String path = albumPath + File.separator + files[0];
        image.setUri(Uri.parse("file://" + path));
        // Touching the access time marks this file as recently used in the media database.
        MediaDbHelper.updateAccessTimeAsync(path);
        return Resource.success(image);
      } else {
        // A miss is returned as an info resource, not an error.
        return Resource.info("INFO: Image NOT FOUND: " + basename);
      }
    }
  }

  public void reset() {
    // Removes the entire albums tree, including every album folder, before the database is cleared
    // asynchronously.
    delete(new File(this.formatAlbumsPath()));
    MediaDbHelper.resetAllAsync();
  }

  public Resource<ImageInfo> writeToDisk(ImageInfo image, ResponseBody response) {
    String message;
    String path = null;

    try {
      image.getUrl();

      // Returns an error resource without touching the network stream when the directory cannot be
      // created.
      if (ensureAlbumDirectory(image.getAlbumId()) == null) {
        message = "ERROR: Creating album directory failed.";
        Log.e(LOGTAG, message);
        return Resource.error(message);
      }
      path = formatImagePath(image);

      byte[] buf = new byte[4096];
      int n;
      File file = new File(path);
      final long mediaSize;

      // The try-with-resources closes both streams before the database record is written.
      try (InputStream is = response.source().inputStream();
           FileOutputStream fos = new FileOutputStream(file)) {
        response.contentLength();

        long size = 0;
        // read returns -1 only at end of stream; a 0-byte read just loops again.
        while ((n = is.read(buf)) >= 0) {
          totalBytesDownloaded += n;
          fos.write(buf, 0, n);
          size += n;
        }
        fos.flush();
        mediaSize = size;
      }

      // Record image info to db.
      MediaInfo mediaInfo = new MediaInfo();
      // Stores the absolute path, which is the same key deleteImage later passes to
      // MediaDbHelper.delete.
      mediaInfo.setRelpath(path);
      mediaInfo.setAlbumId(image.getAlbumId());
      mediaInfo.setImageId(image.getImageId());
      mediaInfo.setType(image.getImageType().firstLetter());
      mediaInfo.setSize(mediaSize);
      // The record is saved asynchronously, so the database may not list the file yet when this
      // method returns.
      MediaDbHelper.saveAsync(mediaInfo);

      ++filesDownloaded;

      Uri uri = Uri.parse("file://" + file.getAbsolutePath());
      image.setUri(uri);
      return Resource.success(image);
    } catch (IOException e) {
      message = ERROR_IO_EXCEPTION + e.getMessage();
      Log.e(LOGTAG, message, e);
      Log.e(LOGTAG, "ABORTING: " + path);
      // path is always set here, because every call that can throw IOException comes after it is
      // assigned. The partial file is removed so findImage cannot match it later.
      File file = new File(path);
      boolean ret = file.delete();
      if (!ret) {
        Log.e(LOGTAG, "DELETE FILE FAILED: " + path);
      }
      return Resource.error(message);
    }
  }

  //endregion
}
