/*
 * Declares an empty type with no fields or methods.
 */
package com.bellazo.android.pojo;

public class WatchfaceData {
}
