package unnamed;

import java.util.*;

/** Stand-in for PicasaAuth of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PicasaAuth {
    public static void setAccessToken(print.io.ActivityImageUpload a0, Object a1) {  }
    public static void loadAlbumPhotos(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.ApiCallback a2) {  }
    public static void loadAlbums(print.io.ActivityImageUpload a0, unnamed.ApiCallback a1) {  }
    public static java.lang.Object getAccessToken(print.io.ActivityImageUpload a0) { return null; }
    public static void authorize(print.io.ActivityImageUpload a0, unnamed.ApiCallback a1) {  }
}
