/*
 * Static helpers that build and immediately show a one-button AlertDialog. Every overload leads
 * into the four-argument one.
 */
package com.bellazo.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bellazo.android.R;

/**
 * Error dialogs of the previous version: a title (none when null), a message and an OK button.
 */
public final class DialogUtils {

    private DialogUtils() {}

    /**
     * Resolves the message resource to text first, then shows the dialog without an OK listener.
     */
    public static AlertDialog showError(Context context, Integer titleResId, int messageResId) {
        return showError(context, titleResId, context.getString(messageResId), null);
    }

    public static AlertDialog showError(Context context, Integer titleResId, String message) {
        return showError(context, titleResId, message, null);
    }

    /** The listener, when given, runs when OK is tapped. */
    public static AlertDialog showError(Context context, Integer titleResId, String message,
            DialogInterface.OnClickListener onOk) {
        // a finished activity can't show a window
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // Callers get null here, so they must check before using the returned dialog.
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != null) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message);
        // With a null listener, OK still closes the dialog, since AlertDialog buttons dismiss it
        // when clicked.
        builder.setPositiveButton(R.string.dialog_ok, onOk);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
