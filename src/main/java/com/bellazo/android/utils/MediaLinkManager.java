/*
 * Turns a Media item into the URLs and HTML snippets the app shows, downloads or copies. For
 * photos it picks between the enhanced mobile URL and the original URL by reading two default
 * shared preferences on every call, so a change to either applies immediately. Videos use their
 * own mobile video and thumbnail URLs instead. It also rebuilds a bare Media from a history
 * content URI and strips the username segment from an album path.
 */
package com.bellazo.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bellazo.android.R;
import com.bellazo.api.service.model.Media;

import java.net.MalformedURLException;

public class MediaLinkManager {
	private static final String TAG = MediaLinkManager.class.getSimpleName();

	private Context mContext;

	public MediaLinkManager(Context context) {
		mContext = context;
	}

	public String getBrowseUrl(Media media) {
		return media.getBrowseUrl();
	}

	public String getUrl(Media media) {
		return media.getUrl();
	}

	public String getHtml(Media media) {
		// The template receives browse URL, media URL and HTML-encoded title in that order; only
		// the title is escaped.
		return mContext.getResources().getString(R.string.fullview_links_html_template, getBrowseUrl(media), getUrl(media), getTitle(media));
	 }

	 public String getIMG(Media media) {
		 return mContext.getResources().getString(R.string.fullview_links_img_template, getUrl(media));
	 }

	 public String getTitle(Media media) {
		 return TextUtils.htmlEncode(media.getTitle());
	 }

	 /**
	  * Videos always get the mobile video URL; photos get the original URL only when
	  * "fullsize_download_enabled" is true (default false), else the enhanced mobile URL.
	  */
	 public String getDownloadUrl(Media media) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		String url = null;
		if (Media.Type.VIDEO == media.getType()) {
			url =  media.getMobileVideoUrl();
		} else {
			if (prefs.getBoolean("fullsize_download_enabled", false)) {
				url = media.getUrl();
			} else {
				url = getAndroidFullUrl(media);
			}
		}
		return url;
	}

	/**
	 * Videos show their thumbnail; photos show the enhanced mobile URL unless
	 * "view_optimized_photos" is false (default true).
	 */
	public String getFullViewUrl(Media media) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		String url = null;
		if (Media.Type.VIDEO == media.getType()) {
			url =  media.getThumbUrl();
		} else if (prefs.getBoolean("view_optimized_photos", true)){
				url = getAndroidFullUrl(media);
		} else {
			url = media.getUrl();
		}
		return url;
	}

	public String getThumbnailUrl(Media media) {
		if (Media.Type.VIDEO == media.getType()) {
			return media.getEnhancedMobileThumbUrl();
		} else {
			return media.getThumbUrl();
		}
	}

	 public String getAndroidFullUrl(Media media) {
		 return media.getEnhancedMobileUrl();
	 }

	/**
	 * Compares whether photos are viewed at full size with whether full sized
	 * downloads are enabled. If they differ, the viewed image is not the one
	 * that would be downloaded.
	 * @return true if they are different, false otherwise
	 */
	public boolean downloadNeeded() {
		// Example: with defaults, full-size viewing is false and full-size download is false, so
		// the result is false; enabling only full-size downloads makes it true.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean fullSizeViewEnabled = !prefs.getBoolean("view_optimized_photos", true);
		boolean fullSizeDlEnabled = prefs.getBoolean("fullsize_download_enabled", false);
		return !(fullSizeViewEnabled == fullSizeDlEnabled);
	}

	/**
	 * Only the url column is copied into a new Media, and the result is null when the query
	 * returns no rows; the finally block closes the cursor even if reading throws.
	 */
	public Media fromHistoryUri(ContentResolver contentResolver, Uri uri) {
		Cursor cursor = contentResolver.query(uri, new String[] { "_id", "url" }, null, null, null);
		try {
			if(cursor.moveToFirst()) {
				Media media = new Media();
				media.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				return media;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * This method will return the album path for a Media excluding the username section
	 * 
	 * e.g.,
	 * albumPath = username/"my share wars"
	 * this method will return my share wars
	 * @return Extracted album path that excludes the username const.
	 */
	public String getAlbumPathAfterUsername(Media media){
		// Starting from an empty path means a MalformedURLException from getAlbumPath ends in
		// returning the empty string.
		String albumPath = "";
		try {
			albumPath = media.getAlbumPath();
		} catch (MalformedURLException e) {}
		// Example: path "u1/trip" with username "u1" gives index 0, plus 2 + 1 = 3, returning
		// "trip". The first occurrence anywhere in the path is used. A path ending right after the
		// name returns "".
		int nameIndex = albumPath.indexOf(media.getUsername());
		if (nameIndex != -1) {
			nameIndex += media.getUsername().length() + 1;
			if (nameIndex < albumPath.length()) {
				return albumPath.substring(nameIndex);
			}
		}
		
		return "";
	}
}
