package com.bellazo.android.util;

import android.view.MenuItem;

/**
 * Handles callbacks for clicks on menu items in the Action Bar.
 * 
 * 
 */
public interface ActionBarListener {
	
    /**
     * Handles menu item button click events.
     * @param item the item that was clicked.
     * @return true if success in handling the click.
     */
	public boolean onActionBarMenuItemSelected(MenuItem item);
}
