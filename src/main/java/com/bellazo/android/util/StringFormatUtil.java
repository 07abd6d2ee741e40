/*
 * Static text helpers: capitalize upper-cases the first character and lower-cases the rest, and
 * getFileSize renders a byte count using decimal units.
 */
package com.bellazo.android.util;

import android.text.TextUtils;

import com.bellazo.android.R;
import com.bellazo.android.app.App;

import java.text.DecimalFormat;

public final class StringFormatUtil {

	private StringFormatUtil() {
		// Enforce static class
	}
	
	private final static boolean ROUND_BYTES = true;
	private final static double BYTES = (ROUND_BYTES ? 1000 : 1024);

	public static String capitalize(final String s) {
		return TextUtils.isEmpty(s) 
			? "" 
			: Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
	}
	
	public static String getFileSize(final double fileSize) {
		return getFileSize((long)fileSize);
	}
	
	public static String getFileSize(final long fileSize) {
		// Zero or negative sizes show the unlimited label instead of a size.
		if (fileSize <= 0) {
			return App.getContext().getString(R.string.storage_unlimited_label);
		}

		String[] ExtSize = {"B", "KB", "MB", "GB", "TB"};
		// The unit index is floor(log base 1000 of the size): 1500000 gives 2.05, so Idx is 2, and
		// 1500000 / 1000^2 prints as "1.5 MB".
		int Idx = (int) (Math.log10(fileSize) / Math.log10(BYTES));
		DecimalFormat dcf = new DecimalFormat("#,##0.#");
		return (dcf .format(fileSize / Math.pow(ROUND_BYTES ? 1000 : 1024, Idx))
				+ " " + ExtSize[Idx]);

	}
}
