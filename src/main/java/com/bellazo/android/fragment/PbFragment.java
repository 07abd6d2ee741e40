package com.bellazo.android.fragment;

import android.app.Activity;

/**
 * Describes how the host shows a fragment: its title, menu, ads, login requirement and up button.
 */
public interface PbFragment {
	
	/**
	 * Returns an Integer that represents a String resource with the title to be used to display this fragment.
	 */
	public Integer getTitleResId();

	/**
	 * May return null, as MoveSelectionFragment does.
	 */
	public Integer getMenuResId(Activity act);

	public boolean shouldDisplayAd(Activity ctx);
	
	/**
	 * @return 
	 * TRUE to allow the user to view the fragment when they are NOT logged in. 
	 * FALSE disallow the user from viewing the fragment when they are NOT logged in.
	 */
	public boolean allowLoggedOut();

	/**
	 * @return 
	 * TRUE The 'home/up' button is visible and available to the user
	 * FALSE The 'home/up' button is NOT visible and available to the user
	 */
	public boolean displayUpNavigation(Activity anctx);
}
