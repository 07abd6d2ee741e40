package unnamed;

import android.app.Activity;
import java.util.ArrayList;
import print.io.beans.FacebookAlbum;
import print.io.beans.FacebookPhoto;

/**
 * Stand-in for the print-shop SDK's Facebook photo loader (outside code, not served): a sign-in
 * service (Facebook) that is not reachable here, so no album is listed: a load fails with no
 * message to show, and the shared lists stay empty.
 */
public final class FacebookHelper {
    public static ArrayList<FacebookPhoto> facebookPhotos = new ArrayList<FacebookPhoto>();
    public static ArrayList<FacebookAlbum> facebookAlbums = new ArrayList<FacebookAlbum>();
    public static int facebookLoadState;

    private FacebookHelper() {}

    public static void cancelRequests() {
    }

    /** The albums of a user ("me", or a friend's id). */
    public static void loadAlbums(Activity activity, String userId, FacebookResultCallback<String> callback) {
        callback.onResult(false, false, -1, null);
    }

    public static void loadAlbumPhotos(Activity activity, String albumId, ApiCallback callback) {
        callback.onComplete(false, null);
    }
}
