/*
 * Editor action listener shared as a single instance that reacts only to the Done action.
 */
package com.bellazo.android.ui.passwordreset;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The login field's keyboard action: Done closes the keyboard; the code is requested with the
 * submit button.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Holds no state, so one instance can serve every field it is set on.
     */
    static final EditorActionListener INSTANCE = new EditorActionListener();

    private EditorActionListener() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Returning true consumes Done, so the field's default Done handling does not also
            // run.
            return true;
        }
        // All other actions are left to the system.
        return false;
    }
}
