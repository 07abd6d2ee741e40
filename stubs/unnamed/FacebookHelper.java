package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s FacebookHelper (outside code, not served): only the members the print-shop screens call. */
public class FacebookHelper {
    public static java.lang.Object facebookPhotos;
    public static java.lang.Object facebookAlbums;
    public static java.lang.Object facebookLoadState;
    public static void loadAlbumPhotos(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.ApiCallback a2) {  }
    public static void loadAlbums(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.FacebookResultCallback<java.lang.String> a2) {  }
    public static void cancelRequests() {  }
}
