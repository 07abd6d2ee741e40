/*
 * The login screen's tabs, each giving the string resource for its label; @Keep stops a shrinker
 * from removing or renaming the constants.
 */
package com.bellazo.android.ui.login;

import androidx.annotation.Keep;

import com.bellazo.android.R;

@Keep
public enum LoginTab {
    JOIN {
        @Override
        public int getLabelRes() {
            return R.string.login_join_tab;
        }
    },
    SIGN_IN {
        @Override
        public int getLabelRes() {
            return R.string.login_sign_in_tab;
        }
    };

    public abstract int getLabelRes();
}
