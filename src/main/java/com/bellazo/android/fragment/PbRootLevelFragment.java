package com.bellazo.android.fragment;

import java.util.List;

/**
 * Fragment that represents a "Root Level" object.
 */
public interface PbRootLevelFragment extends PbFragment{	
	/**
	 * Menu item resource ids to hide. May return null, as MoveSelectionFragment does.
	 */
	public List<Integer> getHideMenuResIds();
}
