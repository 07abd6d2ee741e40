package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Plain stand-in for the AdMarvel SDK's banner view (a proprietary ad network no registry serves):
 * a banner that shows a plain house text and counts the ad requests it gets; a
 * listener is told on the main thread that no ad was found. It fetches nothing.
 */
public class AdMarvelView extends LinearLayout {
    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        // not in the oldest version's listener (its AdMarvelAdapter has neither)
        default void onExpand(AdMarvelView view) { }

        default void onClose(AdMarvelView view) { }

        void onClickAd(AdMarvelView view, String url);

        void onRequestAd(AdMarvelView view);
    }

    private final TextView text;
    private AdMarvelViewListener listener;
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

    public void setListener(AdMarvelViewListener listener) { this.listener = listener; }
    public void setVideoEventListener(AdMarvelVideoEventListener listener) { }
    public void setDisableAnimation(boolean disable) { }
    public void focus() { }

    public void setEnableClickRedirect(boolean enable) { enableClickRedirect = enable; }
    public void setEnableAutoScaling(boolean enable) { enableAutoScaling = enable; }
    public void setTextBackgroundColor(int color) { text.setBackgroundColor(color); }
    public void setTextBorderColor(int color) { }
    public void setTextFontColor(int color) { text.setTextColor(color); }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
        requestCount++;
        text.setText("Ad " + requestCount);
        final AdMarvelViewListener l = listener;
        if (l == null) return;
        l.onRequestAd(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onFailedToReceiveAd(AdMarvelView.this, 204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
            }
        });
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
        requestNewAd(targetParams, partnerId, siteId);
    }

    /** The older form (the oldest version's AdMarvelAdapter): callable from any thread, the request is made on the main thread. */
    public void requestNewAd(final Map<String, String> targetParams, final String partnerId, final String siteId,
            AdMarvelView adView, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestNewAd(new java.util.HashMap<String, Object>(targetParams), partnerId, siteId);
            }
        });
    }

    public int getRequestCount() { return requestCount; }

    public void pause(Activity activity) { paused = true; }
    public void resume(Activity activity) { paused = false; }
    public boolean isPaused() { return paused; }
    public void destroy() { removeAllViews(); }
}
