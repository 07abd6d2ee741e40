package unnamed;

import java.util.*;

/** Stand-in for the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*)'s LoadedImage (outside code, not served): only the members the print-shop screens call. */
public class LoadedImage {
    public android.graphics.Bitmap getBitmap() { return null; }
    public int getScale() { return 0; }
}
