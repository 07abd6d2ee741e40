/*
 * Lets callers read an item's taken and uploaded dates as strings.
 */
package com.bellazo.android.model;

public interface DateTaken {
	public String getDateTaken();

	public String getDateUploaded();
}
