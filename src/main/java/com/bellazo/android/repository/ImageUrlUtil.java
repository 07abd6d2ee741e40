/*
 * Rewrites remote image URLs to request a particular size. ORIGINAL URLs are returned untouched.
 * Other types have their query string replaced by fixed thumbnail or full-size bounds, and
 * full-size video URLs get no parameters at all.
 */
package com.bellazo.android.repository;

import com.bellazo.android.model.ImageInfo.ImageType;

public final class ImageUrlUtil {
  private static final String DEFAUL_FULLSIZE_DIMENS = "?width=1920&height=1080&fit=bounds";
  private static final String DEFAUL_THUMBNAIL_DIMENS = "?width=590&height=370&fit=bounds";
  private static final String ORIGINAL_DIMENS = "?original=true";

  private ImageUrlUtil() {
    // Prevent instantiating.
  }

  public static String convert(String source, ImageType type, boolean isVideoType) {
    String url = source;

    if (type == ImageType.ORIGINAL) {
      return url;
    }

    // Remove query string parameters.
    int index = url.indexOf('?');
    if (index > 0) {
      url = url.substring(0, index);
    }

    switch (type) {
      case FULLSIZE:
      // Any type other than THUMBNAIL gets the full-size bounds, unless it is a video.
      default: {
        if (!isVideoType) {
          url = url + DEFAUL_FULLSIZE_DIMENS;
        }
        break;
      }
      case THUMBNAIL: {
        // Video thumbnails still get the thumbnail bounds.
        url = url + DEFAUL_THUMBNAIL_DIMENS;
        break;
      }
    }

    return url;
  }
}
