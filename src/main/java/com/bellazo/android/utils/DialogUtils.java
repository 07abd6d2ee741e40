/*
 * Static wrapper around Activity.removeDialog that swallows the IllegalArgumentException thrown
 * for a dialog id never shown, so callers needn't track whether a dialog was shown.
 */
package com.bellazo.android.utils;

import android.app.Activity;

/** Helpers for the activities' managed dialogs. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Removes a managed dialog; one never shown is no error. */
    public static void removeDialogSafe(Activity activity, int id) {
        try {
            activity.removeDialog(id);
        } catch (IllegalArgumentException e) {
            // the dialog was never shown
        }
    }
}
