/*
 * Shows the third tutorial page. It inflates the same shared layout as the other pages without
 * attaching it, then puts the page-three string in the layout's tutorial_text view.
 */
package com.bellazo.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellazo.android.R;

/** Tutorial page 3. */
public class Fragment_tutorial3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        ((TextView) view.findViewById(R.id.tutorial_text)).setText(R.string.tutorial_page_3);
        return view;
    }
}
