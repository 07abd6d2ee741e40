/*
 * Answers which image and video formats are supported, reading the format lists from app
 * preferences. Two independent caches sit over those lists. The first is the comma-joined suffix
 * and MIME strings, which are built lazily under per-media mutexes and then kept. The second is
 * four lookup maps, which refreshMappings rebuilds whenever the stored update timestamp rises. The
 * string builders go through haveFormatsBeenUpdated, which shares one lastUpdated value among all
 * four of them, while the maps track their own mappingsLastUpdated.
 */
package com.bellazo.android.util;

import com.bellazo.android.app.App;
import com.bellazo.android.model.MediaFormatInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportedFormatUtil {

	/**
	 * Keyed by the suffix as stored in preferences; the format checks strip one leading dot before
	 * looking up here.
	 */
	private static final Map<String, MediaFormatInfo> imagesSuffixMap = new HashMap<String, MediaFormatInfo>();
	private static final Map<String, MediaFormatInfo> videoSuffixMap = new HashMap<String, MediaFormatInfo>();
	private static final Map<String, MediaFormatInfo> imageTypesMap = new HashMap<String, MediaFormatInfo>();
	private static final Map<String, MediaFormatInfo> videoTypesMap = new HashMap<String, MediaFormatInfo>();

    /**
     * Each mutex guards the two cached strings of one media kind, so image and video builds don't
     * block each other.
     */
    private static final Object ImageTypesMutex = new Object();
    private static final Object VideoTypesMutex = new Object();

    /**
     * Null means not built yet or the last build returned null; a non-null value is returned as is
     * on every later call.
     */
    private static String supportedImageSuffixes;
    private static String supportedImageMimeTypes;
	private static String supportedVideoSuffixes;
	private static String supportedVideoMimeTypes;
    /**
     * Starts at 0, so the first stored timestamp above 0 counts as an update.
     */
    private static long lastUpdated = 0;
    /**
     * Kept apart from lastUpdated so map refreshes and string builds don't consume each other's
     * updates.
     */
    private static long mappingsLastUpdated = 0;

	private SupportedFormatUtil() {

	}

	/**
	 * Joins the preference suffixes with commas, e.g. a list of jpg and png gives "jpg,png" and an
	 * empty list gives ""; returns null when haveFormatsBeenUpdated reports no newer timestamp.
	 */
	private static String _getSupportedImageSuffixes() {
		if(haveFormatsBeenUpdated()) {
			final StringBuilder sb = new StringBuilder();
			final List<MediaFormatInfo> supportedImageTypes = App.serviceLocator.getAppPreferences().getSupportedImageTypes();
			int ctr=0;
			for(final MediaFormatInfo info : supportedImageTypes) {
				// The comma goes before every entry except the first, so there is no trailing
				// separator.
				if(ctr > 0) {
					sb.append(',');
				}
				sb.append(info.getSuffix());
				ctr++;
			}
			return sb.toString();
		}

		return null;
	}

	private static String _getSupportedVideoSuffixes() {
        if(haveFormatsBeenUpdated()) {
            final StringBuilder sb = new StringBuilder();
            final List<MediaFormatInfo> supportedVideoTypes = App.serviceLocator.getAppPreferences().getSupportedVideoTypes();
            int ctr=0;
            for(final MediaFormatInfo info : supportedVideoTypes) {
                if(ctr > 0) {
                    sb.append(',');
                }
                sb.append(info.getSuffix());
                ctr++;
            }
            return sb.toString();
        }

		return null;
	}

	/**
	 * Same join as the suffix builders but over getMimeType; it also returns null when no newer
	 * timestamp is seen.
	 */
	private static String getImageMimeTypes() {
		if(haveFormatsBeenUpdated()) {
			final StringBuilder sb = new StringBuilder();
			final List<MediaFormatInfo> supportedImageTypes = App.serviceLocator.getAppPreferences().getSupportedImageTypes();
			int ctr=0;
			for(final MediaFormatInfo info : supportedImageTypes) {
				if(ctr > 0) {
					sb.append(',');
				}
				sb.append(info.getMimeType());
				ctr++;
			}
			return sb.toString();
		}

		return null;
	}

	private static String getSuffixes(final List<MediaFormatInfo> infos) {
	    if(infos == null) {
	        return null;
        }

        final StringBuilder sb = new StringBuilder();

        int ctr = 0;
        for(final MediaFormatInfo info : infos) {
            if(ctr > 0) {
                sb.append(',');
            }
            sb.append(info.getSuffix());
            ctr++;
        }
        return sb.toString();
    }

    /**
     * The mutex keeps two threads from building at once; the string stays fixed after its first
     * non-null build even if preferences change later.
     */
    public static String getSupportedImageSuffixes() {
        synchronized (ImageTypesMutex) {
            if (supportedImageSuffixes == null) {
                supportedImageSuffixes = _getSupportedImageSuffixes();
            }
            return supportedImageSuffixes;
        }
    }

	public static String getSupportedImageTypes() {
        synchronized (ImageTypesMutex) {
            if (supportedImageMimeTypes == null) {
                supportedImageMimeTypes = getImageMimeTypes();
            }
            return supportedImageMimeTypes;
        }
	}

	public static String getSupportedVideoSuffixes() {
        synchronized (VideoTypesMutex) {
            if (supportedVideoSuffixes == null) {
                supportedVideoSuffixes = _getSupportedVideoSuffixes();
            }
            return supportedVideoSuffixes;
        }
	}
	
	public static String getSupportedVideoTypes() {
        synchronized (VideoTypesMutex) {
            if (supportedVideoMimeTypes == null) {
                supportedVideoMimeTypes = getVideoMimeTypes();
            }
            return supportedVideoMimeTypes;
        }
	}
	
	private static String getVideoMimeTypes() {
		if(haveFormatsBeenUpdated()) {
			final StringBuilder sb = new StringBuilder();
			final List<MediaFormatInfo> supportedVideoTypes = App.serviceLocator.getAppPreferences().getSupportedVideoTypes();
			int ctr=0;
			for(final MediaFormatInfo info : supportedVideoTypes) {
				if(ctr > 0) {
					sb.append(',');
				}
				sb.append(info.getMimeType());
				ctr++;
			}
			return sb.toString();
		}

		return null;
	}

	/**
	 * Reading advances lastUpdated, so a second call with the same stored timestamp returns false;
	 * since all four string builders share it, only the first one called after a timestamp rise
	 * builds, and the others get null.
	 */
	private static boolean haveFormatsBeenUpdated() {
        final long updateTimestamp = App.serviceLocator.getAppPreferences().getSupportFormatsUpdateTimestamp();
        if (updateTimestamp > lastUpdated) {
            lastUpdated = updateTimestamp;
            return true;
        } else {
            return false;
        }
	}

	/**
	 * The image maps are checked first; the video lookup runs only when the image check returns
	 * false.
	 */
	public static boolean isSupportedFormat(final String suffix) {
		return isSupportedImageFormat(suffix) || isSupportedVideoFormat(suffix);
	}

	/**
	 * One leading dot is dropped when something follows it: ".png" becomes "png", while "." stays
	 * "."; a null suffix throws NullPointerException at startsWith.
	 */
	public static boolean isSupportedImageFormat(final String suffix) {
		refreshMappings();
		return imagesSuffixMap.containsKey((suffix.startsWith(".") && suffix.length() > 1 ) ? suffix.substring(1) : suffix);
	}
	
	/**
	 * Matches the MIME string exactly as stored, with no case folding.
	 */
	public static boolean isSupportedImageType(final String mimeType) {
		refreshMappings();
		return imageTypesMap.containsKey(mimeType);
	}

	public static boolean isSupportedVideoFormat(final String suffix) {
		refreshMappings();
		return videoSuffixMap.containsKey((suffix.startsWith(".") && suffix.length() > 1 ) ? suffix.substring(1) : suffix);
	}
	
	public static boolean isSupportedVideoType(final String mimeType) {
		refreshMappings();
		return videoTypesMap.containsKey(mimeType);
	}
	
	/**
	 * Locked on the class so two refreshes can't interleave; all four maps are cleared and
	 * refilled from scratch, and a later entry with the same suffix or MIME type replaces an
	 * earlier one.
	 */
	private static synchronized void refreshMappings() {
        final long updateTimestamp = App.serviceLocator.getAppPreferences().getSupportFormatsUpdateTimestamp();
        final boolean haveFormatsBeenUpdated = updateTimestamp > mappingsLastUpdated;
        if (haveFormatsBeenUpdated) {
            mappingsLastUpdated = updateTimestamp;
            imagesSuffixMap.clear();
            videoSuffixMap.clear();
            imageTypesMap.clear();
            videoTypesMap.clear();

            final AppPreferences appPreferences = App.serviceLocator.getAppPreferences();
            final List<MediaFormatInfo> supportedImageTypes = appPreferences.getSupportedImageTypes();
            for (MediaFormatInfo info : supportedImageTypes) {
                imagesSuffixMap.put(info.getSuffix(), info);
                imageTypesMap.put(info.getMimeType(), info);
            }

            final List<MediaFormatInfo> supportedVideoTypes = appPreferences.getSupportedVideoTypes();
            for (MediaFormatInfo info : supportedVideoTypes) {
                videoSuffixMap.put(info.getSuffix(), info);
                videoTypesMap.put(info.getMimeType(), info);
            }
        }
	}

}
