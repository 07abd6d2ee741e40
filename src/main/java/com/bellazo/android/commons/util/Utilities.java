package com.bellazo.android.commons.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities {
	/**
	 * 60 * 60 * 24 = 86,400.
	 */
	public final static int SECONDS_PER_DAY = 60 * 60 * 24;

	/**
	 * Only lowercase digits are used, so the output is always lowercase hex.
	 */
	final static String HEX_CHARS = "0123456789abcdef";

	public static String convertByteArrayToHex(byte[] b) {
		if(b == null) {
			throw new IllegalArgumentException();
		}

		// Each byte becomes exactly two characters, so the capacity is exact.
		StringBuilder builder = new StringBuilder(b.length * 2);
		for (byte b1 : b) {
			// Calculate hex
			int v = b1 & 0xFF;
			// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives v = 255 and
			// "ff". Without it the high nibble index would be negative.
			builder.append(HEX_CHARS.charAt(v >> 4)).append(HEX_CHARS.charAt(v & 0xF));
		}
		return builder.toString();
	}

	public static String calculateMd5(String str) {
		if(str == null) {
			throw new IllegalArgumentException();
		}

		// Safe initialization
	    String hash = null;
	    // The bytes come from the platform default charset. Returns null if MD5 is unavailable, so
	    // callers must handle null.
	    try {
	        // Create md5 message digest
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        // Create md5 from string
	        digest.update(str.getBytes());
	        // Get md5 hash
	        byte[] result = digest.digest();

	        hash = convertByteArrayToHex(result);
	    }
	    catch (NoSuchAlgorithmException e1) {
	        // Just return null
	    }
	    return hash;
	}

	/**
	 * Implements the hash algorithm for media that doesn't have an ID, date
	 * added and size will really only be a factor if the uri isn't unique
	 * @param uri identifier of the media
	 * @param dateAdded date the media was added
	 * @param size size of the media
	 * @return a md5 string represent this object
	 */
	public static String calculateUniqueMediaHash(String uri, long dateAdded, long size) {
		StringBuilder builder = new StringBuilder(String.valueOf(uri));
		builder.append(String.valueOf(dateAdded));
		builder.append(String.valueOf(size));

        return Utilities.calculateMd5(builder.toString());
	}
}
