package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the print-shop SDK's Picasa source (outside code, not served): a sign-in service
 * that is not reachable here. The token is what was stored; a sign-in fails, and with no token
 * nothing is listed.
 */
public final class PicasaAuth {
    private static final String KEY = "PICASA_TOKEN";

    private PicasaAuth() {}

    public static String getAccessToken(Context context) {
        return ViewUtils.getPrefs(context).getString(KEY, null);
    }

    public static void setAccessToken(Context context, String token) {
        ViewUtils.getPrefs(context).edit().putString(KEY, token).apply();
    }

    public static void authorize(Activity activity, ApiCallback callback) {
        callback.onComplete(false, null);
    }

    public static void loadAlbums(Context context, ApiCallback callback) {
        callback.onComplete(false, null);
    }

    public static void loadAlbumPhotos(Context context, String albumId, ApiCallback callback) {
        callback.onComplete(false, null);
    }
}
