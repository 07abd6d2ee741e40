package com.bellazo.android.dialog.preferences;

import com.bellazo.android.activity.share.SharingService;

/**
 * An interface implemented by callers that provides a hook for handling
 * user actions on an associated preference.
 */
public interface ShareDestinationActionHandler {
    /**
     * Called when an unconfigured service is clicked.
     */
    public void onShareConfigurationRequired(SharingService service);

    /**
     * Called when a configured service is clicked.
     */
    public void onShareDeleteRequested(SharingService service);
}
