/*
 * Lets a fragment handle a press of the menu button and return a boolean result.
 */
package com.bellazo.android.fragment;

public interface PbFragmentHandleMenuButtonPressed {
	public boolean onMenuButtonPressed();
}
