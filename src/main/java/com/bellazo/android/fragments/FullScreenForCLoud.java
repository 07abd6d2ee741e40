/*
 * Shows one image full screen. getInstance puts the URL in the fragment's arguments; onCreateView
 * reads it back and has Glide load it into a TouchImageView, with the load tied to this fragment's
 * lifecycle.
 */
package com.bellazo.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellazo.android.R;
import com.bellazo.android.customview.TouchImageView;
import com.bumptech.glide.Glide;

/** One page of the cloud image viewer: the image at the given URL, zoomable. */
public class FullScreenForCLoud extends Fragment {
    private String imageUrl = "";

    /**
     * The URL is kept in the arguments, which survive the fragment being recreated, unlike a
     * constructor parameter.
     */
    public static FullScreenForCLoud getInstance(String imageUrl) {
        FullScreenForCLoud fragment = new FullScreenForCLoud();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragments_fullimages, container, false);
        // Missing arguments, or a missing url key, leave the empty string.
        if (getArguments() != null) imageUrl = getArguments().getString("url", "");
        Glide.with(this).load(imageUrl).into((TouchImageView) view.findViewById(R.id.main_image));
        return view;
    }
}
