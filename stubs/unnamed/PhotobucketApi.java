package unnamed;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import print.io.beans.PhotobucketAlbum;
import print.io.beans.PhotobucketPhoto;

/**
 * Stand-in for the print-shop SDK's client of the photo service's own albums (outside code, not
 * served): its OAuth sign-in is not reachable here, so a listing answers 401 (not signed in) and
 * a sign-in fails with a message.
 */
public final class PhotobucketApi {
    public interface AlbumsCallback {
        void onResult(boolean success, int statusCode, ArrayList<PhotobucketAlbum> albums);
    }

    public interface PhotosCallback {
        void onResult(boolean success, int statusCode, ArrayList<PhotobucketPhoto> photos);
    }

    private PhotobucketApi() {}

    public static void loadAlbums(Context context, AlbumsCallback callback) {
        callback.onResult(false, 401, new ArrayList<PhotobucketAlbum>());
    }

    /** A page of an album's photos (limit photos from offset). */
    public static void loadAlbumPhotos(Context context, String albumId, int limit, int offset, PhotosCallback callback) {
        callback.onResult(false, 401, new ArrayList<PhotobucketPhoto>());
    }

    public static void authorize(Activity activity, OAuthHelper.Callback callback) {
        callback.onComplete(false, "The sign-in to this photo service is not available.");
    }
}
