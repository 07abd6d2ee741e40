package com.admarvel.android.ads;

import android.view.ViewGroup;

/**
 *AdMarvel Overlay listener implemented by partner. 
 */
public interface AdMarvelOverlayListener {
	/**
	 * Called on closing the overlay 
	 * 
	 * @param view which defines the scrollable view that contains the overlay
	 * @param adMarvelView which contains an ad showing in the overlay
	 */
	public void onclose(ViewGroup view, AdMarvelView adMarvelView);
	
	/**
	 * Called on expanding the overlay 
	 * 
	 * @param view which defines the scrollable view that contains the overlay
	 * @param adMarvelView which contains an ad showing in the overlay
	 */
	public void onexpand(ViewGroup view, AdMarvelView adMarvelView);
	
	
}
