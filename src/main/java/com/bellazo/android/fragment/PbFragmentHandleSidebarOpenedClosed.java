/*
 * Callbacks that a fragment receives when the sidebar opens and when it closes.
 */
package com.bellazo.android.fragment;

public interface PbFragmentHandleSidebarOpenedClosed {
	
	public void onSidebarOpened();
	public void onSidebarClosed();

}
