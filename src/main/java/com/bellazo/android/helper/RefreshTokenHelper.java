/*
 * Runs one refresh-token exchange on a new thread and posts the outcome to the main thread through
 * a two-method listener. The refresh token is read on the calling thread before the thread starts.
 * On a 200 reply the new tokens are written synchronously before the listener is called, so
 * onProcessComplete means the stored tokens are already updated.
 */
package com.bellazo.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Trades the signed-in user's refresh token for a new access token (POST /v2/oauth/token,
 * grant_type=refresh_token), stores both tokens where SmartApplication reads the user, and reports
 * on the main thread.
 */
public class RefreshTokenHelper {

    public interface onSuccesslistener {
        void onProcessComplete();

        void onProcessError(String error);
    }

    private final Context mContext;

    public RefreshTokenHelper(Context context) {
        mContext = context;
    }

    public void refreshTokenFetchin(final onSuccesslistener listener) {
        final String refreshToken = SmartApplication.getInstance().getUserData().getRefreshToken();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on success; any non-200 reply or exception sets it, and it alone
                // decides which callback fires.
                String error = null;
                try {
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).build();
                    Request request = new Request.Builder()
                            .url(SmartConstants.host(SmartConstants.API_HOST) + "/v2/oauth/token")
                            .post(new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", refreshToken).build())
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        String body = response.body().string();
                        // Only 200 counts as success; any other code, 401 included, is reported as
                        // "code : body".
                        if (response.code() != 200) {
                            error = response.code() + " : " + body;
                        } else {
                            JSONObject json = new JSONObject(body);
                            SharedPreferences prefs = mContext.getSharedPreferences(SmartApplication.USER_PREFS, Context.MODE_PRIVATE);
                            // commit rather than apply, so the write has finished on this worker
                            // thread before the callback is posted.
                            prefs.edit().putString("accessToken", json.getString("access_token"))
                                    .putString("refreshToken", json.optString("refresh_token", refreshToken)).commit();
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables.
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) listener.onProcessComplete();
                        else listener.onProcessError(failure);
                    }
                });
            }
        }).start();
    }
}
