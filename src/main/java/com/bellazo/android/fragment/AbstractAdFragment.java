/*
 * Base for fragments that host an ad; subclasses must implement refreshAd.
 */
package com.bellazo.android.fragment;

import androidx.fragment.app.Fragment;

public abstract class AbstractAdFragment extends Fragment {

    public abstract void refreshAd();


} //AbstractAdFragment

/* EOF */
