package print.io.social;

import android.app.Activity;
import android.content.Context;
import unnamed.ApiCallback;
import unnamed.ViewUtils;

/**
 * The part the print-shop SDK's photo services share in their stand-ins (outside code, not
 * served): a sign-in service that is not reachable here. No token is kept until one is stored,
 * a sign-in fails, and with no token nothing is listed.
 */
final class SignInStandIn {
    private SignInStandIn() {}

    static String getAccessToken(Context context, String service) {
        return ViewUtils.getPrefs(context).getString(service + "_TOKEN", null);
    }

    static void authorize(Activity activity, ApiCallback callback) {
        callback.onComplete(false, null);
    }

    static void list(Context context, String service, ApiCallback callback) {
        callback.onComplete(false, null);
    }
}
