/*
 * A tutorial page that inflates its help layout and loads the tut5 drawable into its single image
 * view once the view exists.
 */
package com.bellazo.android.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellazo.android.R;

public class Fragment_tutorial_2more extends Fragment
{

    ImageView image_tutorial;

    /*
* Overriden method starts here...
* */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_help_two_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        image_tutorial = (ImageView) view.findViewById(R.id.image_tutorial);
        // Glide loads the drawable resource off the main thread and binds it to the view's
        // lifecycle, so a large tutorial image is not decoded during inflation.
        Glide.with(getActivity()).load(R.drawable.tut5).into(image_tutorial);
    }

    /*
* Overriden method ends here...
* */

}
