/*
 * Login screen built on AccountActivity: reads username and password, checks the network and that
 * neither field is empty, then calls login. Missing fields, no network and a failed login each
 * show a plain error alert from getAlert. Join now opens Registration for a result and closes this
 * screen with RESULT_OK when registration succeeds. A user already authenticated goes straight to
 * handleLogin from onCreate.
 */
package com.bellazo.android.activity.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellazo.android.R;
import com.bellazo.android.service.NetworkStatus;
import com.bellazo.android.tracking.Track;

import org.apache.commons.lang.StringUtils;

public class Login extends AccountActivity {

	private static final String TAG = "Login";
	private static final String HELP_HASH = "Login";
	private static final String HELP_TRACKING = "login";

	/**
	 * Chosen apart from AccountActivity's ids 66 to 68 so both onCreateDialog methods can share
	 * one id space.
	 */
	private static final int USERNAME_REQ_DIALOG = 5184;
	private static final int NETWORK_REQ_DIALOG = 5185;
	private static final int PASSWORD_REQ_DIALOG = 4921;

	private static final int REGISTER_REQUEST = 0x1337;
	
	private Button mLoginButton;
	private Button mForgotButton;
	private EditText mUsernameText;
	private EditText mPasswordText;
	private Button mJoinButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		mLoginButton = (Button) findViewById(R.id.login_button);
		mForgotButton = (Button) findViewById(R.id.forgot_button);
		mForgotButton.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.forgot_url))));
	        }
		});
		mUsernameText = (EditText)findViewById(R.id.username);
		mPasswordText = (EditText)findViewById(R.id.password);
		mPasswordText.setTypeface(null);
		mPasswordText.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
    		        // Enter is consumed on both key down and key up but acts only on down, so one
    		        // press starts one attempt.
    		        if(keyCode == KeyEvent.KEYCODE_ENTER) {
		            if (event.getAction() == KeyEvent.ACTION_DOWN) {
		                loginAttempt();
		            }
		            return true;
		        }
		        return false;
		    }
		});
		
		mJoinButton = (Button) findViewById(R.id.join_now_button);
		mJoinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.startActivityForResult(new Intent(Login.this, Registration.class), REGISTER_REQUEST);
				Track.event("android_join_now_button_click");
			}
		});

		mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAttempt();
            }
        });

		// Skips the form for a signed-in user; handleLogin still shows the auto-upload prompt.
		if (mApp.isAuthenticated()) {
			handleLogin();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case USERNAME_REQ_DIALOG:
				dialog = getAlert(R.string.username_required);
				break;
			case PASSWORD_REQ_DIALOG:
				dialog = getAlert(R.string.password_required);
				break;
			case NETWORK_REQ_DIALOG:
				dialog = getAlert(R.string.login_network_required);
				break;
			case LOGIN_FAILURE_DIALOG:
				dialog = getAlert(R.string.login_failure_text);
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	private void loginAttempt() {
		// The network is checked first, so fields are read and validated only when online.
		if (NetworkStatus.isConnected()) {
			String username = mUsernameText.getText().toString();
			String password = mPasswordText.getText().toString();

			if (validateFields(username, password)) {
				login(username, password);
			}
		} else {
			showDialog(NETWORK_REQ_DIALOG);
		}
	}

	private boolean validateFields(String username, String password) {
		boolean retVal = true;
		// isEmpty is true for null or an empty string; whitespace still passes. The username is
		// checked first, so at most one alert shows.
		if (StringUtils.isEmpty(username)) {
			showDialog(USERNAME_REQ_DIALOG);
			retVal = false;
		} else if (StringUtils.isEmpty(password)) {
			showDialog(PASSWORD_REQ_DIALOG);
			retVal = false;
		}
		return retVal;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished registration ends this screen too and passes RESULT_OK on to whoever opened
        // it.
        if (requestCode == REGISTER_REQUEST && resultCode == RESULT_OK) {
        	setResult(RESULT_OK);
        	finish();
        }
    }

    private Dialog getAlert(int messageStringResId) {
        // The OK button has no listener, so pressing it just dismisses the alert.
        return new AlertDialog.Builder(this).setMessage(
                getString(messageStringResId)).setTitle(R.string.error_dialog_title)
                .setPositiveButton(android.R.string.ok, null).create();
    }
    
    @Override
    public String getHelpHashtag() {
    	return HELP_HASH;
    }
    
    @Override
    public String getHelpTracking() {
        return HELP_TRACKING;
    }

}
