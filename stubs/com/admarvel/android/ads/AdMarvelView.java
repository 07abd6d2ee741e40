package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Plain stand-in for the AdMarvel SDK's banner view (the SDK is not served): a banner that shows a
 * plain house text and counts the ad requests it gets. It fetches nothing.
 */
public class AdMarvelView extends LinearLayout {
    private final TextView text;
    private int requestCount;
    private boolean paused;
    private boolean enableClickRedirect;
    private boolean enableAutoScaling;

    public AdMarvelView(Context context) {
        this(context, null);
    }

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        addView(text);
    }

    public void setEnableClickRedirect(boolean enable) { enableClickRedirect = enable; }
    public void setEnableAutoScaling(boolean enable) { enableAutoScaling = enable; }
    public void setTextBackgroundColor(int color) { text.setBackgroundColor(color); }
    public void setTextBorderColor(int color) { }
    public void setTextFontColor(int color) { text.setTextColor(color); }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
        requestCount++;
        text.setText("Ad " + requestCount);
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
        requestNewAd(targetParams, partnerId, siteId);
    }

    public int getRequestCount() { return requestCount; }

    public void pause(Activity activity) { paused = true; }
    public void resume(Activity activity) { paused = false; }
    public boolean isPaused() { return paused; }
    public void destroy() { removeAllViews(); }
}
