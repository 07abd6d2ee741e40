/*
 * Two list item sizes, small and large, that the library passes to album screens and pickers.
 */
package com.bellazo.android.ui.album;

public enum ListItemType {
  SMALL,
  LARGE
}
