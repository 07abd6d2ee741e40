/*
 * An image view that shows the vertical divider drawable from resources as soon as it is
 * constructed.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.widget.ImageView;

import com.bellazo.android.R;

@SuppressWarnings("unused")
public class ActionBarDividerView extends ImageView {

    public ActionBarDividerView(Context context) {
        super(context);
        setImageDrawable(getResources().getDrawable(R.drawable.ic_action_vertical_divider));
    }
}
