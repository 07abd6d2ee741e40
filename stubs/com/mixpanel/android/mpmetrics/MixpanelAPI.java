// Stand-in for Mixpanel's MixpanelAPI (mixpanel-android is not served on Maven Central): one
// instance per token, events are dropped.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI api = instances.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public void track(String eventName, JSONObject properties) {
    }
}
