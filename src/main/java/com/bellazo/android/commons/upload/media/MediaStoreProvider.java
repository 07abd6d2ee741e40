/*
 * Reads image and video entries from Android's MediaStore content providers, filters them and
 * returns them as LocalMediaItem lists. Each instance holds the list of collection URIs it
 * queries, picked from a source bitmask or given as a single URI. Every query goes through
 * queryWithType, which queries each URI, passes each cursor to readImageQuery or readVideoQuery,
 * and sorts the combined list when a comparator is given. Static UriMatchers classify a URI by
 * media type and by source. Observers can be registered on the same URIs and must be removed with
 * unregisterObservers.
 */
package com.bellazo.android.commons.upload.media;

import android.content.ContentUris;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances keep a Context for content resolver calls, so one must stay valid for the provider's
 * lifetime.
 */
public class MediaStoreProvider {
	private static Logger logger = LoggerFactory.getLogger(MediaStoreProvider.class);

	/**
	 * Source flags are distinct bits so callers can OR them together; each bit is also a key of
	 * urlSelectors.
	 */
	public static final int SOURCE_INTERNAL_IMAGES   = 0x0001;
	public static final int SOURCE_EXTERNAL_IMAGES   = 0x0002;
	public static final int SOURCE_INCREDIBLE_IMAGES = 0x0004;
	/**
	 * 0x1 | 0x2 | 0x4 gives 0x7; the video mask below is 0x8 | 0x10 | 0x20, which is 0x38.
	 */
	public static final int SOURCE_ALL_IMAGES =
		(SOURCE_INTERNAL_IMAGES | SOURCE_EXTERNAL_IMAGES | SOURCE_INCREDIBLE_IMAGES);
	public static final int SOURCE_INTERNAL_VIDEOS   = 0x0008;
	public static final int SOURCE_EXTERNAL_VIDEOS   = 0x0010;
	public static final int SOURCE_INCREDIBLE_VIDEOS = 0x0020;
	public static final int SOURCE_ALL_VIDEOS =
		(SOURCE_INTERNAL_VIDEOS | SOURCE_EXTERNAL_VIDEOS | SOURCE_INCREDIBLE_VIDEOS);
	/**
	 * 0x7 | 0x38 gives 0x3F, every source bit, which is what the single-argument constructor uses.
	 */
	public static final int SOURCE_ALL_MEDIA =
		(SOURCE_ALL_IMAGES | SOURCE_ALL_VIDEOS);

	// Regular incredible uris
	public static final Uri HTC_INCREDIBLE_IMAGE_URI = Uri.parse("content://media/phoneStorage/images/media");
	/**
	 * These are registered in both matchers and in urlSelectors like the standard MediaStore
	 * collections.
	 */
	public static final Uri HTC_INCREDIBLE_VIDEO_URI = Uri.parse("content://media/phoneStorage/video/media");

	// Placeholder in path patterns, replaced by the device's external storage directory
	private static final String EXTERNAL_STORAGE_DIR_TOKEN = "%EXTERNAL_STORAGE%";
	/**
	 * The trailing space is part of the prefix; the latest-media query appends a SQL '%' wildcard
	 * to it for a NOT LIKE match.
	 */
	private static final String DOWNLOAD_PREFIX = "PbDownload- ";

	// Standard columns for images and videos
	public static final String[] STANDARD_IMAGE_COLUMNS = new String[] {
		MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.ImageColumns.DATE_ADDED,
		MediaStore.Images.ImageColumns.DATE_TAKEN,
		MediaStore.Images.ImageColumns.DISPLAY_NAME,
		MediaStore.Images.ImageColumns.SIZE,
		MediaStore.Images.ImageColumns.DATA
	};
	/**
	 * These codes are used two ways: getColumnName maps them to column names, and queryWithType
	 * uses them as indexes into the column arrays, where index 1 holds DATE_ADDED and index 3
	 * holds DISPLAY_NAME.
	 */
	public static final int COLUMN_ID = 1;
	public static final int COLUMN_DATE_ADDED = 0;
	public static final int COLUMN_DATE_TAKEN = 2;
	public static final int COLUMN_DATA = 3;
	public static final int COLUMN_SIZE = 4;

	public static final String[] STANDARD_VIDEO_COLUMNS = new String[] {
		MediaStore.Video.VideoColumns._ID,
		MediaStore.Video.VideoColumns.DATE_ADDED,
		MediaStore.Video.VideoColumns.DATE_TAKEN,
		MediaStore.Video.VideoColumns.DISPLAY_NAME,
		MediaStore.Video.VideoColumns.SIZE,
		MediaStore.Video.VideoColumns.DATA
	};

	public static final String[] STANDARD_IMAGE_THUMB_COLUMNS = new String[] {
			MediaStore.Images.Thumbnails._ID,
			MediaStore.Images.Thumbnails.IMAGE_ID,
	};
	/**
	 * The thumbnail codes reuse the values 0 and 1, so getColumnName needs the type argument to
	 * tell them from the media column codes.
	 */
	public static final int COLUMN_THUMB_ID = 0;
	public static final int COLUMN_THUMB_IMAGE_ID = 1;

	// Type selectors
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_VIDEO = 1;
	/**
	 * Only getColumnName takes this value; the UriMatchers never return it.
	 */
	public static final int TYPE_IMAGE_THUMBNAIL = 2;

	/**
	 * Search modes for queryWithType. ALL and MEDIA_DESC run the same unfiltered query, MEDIA
	 * filters by a date cutoff, and MOST_RECENT_INDIVIDUAL keeps one row per URI.
	 */
	private static final int SEARCH_TYPE_ALL = 0;
	private static final int SEARCH_TYPE_MEDIA = 1;
	private static final int SEARCH_TYPE_MEDIA_DESC = 2;
	private static final int SEARCH_TYPE_MOST_RECENT_INDIVIDUAL = 3;

	/**
	 * Maps each source bit to its collection URI. The constructor reads it for flag selection and
	 * getBaseUri reads it to turn an item URI back into its collection.
	 */
	private static final Hashtable<Integer, Uri> urlSelectors = new Hashtable<Integer, Uri>();
	/**
	 * Holds only the external and internal image sources, so thumbnail lookup yields null for
	 * videos and for the other image source.
	 */
	protected static final Hashtable<Integer, Uri> mMediaSourceToThumbnail = new Hashtable<Integer, Uri>();
	static {
		// Initialize the thumbnail hashtable for lookups later.
		mMediaSourceToThumbnail.put(SOURCE_EXTERNAL_IMAGES,
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
		mMediaSourceToThumbnail.put(SOURCE_INTERNAL_IMAGES,
				MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
		
		// Every source bit gets an entry, so any combination of flags selects matching URIs.
		urlSelectors.put(SOURCE_INTERNAL_IMAGES,   MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		urlSelectors.put(SOURCE_EXTERNAL_IMAGES,   MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		urlSelectors.put(SOURCE_INCREDIBLE_IMAGES, HTC_INCREDIBLE_IMAGE_URI);
		urlSelectors.put(SOURCE_INTERNAL_VIDEOS,   MediaStore.Video.Media.INTERNAL_CONTENT_URI);
		urlSelectors.put(SOURCE_EXTERNAL_VIDEOS,   MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		urlSelectors.put(SOURCE_INCREDIBLE_VIDEOS, HTC_INCREDIBLE_VIDEO_URI);
	}

	// UriMatchers to determine what type of media item a uri
	// references
	private static final UriMatcher mediaUriTypeMatcher;
	private static final UriMatcher mediaUriSourceMatcher;
	static {
		// Matches image uris
		mediaUriTypeMatcher = new UriMatcher(TYPE_IMAGE);
		// The leading '/' is stripped from each path before it is registered. Each collection is
		// registered twice, bare and with "/#" for a numeric item id, so collection URIs and item
		// URIs both classify.
		mediaUriTypeMatcher.addURI(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().substring(1), TYPE_IMAGE);
		mediaUriTypeMatcher.addURI(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().substring(1) + "/#", TYPE_IMAGE);

		mediaUriTypeMatcher.addURI(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath().substring(1), TYPE_IMAGE);
		mediaUriTypeMatcher.addURI(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath().substring(1) + "/#", TYPE_IMAGE);

		mediaUriTypeMatcher.addURI(HTC_INCREDIBLE_IMAGE_URI.getAuthority(),
											HTC_INCREDIBLE_IMAGE_URI.getPath().substring(1), TYPE_IMAGE);
		mediaUriTypeMatcher.addURI(HTC_INCREDIBLE_IMAGE_URI.getAuthority(),
											HTC_INCREDIBLE_IMAGE_URI.getPath().substring(1) + "/#", TYPE_IMAGE);

		// Matches video uris
		mediaUriTypeMatcher.addURI(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath().substring(1), TYPE_VIDEO);
		mediaUriTypeMatcher.addURI(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath().substring(1) + "/#", TYPE_VIDEO);

		mediaUriTypeMatcher.addURI(MediaStore.Video.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.INTERNAL_CONTENT_URI.getPath().substring(1), TYPE_VIDEO);
		mediaUriTypeMatcher.addURI(MediaStore.Video.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.INTERNAL_CONTENT_URI.getPath().substring(1) + "/#", TYPE_VIDEO);

		mediaUriTypeMatcher.addURI(HTC_INCREDIBLE_VIDEO_URI.getAuthority(),
											HTC_INCREDIBLE_VIDEO_URI.getPath().substring(1), TYPE_VIDEO);
		mediaUriTypeMatcher.addURI(HTC_INCREDIBLE_VIDEO_URI.getAuthority(),
											HTC_INCREDIBLE_VIDEO_URI.getPath().substring(1) + "/#", TYPE_VIDEO);

		// Matches individual uris
		mediaUriSourceMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only item URIs ("/#") are registered here. A bare collection URI gets NO_MATCH, which
		// getBaseUri and getThumbnailBaseUri rely on.
		mediaUriSourceMatcher.addURI(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().substring(1) + "/#", SOURCE_EXTERNAL_IMAGES);

		mediaUriSourceMatcher.addURI(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath().substring(1) + "/#", SOURCE_INTERNAL_IMAGES);

		mediaUriSourceMatcher.addURI(HTC_INCREDIBLE_IMAGE_URI.getAuthority(),
											HTC_INCREDIBLE_IMAGE_URI.getPath().substring(1) + "/#", SOURCE_INCREDIBLE_IMAGES);

		mediaUriSourceMatcher.addURI(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath().substring(1) + "/#", SOURCE_EXTERNAL_VIDEOS);

		mediaUriSourceMatcher.addURI(MediaStore.Video.Media.INTERNAL_CONTENT_URI.getAuthority(),
											MediaStore.Video.Media.INTERNAL_CONTENT_URI.getPath().substring(1) + "/#", SOURCE_INTERNAL_VIDEOS);

		mediaUriSourceMatcher.addURI(HTC_INCREDIBLE_VIDEO_URI.getAuthority(),
											HTC_INCREDIBLE_VIDEO_URI.getPath().substring(1) + "/#", SOURCE_INCREDIBLE_VIDEOS);
	};
	/**
	 * Collection or item URIs this instance queries and observes, in the order they were added.
	 */
	protected List<Uri> urlList = new ArrayList<Uri>();
	private Context context = null;
	/**
	 * One entry per URI for each registerObserver call, kept so unregisterObservers can remove
	 * them all.
	 */
	private List<MediaObserver> observerList = new ArrayList<MediaObserver>();

	/**
	 * Built in every constructor. It is checked only when a query asks to ignore download temp
	 * files.
	 */
	private List<Pattern> blacklist;
	/**
	 * Checked only when a query asks to ignore the greylisted folders.
	 */
	private List<Pattern> greylist;

	/**
	 * Adds the collection URI of every source bit set in flags. For example, SOURCE_ALL_IMAGES
	 * (0x7) adds the internal, external and phoneStorage image collections.
	 */
	public MediaStoreProvider(Context context, int flags) {
		// urlList takes the order of the Hashtable's key enumeration, not the order of the bit
		// values.
		Enumeration<Integer> selectors = urlSelectors.keys();
		while (selectors.hasMoreElements()) {
			int currentSelector = selectors.nextElement().intValue();
			if ((flags & currentSelector) != 0) {
				urlList.add(urlSelectors.get(currentSelector));
			}
		}

		this.context = context;
		initializeBlacklistGreylistPaths(context);
	}
	
	/**
	 * Queries a single given URI. That URI can be a collection or an item; getMediaItem uses it
	 * for an item.
	 */
	public MediaStoreProvider(Context context, Uri mediaUri) {
		urlList.add(mediaUri);
		this.context = context;
		initializeBlacklistGreylistPaths(context);
	}

	public MediaStoreProvider(Context context) {
		this (context, SOURCE_ALL_MEDIA);
	}
	
	/**
	 * Needs the Context to resolve the app's download directories, so both lists depend on the
	 * StorageUtils paths at construction time.
	 */
	private void initializeBlacklistGreylistPaths(Context context) {
		String[] blacklistedPaths = {
			".*/cache/.*",
			"/system/.*",
			StorageUtils.getMediaDownloadTempDir(context).getPath() + "/.*"
		};

		String[] greylistedPaths = {
			EXTERNAL_STORAGE_DIR_TOKEN + "/Pictures/Snapbucket/.*",
			StorageUtils.getMediaDownloadDir(context).getPath() + "/.*"
		};

		// Initialize the blacklist
		blacklist = new ArrayList<Pattern>(blacklistedPaths.length);
		for (String path : blacklistedPaths) {
			blacklist.add(Pattern.compile(path));
		}

		// Initialize the greylist, replacing the external storage token
		// with the actual external storage directory
		String externalStorageDir = getExternalStorageDir();
		// The token must be replaced before compiling, because a '%' in a pattern would otherwise
		// have to match literally.
		greylist = new ArrayList<Pattern>(greylistedPaths.length);
		Pattern externalStorageDirPattern = Pattern.compile(EXTERNAL_STORAGE_DIR_TOKEN);

		for (String path : greylistedPaths) {
			Matcher matcher = externalStorageDirPattern.matcher(path);
			// With an external storage directory of "/storage/emulated/0", the first pattern
			// becomes "/storage/emulated/0/Pictures/Snapbucket/.*".
			greylist.add(Pattern.compile(matcher.replaceAll(externalStorageDir)));
		}
	}
	
	/**
	 * Returns the MediaStore column name for a type and column code, or null when the type or the
	 * code has no case.
	 */
	public static String getColumnName(int type, int column) {
		String value = null;

		switch (type) {
			case TYPE_IMAGE:
				switch(column) {
					case COLUMN_DATE_ADDED: value = MediaStore.Images.Media.DATE_ADDED;   break;
					case COLUMN_ID:         value = MediaStore.Images.Media._ID;           break;
					case COLUMN_DATE_TAKEN: value = MediaStore.Images.Media.DATE_TAKEN;    break;
					case COLUMN_DATA:       value = MediaStore.Images.Media.DATA;          break;
					case COLUMN_SIZE:       value = MediaStore.Images.Media.SIZE;          break;
				}
				break;

			case TYPE_VIDEO:
				switch(column) {
					case COLUMN_DATE_ADDED: value = MediaStore.Video.Media.DATE_ADDED;   break;
					case COLUMN_ID:         value = MediaStore.Video.Media._ID;           break;
					case COLUMN_DATE_TAKEN: value = MediaStore.Video.Media.DATE_TAKEN;    break;
					case COLUMN_DATA:       value = MediaStore.Video.Media.DATA;          break;
					case COLUMN_SIZE:       value = MediaStore.Video.Media.SIZE;          break;
				}
				break;

			case TYPE_IMAGE_THUMBNAIL:
				switch(column) {
					case COLUMN_THUMB_ID:       value = MediaStore.Images.Thumbnails._ID;           break;
					case COLUMN_THUMB_IMAGE_ID: value = MediaStore.Images.Thumbnails.IMAGE_ID;      break;
				}
				break;
		};

		return value;
	}

	/**
	 * Returns the raw matcher code. getUriType, by contrast, turns every code other than
	 * TYPE_VIDEO into TYPE_IMAGE.
	 */
	public static int getType(Uri mediaUri) {
		return mediaUriTypeMatcher.match(mediaUri);
	}

	/**
	 * An unrecognised URI is treated as an image here, because getUriType maps it to TYPE_IMAGE.
	 */
	public static String getColumnName(Uri contentUri, int column) {
		return getColumnName(getUriType(contentUri), column);
	}

	public static int getUriType(Uri contentUri) {
		int uriType = TYPE_IMAGE;

		// Any code other than TYPE_VIDEO, including NO_MATCH, leaves the image default in place.
		int uriTypeId = mediaUriTypeMatcher.match(contentUri);
		switch (uriTypeId) {
			case TYPE_VIDEO: uriType = TYPE_VIDEO; break;
		}

		return uriType;
	}

	/**
	 * Registers a separate MediaObserver per queried URI, with descendants included, so changes to
	 * items under a collection are also reported. A second call adds another set.
	 */
	public void registerObserver(MediaContentObserver mediaContentObserver) {
		for (Uri url: this.urlList) {
			MediaObserver observer = new MediaObserver(mediaContentObserver);
			// Passing true for descendants means an item URI such as .../media/42 notifies an
			// observer that was registered on .../media.
			context.getContentResolver().registerContentObserver(url, true, observer);
			observerList.add(observer);
		}
	}

	/**
	 * Returns a SOURCE_* bit only for item URIs ending in a numeric id, and NO_MATCH for anything
	 * else.
	 */
	public static int getUriSource(Uri contentUri) {
		return mediaUriSourceMatcher.match(contentUri);
	}

	public void unregisterObservers() {
		// Drains the list while unregistering, so a repeated call does nothing.
		while(!observerList.isEmpty()) {
			MediaObserver observer = observerList.remove(0);
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	/**
	 * Applies no folder exclusion and no sorting, so items come out in provider order, URI by URI.
	 */
	public MediaQueryResult queryAll() {
		return this.queryWithType(MediaStoreProvider.SEARCH_TYPE_ALL, null, false, false, null);
	}

	/**
	 * The reference value is in seconds. Through queryColumns[COLUMN_ID] it is compared with
	 * DATE_ADDED, and blacklisted and greylisted paths are both excluded.
	 */
	public MediaQueryResult queryLatestMedia(long referenceTimeSeconds) {
		return queryWithType(MediaStoreProvider.SEARCH_TYPE_MEDIA, new Long(referenceTimeSeconds), 
								true, true, new DescendingMediaItemComparator());
	}

	/**
	 * Returns every item across all sources, sorted by date taken with the newest first.
	 */
	public List<LocalMediaItem> queryMediaNewestFirst(boolean ignoreDownloadTemp, boolean ignoreSnapBucketFolder) {
		return queryWithType(MediaStoreProvider.SEARCH_TYPE_ALL, null, ignoreDownloadTemp, ignoreSnapBucketFolder, 
								new DescendingMediaItemComparator()).getMedia();		
	}

	/**
	 * Queries everything, sorts it newest date taken first and takes the head of the list, so the
	 * result is the newest item that passes the checks.
	 */
	public LocalMediaItem getLastMedia() {
		LocalMediaItem result = null;

		MediaQueryResult queryResult = queryWithType(
				MediaStoreProvider.SEARCH_TYPE_MEDIA_DESC, null, false, false, new DescendingMediaItemComparator());

		// A zero count means no item passed the checks, and null is returned.
		if (queryResult.getIncludedCount() != 0) {
			List<LocalMediaItem> media = queryResult.getMedia();
			result = media.get(0);
		}

		return result;
	}

	private String getExternalStorageDir() {
		File externalStoragePath = Environment.getExternalStorageDirectory();
		String externalStorageDir = null;

		// Keeping the token when there is no directory leaves a literal "%EXTERNAL_STORAGE%" in
		// the greylist pattern.
		if (externalStoragePath == null) {
			externalStorageDir = EXTERNAL_STORAGE_DIR_TOKEN;
		} else {
			// Strip the trailing separator, if any
			externalStorageDir = externalStoragePath.getPath();
			// Drops one trailing separator, so "/sdcard/" becomes "/sdcard" and the
			// "/Pictures/..." suffix does not produce a double slash.
			if (externalStorageDir.endsWith(System.getProperty("file.separator"))) {
				externalStorageDir = externalStorageDir.substring(0, externalStorageDir.length() - 1);
			}
		}

		return externalStorageDir;
	}

	private Uri getBaseUri(Uri uriToUse) {
		Uri result = null;

		int type = mediaUriSourceMatcher.match(uriToUse);
		result = urlSelectors.get(type);
		// A collection URI gets NO_MATCH, which has no table entry, so the URI is used unchanged
		// as its own base.
		if (result == null) {
			result = uriToUse;
		}

		return result;
	}

	private boolean isBlacklisted(String path) {
		boolean blacklisted = false;

		// Check the blacklist
		for (Pattern excludePattern: blacklist) {
			if (excludePattern.matcher(path).find()) {
				blacklisted = true;
				break;
			}
		}

		return blacklisted;
	}
	
	private boolean isGreylisted(String path) {
		boolean greylisted = false;

		// Check the greylist
		for (Pattern excludePattern: greylist) {
			if (excludePattern.matcher(path).find()) {
				greylisted = true;
				break;
			}
		}

		return greylisted;
	}

	/**
	 * An item counts as valid only when its file exists, is non-empty and, for images, decodes to
	 * positive dimensions.
	 */
	private boolean isValidFile(LocalMediaItem mediaItem) {
		boolean valid = false;

		// Make sure the file exists and that it has a length
		File file = new File(mediaItem.getDataPath());
		// For a missing file, exists() returns false and length() returns 0, so both cases are
		// rejected before any decode.
		if (file.exists() && file.length() > 0) {
			// Images must decode to a bitmap with positive dimensions (media type 1 is image)
			if (MediaUtils.determineMediaType(Uri.parse(mediaItem.getDataPath())) == MediaUtils.TYPE_IMAGE) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Reads only the image header to fill outWidth and outHeight, without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mediaItem.getDataPath(), options);
				// BitmapFactory reports a failed decode with non-positive dimensions, so such
				// images are dropped.
				if (options.outWidth > 0 && options.outHeight > 0) {
					valid = true;
				}
			} else {
				valid = true;
			}
		}
		
		return valid;
	}
	
	// checks if file is an img or vid (media type 0 is unknown)
	private boolean isSupportedType(LocalMediaItem mediaItem) {
		// Decides only from the data path, through MediaUtils.determineMediaType.
		boolean validType = false;
		
		int mediaType = MediaUtils.determineMediaType(Uri.parse(mediaItem.getDataPath())) ;
		
		if(mediaType != MediaUtils.TYPE_NOT_SUPPORTED){
			validType = true;
		}
				
		return validType;
	}
	
	/**
	 * The checks run in order of cost: type first, then file I/O and decoding, then the regex
	 * lists, each list only if its flag is set. Short-circuit evaluation skips the later checks
	 * for a failed item.
	 */
	private boolean passesChecks(LocalMediaItem mediaItem, String dataPath,
			boolean ignoreDownloadTemp, boolean ignoreSnapBucketFolder) {
		try {
			return isSupportedType(mediaItem) && isValidFile(mediaItem)
					&& (!ignoreDownloadTemp || !isBlacklisted(dataPath))
					&& (!ignoreSnapBucketFolder || !isGreylisted(dataPath));
		} catch (RuntimeException e) {
			// A runtime failure in any check drops only this item and counts it as skipped,
			// instead of aborting the read of the whole cursor.
			logger.warn("Skipping media item " + dataPath + ", exception: " + e.toString());
			return false;
		}
	}

	/**
	 * Despite its name, createDateMillis carries the seconds value from queryLatestMedia
	 * unchanged, and only SEARCH_TYPE_MEDIA uses it.
	 */
	private MediaQueryResult queryWithType(int searchType, Long createDateMillis,
			boolean ignoreDownloadTemp, boolean ignoreSnapBucketFolder, 
			Comparator<LocalMediaItem> sortComparator) {
		MediaQueryResult results = new MediaQueryResult();

		// Set only by the most-recent mode and never reset, which holds because a call uses a
		// single search type for every URI.
		boolean onlyQueryOne = false;
		// Declared outside the loop, so after a failure it can still point at the previous URI's
		// cursor. That is why the catch block checks isClosed.
		Cursor cursor = null;
		// A failure on one URI is logged and the loop goes on, so the result can hold items from
		// only some sources.
		for (Uri uriToUse : urlList) {
			try {
				int type = MediaStoreProvider.getUriType(uriToUse);
				String[] queryColumns = getColumns(type);
				// Item URIs are rebuilt from this base, not from the URI being queried.
				Uri baseUri = getBaseUri(uriToUse);

				switch (searchType) {
					case MediaStoreProvider.SEARCH_TYPE_ALL:
					case MediaStoreProvider.SEARCH_TYPE_MEDIA_DESC:
						// A null selection and sort order return every row in the provider's
						// order. Sorting happens later, through the comparator.
						cursor = context.getContentResolver().query(
								uriToUse, queryColumns, null, null, null); 
						break;

					case MediaStoreProvider.SEARCH_TYPE_MEDIA:
						// Rejects a null cutoff with an exception that is caught below, so the
						// call logs an error for each URI and returns nothing for it.
						if (createDateMillis == null) {
							throw new IllegalArgumentException("cutoff is null");
						}

						// Index 1 of the column arrays is DATE_ADDED and index 3 is DISPLAY_NAME,
						// so this keeps rows added after the cutoff whose name does not start with
						// the prefix. The IS NULL branch keeps null names, because NOT LIKE on
						// NULL yields NULL, not true.
						cursor = context.getContentResolver().query(uriToUse,
								queryColumns,
								queryColumns[MediaStoreProvider.COLUMN_ID]+" > ? AND " + "("
								+ queryColumns[MediaStoreProvider.COLUMN_DATA] + " NOT LIKE ? OR "
								+ queryColumns[MediaStoreProvider.COLUMN_DATA] + " IS NULL)",
								new String[]{
									createDateMillis.toString(), MediaStoreProvider.DOWNLOAD_PREFIX + '%'
								},
								queryColumns[MediaStoreProvider.COLUMN_ID] + " ASC"
								);

						if (logger.isDebugEnabled()) {
							// getCount is called only when debug logging is on, since it can force
							// the cursor to count all rows.
							if ((cursor != null) && (cursor.getCount() > 0)) {
								logger.info("Media query found " + cursor.getCount() + " new items in " + uriToUse);
							} else {
								logger.info("Media query found no new items in " + uriToUse);
							}
						}
						break;

					case MediaStoreProvider.SEARCH_TYPE_MOST_RECENT_INDIVIDUAL:
						// Sorting descending by queryColumns[1], DATE_ADDED, puts the most
						// recently added row first.
						cursor = context.getContentResolver().query(
								uriToUse, queryColumns, null, null,
								queryColumns[MediaStoreProvider.COLUMN_ID] + " DESC"
								); 
						// Makes the read loops stop after one row, so each URI contributes at most
						// one item.
						onlyQueryOne = true;
						break;
				}

				// A null cursor or an empty result adds nothing and does not update the stats.
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						if (type == TYPE_IMAGE) {
							readImageQuery(results, cursor, queryColumns, baseUri, 
									onlyQueryOne ? 1 : 0, ignoreDownloadTemp,
									ignoreSnapBucketFolder);
						} else if (type == TYPE_VIDEO) {
							readVideoQuery(results, cursor, queryColumns, baseUri, 
									onlyQueryOne ? 1 : 0, ignoreDownloadTemp, 
									ignoreSnapBucketFolder);
						}
					}
				}

				// Closed on the normal path. The catch block below covers a failure thrown before
				// this point.
				if (cursor != null) {
					cursor.close();
				}
			} catch(Throwable t) {
				// Just in case some un-enumerated exception escapes
				logger.error("Failed to query " + uriToUse + ", exception: " + t.toString());
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		// Sorting runs once over the combined list, so items from different sources interleave by
		// date taken.
		if (sortComparator != null) {
			Collections.sort(results.getMedia(), sortComparator);
		}

		return results;
	}

	/**
	 * Appends the image rows to results.getMedia(), starting at the cursor's current row, which
	 * queryWithType has already moved to the first row.
	 */
	private void readImageQuery(
			MediaQueryResult results, Cursor cursor,
			String[] queryColumns, Uri uriToUse, int maxItems,
			boolean ignoreDownloadTemp, boolean ignoreSnapBucketFolder) {		
		List<LocalMediaItem> media = results.getMedia(); 
		// Indexes into STANDARD_IMAGE_COLUMNS
		int idColumn = cursor.getColumnIndex(queryColumns[0]);
		int dateAddedColumn = cursor.getColumnIndex(queryColumns[1]);
		int createDateColumn = cursor.getColumnIndex(queryColumns[2]);
		int displayNameColumn = cursor.getColumnIndex(queryColumns[3]);
		int sizeColumn = cursor.getColumnIndex(queryColumns[4]);
		int dataPathColumn = cursor.getColumnIndex(queryColumns[5]);

		long curDateAdded;
		// Largest DATE_ADDED among the included rows, in seconds, with 0 if none qualifies.
		long newestItemDate = 0;
		int totalCount = 0;
		int includedCount = 0;
		int skipCount = 0;

		// Cycle through until we run out of picture or hit the max
		do {
			// The loop condition calls moveToNext before checking the limit. With maxItems 1,
			// totalCount is 1 after the first row and 1 < 1 is false, so exactly one row is read.
			// With 0 there is no limit.
			totalCount++;

			long id = cursor.getLong(idColumn);
			// Gives the baseUri passed in plus the row's _ID, for example .../images/media plus 42
			// gives .../images/media/42.
			Uri imageUri = ContentUris.withAppendedId(uriToUse, id);
			long dateAdded = cursor.getLong(dateAddedColumn);
			long dateTaken = cursor.getLong(createDateColumn);
			String displayName = cursor.getString(displayNameColumn);
			int size = cursor.getInt(sizeColumn);

			// Grab the data path (the actual full path to the file)
			String dataPath = cursor.getString(dataPathColumn);

			if (logger.isDebugEnabled()) {
				// DATE_ADDED is in seconds, so it is scaled by 1000 for Date. DATE_TAKEN is used
				// as it is, in milliseconds.
				Date dateAddedGmt = new Date(1000 * dateAdded);
				Date dateTakenReadable = new Date(dateTaken);
				logger.debug("Image read from media store, date added = "
						+ dateAddedGmt + ", date taken = " + dateTakenReadable);
			}

			// Add in the item
			LocalMediaItem mediaItem = new LocalMediaItem(imageUri, id,
					dateAdded, dateTaken, displayName, dataPath, size);

			// Check that the item is valid and within our constraints
			//only include supported type (images and videos)
			if (passesChecks(mediaItem, dataPath, ignoreDownloadTemp, ignoreSnapBucketFolder)) {
				includedCount++;
				media.add(mediaItem);

				curDateAdded = dateAdded;
				// Dates in the future are ignored. With included items added at 100 s and 200 s
				// and the clock at 150 s, newestItemDate becomes 100.
				if (curDateAdded > newestItemDate
						&& (1000L * curDateAdded) <= System.currentTimeMillis()) {
					if (logger.isDebugEnabled()) {
						logger.debug("We have a new newestItemDate");
					}
					newestItemDate = curDateAdded;
				}
			} else {
				skipCount++;
			}
		} while (cursor.moveToNext() && (maxItems == 0 || totalCount < maxItems));

		// Called once per URI, with only that URI's counts.
		results.updateStats(includedCount, skipCount, totalCount, newestItemDate);
	}

	/**
	 * Same walk as readImageQuery over the video column set, without the debug date logging.
	 */
	private void readVideoQuery(
			MediaQueryResult results, Cursor cursor,
			String[] queryColumns, Uri uriToUse, int maxItems,
			boolean ignoreDownloadTemp, boolean ignoreSnapBucketFolder) {		

		List<LocalMediaItem> media = results.getMedia();
		// Indexes into STANDARD_VIDEO_COLUMNS
		int idColumn = cursor.getColumnIndex(queryColumns[0]);
		int dateAddedColumn = cursor.getColumnIndex(queryColumns[1]);
		int createDateColumn = cursor.getColumnIndex(queryColumns[2]);
		int displayNameColumn = cursor.getColumnIndex(queryColumns[3]);
		int sizeColumn = cursor.getColumnIndex(queryColumns[4]);
		int dataPathColumn = cursor.getColumnIndex(queryColumns[5]);

		long curDateAdded;
		long newestItemDate = 0;
		int totalCount = 0;
		int includedCount = 0;
		int skipCount = 0;

		// With maxItems 1 this stops after the first row, and with 0 it reads until the cursor
		// ends.
		do {
			totalCount++;

			long id = cursor.getLong(idColumn);
			// The item URI is built from the base collection, as in readImageQuery.
			Uri videoUri = ContentUris.withAppendedId(uriToUse, id);
			long dateAdded = cursor.getLong(dateAddedColumn);
			long dateTaken = cursor.getLong(createDateColumn);
			String displayName = cursor.getString(displayNameColumn);
			String dataPath = cursor.getString(dataPathColumn);
			int size = cursor.getInt(sizeColumn);

			LocalMediaItem mediaItem = new LocalMediaItem(videoUri, id,
					dateAdded, dateTaken, displayName, dataPath, size);

			// Rows that fail are counted in skipCount but still count toward totalCount and the
			// maxItems limit.
			if (passesChecks(mediaItem, dataPath, ignoreDownloadTemp, ignoreSnapBucketFolder)) {
				includedCount++;
				media.add(mediaItem);

				// Only included items that are not dated in the future can raise newestItemDate.
				curDateAdded = dateAdded;
				if (curDateAdded > newestItemDate
						&& (1000L * curDateAdded) <= System.currentTimeMillis()) {
					if (logger.isDebugEnabled()) {
						logger.debug("We have a new newestItemDate");
					}
					newestItemDate = curDateAdded;
				}
			} else {
				skipCount++;
			}
		} while (cursor.moveToNext() && (maxItems == 0 || totalCount < maxItems));

		// Reports this URI's included, skipped and total counts and its newest date added, in
		// seconds.
		results.updateStats(includedCount, skipCount, totalCount, newestItemDate);
	}

	/**
	 * Any type other than TYPE_VIDEO gets the image columns. Both arrays list the same columns in
	 * the same order, so the index reads in the read methods work for either.
	 */
	public String[] getColumns(int type) {
		String[] columns;

		switch (type) {
			case TYPE_VIDEO: columns = STANDARD_VIDEO_COLUMNS; break;
			case TYPE_IMAGE:
			default:
				columns = STANDARD_IMAGE_COLUMNS;
		}

		return columns;
	}

	/**
	 * Same mapping as getColumns(getUriType(uri)): the default branch also catches NO_MATCH.
	 */
	public String[] getColumns(Uri uriToUse) {
		String[] columns;

		int type = MediaStoreProvider.mediaUriTypeMatcher.match(uriToUse);
		switch (type) {
			case TYPE_VIDEO: columns = STANDARD_VIDEO_COLUMNS; break;
			case TYPE_IMAGE:
			default:
				columns = STANDARD_IMAGE_COLUMNS;
		}

		return columns;
	}

	/**
	 * Returns null for collection URIs, videos and sources with no thumbnail table.
	 */
	protected Uri getThumbnailBaseUri(Uri originalUri) {
		Uri thumbUri = null;
		int source = getUriSource(originalUri);

		// containsKey guards the lookup, because Hashtable.get of an int autoboxes and would just
		// return null for a missing key anyway.
		if (mMediaSourceToThumbnail.containsKey(source)) {
			thumbUri = mMediaSourceToThumbnail.get(source);			
		}

		return thumbUri;
	}	
	
	/**
	 * Finds the thumbnail row of the given kind for an image item URI and returns the thumbnail's
	 * own URI, or null when there is no table or no row.
	 */
	public Uri getThumbUri(final Context context,
			final Uri originalUri, final int kind) {
		Uri thumbUri = null;

		Uri thumbCollectionUri = getThumbnailBaseUri(originalUri);
		if (thumbCollectionUri != null) {
			// For .../images/media/42 and kind 1 this builds IMAGE_ID=42 AND KIND=1, taking the id
			// from the URI's last path segment.
			StringBuilder where = new StringBuilder();
			where.append(MediaStore.Images.Thumbnails.IMAGE_ID).append(
					"=").append(originalUri.getLastPathSegment());
			where.append(" AND ");
			where.append(MediaStore.Images.Thumbnails.KIND).append(
					"=").append(kind);
			// The given context is used here, not the instance's context field.
			Cursor cur = context.getContentResolver().query(
					thumbCollectionUri, new String[] {
							MediaStore.Images.Thumbnails._ID,
							MediaStore.Images.Thumbnails.IMAGE_ID,
							MediaStore.Images.Thumbnails.KIND,
							},
							where.toString(),
							null,
							null);

			if (cur != null) {
				try {
					// Only the first matching row is used, even if several match.
					if (cur.moveToFirst()) {
						Long thumbId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Thumbnails._ID));

						if (logger.isDebugEnabled()) {
							Long imageId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
							logger.debug(String.format("Using image id (%d), found thumb id (%d)", imageId, thumbId));
						}

						// Appends the thumbnail's _ID to the thumbnails collection URI, not to the
						// image's URI.
						thumbUri = Uri.withAppendedPath(thumbCollectionUri, String.valueOf(thumbId));
					}
				} finally {
					// Closes the cursor even if reading a column throws.
					if(cur != null){
						cur.close();
					}
				}
			}
		}

		if (logger.isDebugEnabled()) {
			if (thumbUri == null) {
				logger.info("Failed to get thumbnail URI of kind: " + kind);
			} else {
				logger.info(String.format("Retrieved thumbnail uri (kind: %d) for %s", kind, thumbUri.toString()));
			}
		}

		return thumbUri;
	}

	/**
	 * Anything the type matcher does not classify as video counts as not video.
	 */
	public static boolean isVideo(Uri contentUri) {
		return MediaStoreProvider.getUriType(contentUri) == MediaStoreProvider.TYPE_VIDEO;
	}

	/**
	 * Returns the item for a single content URI, or null if the query fails, finds nothing, or the
	 * item fails the file checks.
	 */
	public static LocalMediaItem getMediaItem(Context context, Uri contentUri) {
		// The single-URI constructor puts the item URI in urlList, and getBaseUri maps it back to
		// its collection so the rebuilt URI matches the input.
		MediaStoreProvider mediaStoreProvider = new MediaStoreProvider(context, contentUri);
		MediaQueryResult mediaQueryResult = mediaStoreProvider.queryAll();

		List<LocalMediaItem> media = mediaQueryResult.getMedia();

		// The list can hold more than one item if contentUri is a collection, and then the first
		// in provider order is returned.
		return media.isEmpty() ? null : media.get(0);
	}

	/**
	 * The oldest version's form: the newest item of all images and videos (as a MediaItem, its
	 * dates in seconds), or null when there is none.
	 */
	public static MediaItem getLastMedia(Context context) {
		// Covers every source bit, so it returns the newest item by date taken across all images
		// and videos.
		return new MediaStoreProvider(context).getLastMedia();
	}

	/**
	 * The oldest version's form: the most recently added item of each source, newest date taken
	 * first.
	 */
	public List<MediaItem> queryMostRecentDesc() {
		// Each URI contributes at most its most recently added row, and the combined list is then
		// sorted by date taken. It is copied into a new list typed as MediaItem.
		return new ArrayList<MediaItem>(queryWithType(MediaStoreProvider.SEARCH_TYPE_MOST_RECENT_INDIVIDUAL,
				null, false, false, new DescendingMediaItemComparator()).getMedia());
	}

	/**
	 * The oldest version's form: every item of the sources, newest date taken first.
	 */
	public List<MediaItem> queryAllDesc() {
		// Applies no folder exclusion, since both flags are false.
		return new ArrayList<MediaItem>(queryMediaNewestFirst(false, false));
	}

	/**
	 * Orders items by date taken in milliseconds, newest first.
	 */
	private class DescendingMediaItemComparator implements Comparator<LocalMediaItem> {
		@Override
		public int compare(LocalMediaItem lItem, LocalMediaItem rItem) {
			// For dates 5000 and 3000, compare returns -1, so the 5000 item sorts first. Equal
			// dates return 0, and Collections.sort is stable, so they keep their query order.
			return lItem.getDateTakenMillis() < rItem.getDateTakenMillis() ? 1 :
				(lItem.getDateTakenMillis() > rItem.getDateTakenMillis() ? -1 : 0);
		}
	}
}
