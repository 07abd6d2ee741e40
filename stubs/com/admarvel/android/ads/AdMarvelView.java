// Stand-in for the AdMarvel SDK's banner view (a proprietary ad network no registry serves; PLAN
// decision 10): a request is answered on the main thread with "no ad found".
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.Map;

public class AdMarvelView extends FrameLayout {
    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onExpand(AdMarvelView view);

        void onClose(AdMarvelView view);

        void onClickAd(AdMarvelView view, String url);

        void onRequestAd(AdMarvelView view);
    }

    private AdMarvelViewListener listener;

    public AdMarvelView(Context context) {
        super(context);
    }

    public AdMarvelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void setVideoEventListener(AdMarvelVideoEventListener listener) {
    }

    public void setEnableClickRedirect(boolean enable) {
    }

    public void setDisableAnimation(boolean disable) {
    }

    public void focus() {
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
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
}
