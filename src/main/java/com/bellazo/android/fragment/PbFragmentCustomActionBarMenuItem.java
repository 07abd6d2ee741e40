/*
 * Lets a fragment supply the resource ids of its custom action bar menu items.
 */
package com.bellazo.android.fragment;

import java.util.List;

public interface PbFragmentCustomActionBarMenuItem
{
	public List<Integer> getCustomMenuItemsResIds();
}
