/*
 * Builds ImageInfo descriptors (album id, image id, URL, image type, video flag) from the app's
 * album, image, search-result and sub-album models. Requests for a single album image go through
 * build, which derives a sized URL from the image's original URL by way of ImageUrlUtil.convert.
 * Thumbnails for album details, search results and sub-albums instead take the model's own
 * thumbnail URL unchanged. Several paths return null instead of throwing: an image without an
 * original, an empty image list, a cover id that matches no image, or an index past the end of a
 * sub-album.
 */
package com.bellazo.android.repository;

import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.AlbumInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.ImageInfo.ImageType;
import com.bellazo.android.model.ResultInfo;
import com.bellazo.android.model.SubAlbumInfo;

import java.util.List;

public final class ImageInfoHelper {
  private ImageInfoHelper() {
  }

  /**
   * Returns null when the image or its original image is missing. Otherwise the URL is always
   * derived from the original image's URL, so every type built here shares that one source.
   */
  private static ImageInfo build(String albumId, AlbumImageInfo imageInfo, ImageType imageType) {
    if (imageInfo == null || imageInfo.getOriginalImage() == null) {
      return null;
    }

    // For ORIGINAL the URL passes through unchanged. For FULLSIZE and THUMBNAIL the query string
    // is replaced by size parameters.
    String url = ImageUrlUtil.convert(imageInfo.getOriginalImage().getUrl(), imageType, imageInfo.isVideoType());
    return new ImageInfo(
        albumId,
        imageInfo.getId(),
        url,
        imageType,
        imageInfo.isVideoType());
  }

  public static ImageInfo fullsize(AlbumImageInfo imageInfo) {
    return build(imageInfo.getAlbumId(), imageInfo, ImageType.FULLSIZE);
  }

  public static ImageInfo original(AlbumImageInfo imageInfo) {
    return build(imageInfo.getAlbumId(), imageInfo, ImageType.ORIGINAL);
  }

  /**
   * Overwrites the original image's URL on the caller's model object before building. The object
   * keeps the new URL afterwards, and because the type is ORIGINAL, that URL is used as given.
   */
  public static ImageInfo original(AlbumImageInfo imageInfo, String url) {
    imageInfo.getOriginalImage().setUrl(url);
    return build(imageInfo.getAlbumId(), imageInfo, ImageType.ORIGINAL);
  }

  public static ImageInfo thumbnail(AlbumInfo albumInfo, AlbumImageInfo imageInfo) {
    // Unlike the other overloads, the album id comes from the album model rather than from the
    // image itself.
    return build(albumInfo.getId(), imageInfo, ImageType.THUMBNAIL);
  }

  /**
   * The cover is the image whose id equals the album's cover id, or the first image when no cover
   * id is set. Its thumbnail URL is used as stored, not rebuilt by ImageUrlUtil.
   */
  public static ImageInfo thumbnail(AlbumDetailsInfo albumDetailsInfo) {
    String coverId = albumDetailsInfo.getAlbumCoverId();
    List<AlbumImageInfo> albumImages = albumDetailsInfo.getImages();

    // An empty list returns null before get(0) could be reached.
    if (albumImages.isEmpty()) return null;

    AlbumImageInfo coverInfo = null;

    // Use first image as cover if none defined.
    if (coverId != null) {
      for (AlbumImageInfo imageInfo : albumImages) {
        if (imageInfo.getId().equals(coverId)) {
          coverInfo = imageInfo;
          break;
        }
      }
    } else {
      coverInfo = albumImages.get(0);
    }

    // Reached when a cover id is set but no image in this list has that id.
    if (coverInfo == null) return null;

    return new ImageInfo(
        albumDetailsInfo.getId(),
        coverInfo.getId(),
        coverInfo.getThumbnailImage().getUrl(),
        ImageType.THUMBNAIL,
        coverInfo.isVideoType());
  }

  /**
   * Build the result info image info.
   *
   * @param resultInfo the result info
   * @return the image info
   */
  public static ImageInfo thumbnail(ResultInfo resultInfo) {
    // Search results are filed under the fixed album id "SEARCH" and are always flagged as
    // non-video.
    return new ImageInfo(
        "SEARCH",
        resultInfo.getId(),
        resultInfo.getThumbnailImage().getUrl(),
        ImageType.THUMBNAIL,
        false);
  }

  /**
   * Build the thumbnailified image info
   *
   * @param imageInfo the image info to thumbnailify
   * @return the image info
   */
  public static ImageInfo thumbnail(AlbumImageInfo imageInfo) {
    return build(imageInfo.getAlbumId(), imageInfo, ImageType.THUMBNAIL);
  }

  public static ImageInfo thumbnail(SubAlbumInfo subAlbumInfo, int index) {
    String albumId = subAlbumInfo.getId();

    // An index at or beyond the image count yields null instead of an exception.
    if (index < subAlbumInfo.getImages().size()) {
      String imageId = subAlbumInfo.getImages().get(index).getId();
      String url = subAlbumInfo.getImages().get(index).getThumbnailImage().getUrl();
      boolean isVideo = subAlbumInfo.getImages().get(index).getVideoType();

      return new ImageInfo(albumId, imageId, url, ImageType.THUMBNAIL, isVideo);
    } else {
      return null;
    }
  }
}
