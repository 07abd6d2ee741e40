/*
 * Marks a fragment that builds its own action bar view from an inflater.
 */
package com.bellazo.android.fragment;

import android.view.LayoutInflater;
import android.view.View;

public interface PbFragmentCustomActionBar extends PbFragment
{
	public View getCustomActionBarView(LayoutInflater li);
}
