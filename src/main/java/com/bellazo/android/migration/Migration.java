/*
 * Declares an empty public class that has no fields or methods.
 */
package com.bellazo.android.migration;

public class Migration {
	
}
