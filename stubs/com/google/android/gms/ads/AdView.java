package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for the Google Mobile Ads SDK's banner view (AdMob; play-services-ads is not on
 * Maven Central): each loadAd shows a plain house banner text that counts the
 * requests. It fetches nothing.
 */
public class AdView extends FrameLayout {
    private final TextView text;
    private int requestCount;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadAd(AdRequest adRequest) {
        requestCount++;
        text.setText("Ad " + requestCount);
    }
}
