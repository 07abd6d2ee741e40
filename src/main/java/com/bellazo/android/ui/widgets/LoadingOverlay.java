/*
 * Overlay view that inflates the loading layout into itself and paints the overlay color behind
 * it. Each of the three constructors runs the same setup, so a view inflated from XML and one
 * built in code look the same.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bellazo.android.R;

public class LoadingOverlay extends FrameLayout {

    public LoadingOverlay(Context context) {
        super(context);
        init(context);
    }

    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        setBackgroundColor(getResources().getColor(R.color.overlay));
    }

}
