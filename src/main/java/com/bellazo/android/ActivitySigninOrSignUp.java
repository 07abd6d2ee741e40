package com.bellazo.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.helper_callbacks.UserApiMangerHelper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The smart gallery's sign-in and sign-up screen, which the tutorial ends on. Sign in trades the
 * user name and password for tokens (POST /v2/oauth/token, grant_type=password); sign up makes the
 * account (POST /v2/users), which hands its tokens back. The tokens go where SmartApplication
 * reads the user, UserApiMangerHelper.getUserDetails fills in the account, and the landing screen
 * opens.
 */
public class ActivitySigninOrSignUp extends AppCompatActivity {

    private EditText username, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_or_sign_up);
        username = (EditText) findViewById(R.id.signin_username);
        email = (EditText) findViewById(R.id.signin_email);
        password = (EditText) findViewById(R.id.signin_password);
        findViewById(R.id.signin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(new Request.Builder().url(SmartConstants.host(SmartConstants.API_HOST) + "/v2/oauth/token")
                        .post(new FormBody.Builder().add("grant_type", "password").add("username", text(username))
                                .add("password", text(password)).build()).build());
            }
        });
        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject user = new JSONObject().put("username", text(username)).put("email", text(email)).put("password", text(password));
                    call(new Request.Builder().url(SmartConstants.host(SmartConstants.API_HOST) + "/v2/users")
                            .post(RequestBody.create(MediaType.parse("application/json"), user.toString())).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** Sends the sign-in or sign-up request off the main thread; its answer, on the main thread, signs the user in. */
    private void call(final Request request) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String name = text(username);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                boolean ok = false;
                try {
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).build();
                    try (Response response = client.newCall(request).execute()) {
                        body = response.body().string();
                        ok = response.code() / 100 == 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String answer = body;
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) signedIn(answer, name);
                        else failed(answer);
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the tokens (and the account's id, which sign-up hands back; a sign-in addresses the
     * account by its name until the details come), then fills in the account and opens the landing screen.
     */
    private void signedIn(String answer, String name) {
        try {
            JSONObject tokens = new JSONObject(answer);
            getSharedPreferences(SmartApplication.USER_PREFS, Context.MODE_PRIVATE).edit()
                    .putString("accessToken", tokens.getString("access_token")).putString("refreshToken", tokens.getString("refresh_token"))
                    .putString("userID", tokens.optString("id", name)).putString("userName", name)
                    .putString("pbFireUrl", SmartConstants.host(SmartConstants.API_HOST)).commit();
        } catch (Exception e) {
            failed(null);
            return;
        }
        new UserApiMangerHelper(this).getUserDetails(new UserApiMangerHelper.processCompleteListener() {
            @Override
            public void onProcessComplete(String response_data) {
                try {
                    JSONObject account = new JSONObject(response_data);
                    getSharedPreferences(SmartApplication.USER_PREFS, Context.MODE_PRIVATE).edit()
                            .putString("userID", account.getString("id")).putString("userName", account.getString("username"))
                            .putString("userPBID", account.getString("pbid")).putString("userEmail", account.optString("email"))
                            .putString("userAccountType", account.optString("accountType")).commit();
                } catch (Exception e) {
                    onError(null);
                    return;
                }
                startActivity(new Intent(ActivitySigninOrSignUp.this, LandingActivity.class));
                finish();
            }

            @Override
            public void onError(String error_message) {
                failed(null);
            }
        });
    }

    /** Tells the server's message where it gave one. */
    private void failed(String answer) {
        String message = "Something went wrong, please try again.";
        try {
            message = new JSONObject(answer).getString("message");
        } catch (Exception e) {
            // no message from the server
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
