package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s PicasaAuth (outside code, not served): only the members the print-shop screens call. */
public class PicasaAuth {
    public static void setAccessToken(print.io.ActivityImageUpload a0, Object a1) {  }
    public static void loadAlbumPhotos(print.io.ActivityImageUpload a0, java.lang.String a1, unnamed.ApiCallback a2) {  }
    public static void loadAlbums(print.io.ActivityImageUpload a0, unnamed.ApiCallback a1) {  }
    public static java.lang.Object getAccessToken(print.io.ActivityImageUpload a0) { return null; }
    public static void authorize(print.io.ActivityImageUpload a0, unnamed.ApiCallback a1) {  }
}
