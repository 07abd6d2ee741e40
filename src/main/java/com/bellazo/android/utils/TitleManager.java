/*
 * Sets up a custom title bar showing the activity's title and a login line with the current user.
 * The constructor requests the custom-title window feature, so it must run before the activity
 * sets its content view. init must run after setContentView to install the title layout. draw only
 * works after init, since it writes into the login view that init looks up.
 */
package com.bellazo.android.utils;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;

public class TitleManager {
    
    private TextView mLoginText;
    private Activity mActivity;
    private PbApp mApp;

    public TitleManager(Activity activity) {
        mActivity = activity;
        mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        mApp = (PbApp) mActivity.getApplication(); 
    }
    
    public void init(int titleRes) {
        init(mActivity.getText(titleRes));
    }
    
    public void init(CharSequence actTitle) {
        mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_with_login_info);
        TextView t = (TextView) mActivity.getWindow().findViewById(R.id.activity_title_text);
        t.setText(actTitle);
        
        // Looked up through the activity after the title layout is installed; findViewById gives
        // null if the layout lacks this id, and draw would then throw.
        mLoginText = (TextView) mActivity.findViewById(R.id.login_title_text); 
    }
    
    /**
     * Goes through and updates the user display text
     */
    public void draw() {
        // Re-reads the login state on every call, so calling draw again after login or logout
        // refreshes the text.
        if (mApp.isAuthenticated()) {
            mLoginText.setText(mActivity.getString(R.string.title_user_text, mApp.getUsername()));
        }
        else {
            mLoginText.setText(R.string.title_no_user_text);
        }
    }

}
