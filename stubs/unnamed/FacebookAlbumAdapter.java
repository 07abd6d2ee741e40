package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s FacebookAlbumAdapter (outside code, not served): only the members the print-shop screens call. */
public class FacebookAlbumAdapter {
    public FacebookAlbumAdapter(print.io.ActivityImageUpload a0, java.lang.Object a1, boolean a2) { }
}
