// Stand-in for the AdMarvel SDK (a proprietary ad network no registry serves).
package com.admarvel.android.ads;

import java.util.Map;

public interface AdMarvelVideoEventListener {
    void onAudioStart();

    void onAudioStop();

    void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents videoEvent, Map<String, String> eventParams);
}
