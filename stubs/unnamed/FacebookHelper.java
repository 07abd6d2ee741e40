package unnamed;

import java.util.*;

/** Stand-in for FacebookHelper of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class FacebookHelper {
    public static java.lang.Object facebookPhotos;
    public static java.lang.Object facebookAlbums;
    public static java.lang.Object facebookLoadState;
    public static void loadAlbumPhotos(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.ApiCallback a2) {  }
    public static void loadAlbums(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.FacebookResultCallback<java.lang.String> a2) {  }
    public static void cancelRequests() {  }
}
