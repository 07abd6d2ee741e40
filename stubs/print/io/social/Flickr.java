package print.io.social;

import android.app.Activity;
import android.content.Context;
import unnamed.ApiCallback;

/** Stand-in for the print-shop SDK's Flickr source (outside code, not served): a sign-in service that is not reachable (see SignInStandIn). */
public final class Flickr {
    private Flickr() {}

    public static String getAccessToken(Context context) { return SignInStandIn.getAccessToken(context, "FLICKR"); }

    public static void authorize(Activity activity, ApiCallback callback) { SignInStandIn.authorize(activity, callback); }

    public static void loadPhotos(Context context, ApiCallback callback) { SignInStandIn.list(context, "FLICKR", callback); }
}
