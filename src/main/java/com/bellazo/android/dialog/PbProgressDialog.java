/*
 * Builds a spinner-only progress dialog that ignores touches outside it. The back key keeps the
 * Dialog default and still cancels it.
 */
package com.bellazo.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's spinning progress dialog: no progress bar, and it can't be cancelled by touching outside. */
public class PbProgressDialog extends ProgressDialog {

    public PbProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
