/*
 * Hosts an ad view from an external ad library and reloads it on demand. The view is found once
 * the activity is created. Callers set targeting values through the setters, and refreshAd posts a
 * new ad request to the UI thread. onDestroy releases the view.
 */
package com.bellazo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelView;
import com.bellazo.android.R;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMarvelFragment extends AbstractAdFragment {

    private static final Logger logger = LoggerFactory.getLogger(AdMarvelFragment.class);

    private AdMarvelView adMarvelView;

    private Map<String, Object> targetParams;

    private String partnerId;

    private String siteId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.admarvel_ad, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Looked up in the activity's whole view hierarchy; if no view has this id, the field
        // stays null and refreshAd does nothing.
        adMarvelView = (AdMarvelView) this.getActivity().findViewById(R.id.advertisement);
        if(adMarvelView != null) {
            adMarvelView.setEnableClickRedirect(true);
            adMarvelView.setEnableAutoScaling(true);
        }
    } //onActivityCreated

    public void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy");
        // Guarded because the view may never have been found.
        if (adMarvelView != null) {
            adMarvelView.destroy();
        }
    } //onDestroy

    @Override
    public void refreshAd() {
        if(adMarvelView != null && this.getActivity() != null) {
            // The fields are read when the runnable runs, not when it is posted, so setter calls
            // made before it executes are used in that request.
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    adMarvelView.requestNewAd(targetParams, partnerId, siteId);
                }
            });
        }
    } //refreshAd

    public void setTargetParams(Map<String, Object> targetParams) {
        this.targetParams = targetParams;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }


} //AdMarvelFragment

/* EOF */
