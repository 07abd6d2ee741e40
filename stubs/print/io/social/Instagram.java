package print.io.social;

import android.app.Activity;
import android.content.Context;
import unnamed.ApiCallback;

/** Stand-in for the print-shop SDK's Instagram source (outside code, not served): a sign-in service that is not reachable (see SignInStandIn). */
public final class Instagram {
    private Instagram() {}

    public static String getAccessToken(Context context) { return SignInStandIn.getAccessToken(context, "INSTAGRAM"); }

    public static void authorize(Activity activity, ApiCallback callback) { SignInStandIn.authorize(activity, callback); }
}
