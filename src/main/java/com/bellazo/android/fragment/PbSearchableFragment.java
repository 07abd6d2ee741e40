/*
 * Lets a fragment start a media search filtered by the given text.
 */
package com.bellazo.android.fragment;

public interface PbSearchableFragment {
	public void startSearchMedia(String filterText);
}
