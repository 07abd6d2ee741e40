package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Play services' SafetyNetClient (part N): verifyWithRecaptcha answers at
 * once with a new token for the site key, as if the user had passed the check. The stand-in
 * server accepts any non-empty token. A missing site key fails, as the service refuses it.
 */
public class SafetyNetClient {

    private final Context context;

    public SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        if (siteKey == null || siteKey.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("reCAPTCHA site key is empty"));
        }
        // Made here from the package name and a random UUID, whereas Play services gets the token
        // from Google's servers.
        final String token = "recaptcha-" + context.getPackageName() + "-" + UUID.randomUUID();
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(token));
    }
}
