/*
 * Looks up images and videos in the external MediaStore files table through the content resolver.
 * Queries select rows by DATE_ADDED before or after a timestamp kept in app preferences. Results
 * are limited to image and video media types whose MIME type is in the supported lists from
 * preferences, written as a quoted SQL IN list. The photo and video auto-backup settings decide
 * which lists are used. Other helpers map paths or URLs to MIME types and check extensions against
 * the supported formats.
 */
package com.bellazo.android.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.LocalImageDetails;
import com.bellazo.android.model.MediaFormatInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class MediaStoreUtil {

    private static final String LOGTAG = ConfigManager.buildTag(MediaStoreUtil.class);

    /**
     * One minute in milliseconds; queryNewSet starts this far in the past when no valid stored
     * timestamp exists.
     */
    private static final long ROLLBACK_TIME_AJUSTMENT = 1000 * 60; // 1 min
    /**
     * Columns returned by every query here; getLocalImageDetails reads DATE_ADDED and DATA from
     * them.
     */
    public static final String[] MEDIA_PROJECTION = new String[]{MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATA};

    private MediaStoreUtil() {
    }

    private static String formatSqlDate(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss", Locale.getDefault());
        return formatter.format(timeStamp);
    }

    public static LocalImageDetails getLocalImageDetails(int mediaStoreId) {
        // try-with-resources closes the cursor on every return path.
        try (Cursor mediaCursor = queryByMediaId(mediaStoreId)) {
            if (mediaCursor == null) {
                return null;
            }

            // Only the first row is used. DATE_ADDED is stored in seconds and is scaled to
            // milliseconds here.
            if (mediaCursor.moveToNext()) {
                long imageTimestamp = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)) * 1000L;
                String imagePath = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                LocalImageDetails imageDetails = new LocalImageDetails(mediaStoreId,
                        imagePath, imageTimestamp);
                return imageDetails;
            }
        }

        return null;
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // MimeTypeMap takes the extension from the URL. The result stays null when there is no
        // extension, and also when the extension is unknown.
        if (!extension.isEmpty()) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    private static String getNewerThanDateWhereClause() {
        StringBuilder sb = new StringBuilder();
        // The caller binds the ? placeholder to a DATE_ADDED value in epoch seconds.
        sb.append(MediaStore.Files.FileColumns.DATE_ADDED).append(" > ?");
        sb.append(" AND ");
        sb.append(getSqlSupportedMediaSelectionClause());
        return sb.toString();
    }

    private static String getOlderThanDateWhereClause() {
        StringBuilder sb = new StringBuilder();
        sb.append(MediaStore.Files.FileColumns.DATE_ADDED).append(" < ?");
        sb.append(" AND ");
        sb.append(getSqlSupportedMediaSelectionClause());
        return sb.toString();
    }

    public static String getSqlQuotedSupportedImageMimeTypes() {
        StringBuilder mimeTypes = new StringBuilder();

        // Each type becomes a single-quoted literal, joined by commas. image/jpeg and image/png
        // give 'image/jpeg','image/png', and an empty list gives an empty string.
        List<MediaFormatInfo> sitList = App.serviceLocator.getAppPreferences().getSupportedImageTypes();

        int size = sitList.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                mimeTypes.append(',');
            }
            mimeTypes.append("'");
            mimeTypes.append(sitList.get(i).getMimeType());
            mimeTypes.append("'");
        }
        return mimeTypes.toString();
    }

    private static String getSqlQuotedSupportedMimeTypes() {
        AppPreferences prefs = App.serviceLocator.getAppPreferences();

        String mimeTypes = null;
        // With both settings enabled the image and video lists are joined by a comma. With neither
        // enabled the result is null.
        if (prefs.isAutoBackupEnabledForPhotos()) {
            mimeTypes = getSqlQuotedSupportedImageMimeTypes();
        }

        if (prefs.isAutoBackupEnabledForVideos()) {
            if (mimeTypes != null) {
                mimeTypes = new StringBuilder(mimeTypes)
                        .append(",")
                        .append(getSqlQuotedSupportedVideoMimeTypes())
                        .toString();
            } else {
                mimeTypes = getSqlQuotedSupportedVideoMimeTypes();
            }
        }

        return mimeTypes;
    }

    public static String getSqlQuotedSupportedVideoMimeTypes() {
        StringBuilder mimeTypes = new StringBuilder();

        List<MediaFormatInfo> sitList = App.serviceLocator.getAppPreferences().getSupportedVideoTypes();

        int size = sitList.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                mimeTypes.append(',');
            }
            mimeTypes.append("'");
            mimeTypes.append(sitList.get(i).getMimeType());
            mimeTypes.append("'");
        }
        return mimeTypes.toString();
    }

    private static String getSqlSupportedMediaSelectionClause() {
        // A row must be an image or a video, and its MIME type must be in the supported list.
        String mediaTypes = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        mediaTypes += " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IN (";
        // String concatenation writes a null list as the text null inside the parentheses.
        mediaTypes += getSqlQuotedSupportedMimeTypes();
        mediaTypes += ")";
        return mediaTypes;
    }

    public static boolean isSupported(String url) {
        String mime = MediaStoreUtil.getMimeType(url);
        // Any type MimeTypeMap recognizes counts except image/x-adobe-dng; an unknown extension
        // gives null and therefore false.
        return mime != null && !mime.equals("image/x-adobe-dng");
    }

    public static boolean isSupportedImageFormat(String path) {
        // The text passed on keeps its leading dot, so photo.JPG gives .JPG. A path without a dot
        // is rejected.
        int pos = path.lastIndexOf('.');
        if (pos < 0) {
            return false;
        }

        return SupportedFormatUtil.isSupportedFormat(path.substring(pos));
    }

    public static boolean isSupportedVideoFormat(String path) {
        int pos = path.lastIndexOf('.');
        if (pos < 0) {
            return false;
        }

        return SupportedFormatUtil.isSupportedVideoFormat(path.substring(pos));
    }

    public static boolean isSupportedVideoType(String pathOrMimeType) {
        return SupportedFormatUtil.isSupportedVideoType(pathOrMimeType);
    }

    public static Cursor queryByMediaId(int mediaId) {
        // Selects the row whose _ID equals mediaId; SQLite accepts == as equality.
        Cursor cursor = App.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                MEDIA_PROJECTION,
                MediaStore.Files.FileColumns._ID + "== ?", new String[]{String.valueOf(mediaId)}, MediaStore.Files.FileColumns.DATE_ADDED);
        if (cursor != null) {
            cursor.getCount();
        }

        return cursor;
    }

    public static Cursor queryLegacySet() {
        long imageTimestamp = App.serviceLocator.getAppPreferences().getLegacyImagesTimestamp();
        long dateTimestamp = imageTimestamp * 1000L; // 10 digit time stamp to 13 digit time stamp

        String dateTimeFmt = formatSqlDate(dateTimestamp);
        // The legacy timestamp is stored in epoch seconds, the unit of DATE_ADDED, so it is bound
        // unchanged. Older rows come newest first.
        Cursor cursor = App.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                MEDIA_PROJECTION,
                getOlderThanDateWhereClause(), new String[]{String.valueOf(imageTimestamp)},
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            cursor.getCount();
        }

        return cursor;
    }

    public static Cursor queryNewSet() {
        AppPreferences appPrefs = App.serviceLocator.getAppPreferences();
        long imageTimestamp = appPrefs.getNewImagesTimestamp();
        // This timestamp is in milliseconds. A zero value, or one later than now, is replaced by
        // one minute ago and saved back to preferences.
        if (imageTimestamp == 0 || imageTimestamp > System.currentTimeMillis()) {
            imageTimestamp = System.currentTimeMillis() - ROLLBACK_TIME_AJUSTMENT;
            appPrefs.setNewImagesTimestamp(imageTimestamp);
        }

        long dateTimestamp = imageTimestamp;
        String dateTimeFmt = formatSqlDate(dateTimestamp);


        // Dividing by 1000 matches the seconds in DATE_ADDED; 90500 ms is bound as 90. Rows come
        // oldest first.
        Cursor cursor = App.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                MEDIA_PROJECTION,
                getNewerThanDateWhereClause(), new String[]{String.valueOf(imageTimestamp / 1000L)},
                MediaStore.Files.FileColumns.DATE_ADDED);
        if (cursor != null) {
            cursor.getCount();
        }

        return cursor;
    }
}
