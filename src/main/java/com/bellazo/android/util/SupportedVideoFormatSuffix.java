/*
 * A fixed set of video file suffixes with a static lookup map built once from values() at class
 * initialization; isSupported does an exact, case-sensitive key match, so "MP4" or ".mp4" gives
 * false.
 */
package com.bellazo.android.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum SupportedVideoFormatSuffix {
	
	AVI("avi"),
	ASF("asf"),
	MP4("mp4"),
	MOV("mov"),
	MPG("mpg"),
	MPEG("mpeg"), // (MPEG2)
	DVD("dvd"), // (MPEG2)
	VOB("vob"), // (MPEG2)
	MKV("mkv"),
	FLV("flv"),
	SWF("swf"),
	THREE_GP("3gp"),
	THREE_GP2("3gp2"),
	WEBM("webm");
	
	/**
	 * Declared after the constants, so values() is fully populated when initializeMapping runs;
	 * the wrapper makes the map read-only.
	 */
	private static final Map<String, SupportedVideoFormatSuffix> map = Collections
	.unmodifiableMap(initializeMapping());
	
	private final String suffix;
	
	private SupportedVideoFormatSuffix(final String suffix) {
		this.suffix = suffix;
	}
	
	private static HashMap<String, SupportedVideoFormatSuffix> initializeMapping() {
		final HashMap<String, SupportedVideoFormatSuffix>  map = new HashMap<String, SupportedVideoFormatSuffix> ();
		final SupportedVideoFormatSuffix [] values = SupportedVideoFormatSuffix.values();
		final int size = values.length;
		
		for (int i = 0; i < size; i++) {
			map.put(values[i].suffix, values[i]);
		}
		
		return map;
	}
	
	public static boolean isSupported(final String suffix) {
		return map.containsKey(suffix);
	}
}
