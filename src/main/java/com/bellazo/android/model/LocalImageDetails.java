package com.bellazo.android.model;

import java.util.List;

/**
 * Details of a local album image
 */
public final class LocalImageDetails {

	/**
	 * Used when no media id is given. Any negative id counts as invalid in hasValidMediaId, not
	 * just this value.
	 */
	public static final int INVALID_MEDIA_ID = -1;

	/**
	 * Creates a single-element array holding the {@link #toString()} string of the given {@link LocalImageDetails}
	 * @param imageDetails The details to serialize
	 * @return The array of serialized details
	 */
	public static String[] toArray(final LocalImageDetails imageDetails) {
		return new String[] { imageDetails.toString() };
	}

	/**
	 * Creates an array of {@link #toString()} strings from the given list of {@link LocalImageDetails}
	 * @param imageDetails The set of details to serialize
	 * @return The array of serialized details
	 */
	public static String[] toArray(final List<LocalImageDetails> imageDetails) {
		// An empty list gives an empty array.
		String[] details = new String[imageDetails.size()];
		for (int i = 0; i < details.length; i++) {
			details[i] = imageDetails.get(i).toString();
		}
		return details;
	}

	/**
	 * Creates an instance of {@link LocalImageDetails} from the given serialized representation as produced by {@link #toString()}
	 * @param value Serialized representation of the details
	 * @return The deserialized image details
	 * @throws IllegalArgumentException Invalid string representation
	 */
	public static LocalImageDetails fromString(final String value) {
		// Format is mediaId:path:date, as written by toString; e.g. "12:/sdcard/a.jpg:1500" gives
		// id 12, path "/sdcard/a.jpg", date 1500.
		final String[] details = value.split(":");
		// Only the first three fields are read, so the path must not contain ':' for a round trip
		// to work.
		if (details.length < 3) {
			throw new IllegalArgumentException("Bad argument: " + value);
		}
		// A non-numeric id or date throws NumberFormatException, which is itself an
		// IllegalArgumentException.
		final int id = Integer.parseInt(details[0]);
		final String path = details[1];
		final long timestamp = Long.parseLong(details[2]);
		return new LocalImageDetails(id, path, timestamp);
	}

	/** Absolute path to the local image */
	private final String absPath;

	/** Timestamp of the local image */
	private final long date;

	/** media id representing the local image */
	private final int mediaId;

	/**
	 * Creates a new instance with the given {@code absolutePath} and {@code date} and an invalid media id
	 * @param absolutePath Absolute path to the local image file
	 * @param date Timestamp of the local image
	 */
	public LocalImageDetails(final String absolutePath, final long date) {
		this(INVALID_MEDIA_ID, absolutePath, date);
	}

	/**
	 * Creates a new instance with the given properties
	 * @param mediaId id representing the media resource
	 * @param absolutePath Absolute path to the local image file
	 * @param date Timestamp of the local image
	 */
	public LocalImageDetails(final int mediaId, final String absolutePath, final long date) {
		this.mediaId = mediaId;
		this.absPath = absolutePath;
		this.date = date;
	}

	public String getAbsPath() {
		return absPath;
	}

	public long getDate() {
		return date;
	}

	public int getMediaId() {
		return mediaId;
	}

	/**
	 * @return True if this instance has a valid {@link #mediaId}, otherwise false
	 */
	public boolean hasValidMediaId() {
		// Zero counts as a valid id; only negative ids are invalid.
		return mediaId >= 0;
	}

	/**
	 * @return A serialized string representation of this instance
	 */
	@Override
	public String toString() {
		// Field order must match what fromString parses; an invalid id is written as -1.
		return mediaId + ":" + absPath + ":" + date;
	}
}
