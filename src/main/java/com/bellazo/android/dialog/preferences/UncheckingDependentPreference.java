/*
 * A checkbox that unchecks itself when its dependency disables it, so a disabled row never keeps a
 * checked value; setChecked runs before the base class disables the row.
 */
package com.bellazo.android.dialog.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;

public class UncheckingDependentPreference extends CheckBoxPreference {
    public static final String TAG = "UncheckingDependentPreference";

    public UncheckingDependentPreference(Context context) {
        super(context);
    }

    public UncheckingDependentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncheckingDependentPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        if (disableDependent) {
            this.setChecked(false);
        }
        super.onDependencyChanged(dependency, disableDependent);
    }
}
