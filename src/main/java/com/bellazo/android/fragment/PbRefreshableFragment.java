/*
 * Lets a fragment be told to reload its content on demand.
 */
package com.bellazo.android.fragment;

public interface PbRefreshableFragment {
	public void refresh();
}
