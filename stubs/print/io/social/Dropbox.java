package print.io.social;

import android.app.Activity;
import android.content.Context;
import unnamed.ApiCallback;

/** Stand-in for the print-shop SDK's Dropbox source (outside code, not served): a sign-in service that is not reachable (see SignInStandIn). */
public final class Dropbox {
    private Dropbox() {}

    public static String getAccessToken(Context context) { return SignInStandIn.getAccessToken(context, "DROPBOX"); }

    public static void authorize(Activity activity, ApiCallback callback) { SignInStandIn.authorize(activity, callback); }

    /** Lists a folder (null: the root). */
    public static void listFolder(Context context, String path, ApiCallback callback) { SignInStandIn.list(context, "DROPBOX", callback); }
}
