package unnamed;

import java.util.*;

/** Stand-in for PhotobucketApi of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotobucketApi {
    public interface AlbumsCallback {
        void onResult(boolean success, int statusCode, ArrayList<PhotobucketAlbum> albums);
    }
    public interface PhotosCallback {
        void onResult(boolean success, int statusCode, ArrayList<PhotobucketPhoto> photos);
    }
    public static void authorize(print.io.ActivityImageUpload a0, android.net.connectivity.org.chromium.base.Callback a1) {  }
    public static void loadAlbums(print.io.ActivityImageUpload a0, AlbumsCallback a1) {  }
    public static void loadAlbumPhotos(print.io.ActivityImageUpload a0, int a1, int a2, int a3, PhotosCallback a4) {  }
}
