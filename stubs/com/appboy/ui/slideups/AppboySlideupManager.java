package com.appboy.ui.slideups;

import android.app.Activity;

/** Plain stand-in for the Appboy SDK's slideup manager: there are never slideups to show. */
public final class AppboySlideupManager {
    private static final AppboySlideupManager INSTANCE = new AppboySlideupManager();
    private Activity activity;

    public static AppboySlideupManager getInstance() {
        return INSTANCE;
    }

    public void registerSlideupManager(Activity activity) {
        this.activity = activity;
    }

    public void unregisterSlideupManager(Activity activity) {
        if (this.activity == activity) this.activity = null;
    }
}
