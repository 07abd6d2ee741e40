/*
 * Wires an optional login panel inside an activity's layout: the constructor looks for
 * login_main_frame and, only if it is present, binds its join and login buttons to open
 * Registration or Login with the page name as the "source_page" extra. The show, hide and
 * visibility methods toggle the inner main_frame view, so they can be used only when that lookup
 * succeeded and init ran.
 */
package com.bellazo.android.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bellazo.android.R;

public class LoginActivityHelper {

    private View mLoginView;
    private Button mJoinButton;
    private Button mLoginButton;
    private View mMainFrame;
    private String mPageName;

    private Activity mActivity;

    /**
     * pageName is passed on to both target screens so they know which page sent the user there.
     */
    public LoginActivityHelper(Activity activity, String pageName) {
        this.mActivity = activity;
        this.mLoginView = activity.findViewById(R.id.login_main_frame);
        mPageName = pageName;
        if (mLoginView != null) {
            init();
        }
    }

    private void init() {
        mMainFrame = mLoginView.findViewById(R.id.main_frame);
        mLoginButton = (Button) mLoginView.findViewById(R.id.login_button);
        mJoinButton = (Button) mLoginView.findViewById(R.id.join_now_button);

        mJoinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, Registration.class).putExtra("source_page", mPageName));
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, Login.class).putExtra("source_page", mPageName));
            }
        });
    }

    public void showLoginScreen() {
        mMainFrame.setVisibility(View.VISIBLE);
    }

    public void hideLoginScreen() {
        mMainFrame.setVisibility(View.GONE);
    }

    /**
     * isShown also checks every ancestor, so this is false when main_frame is VISIBLE but a parent
     * view is hidden.
     */
    public boolean isLoginScreenVisible() {
        return mMainFrame.isShown();
    }

}
