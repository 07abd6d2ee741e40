package unnamed;

import java.util.*;

/** Stand-in for ImageLoader of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ImageLoader {
    public interface Callback {
        void onLoaded(boolean success);
    }
    public interface ImageLoadListener {
        void onImageLoadComplete(boolean result, LoadedImage loadedImage);
    }
    public interface Listener {
        void onImageLoadComplete(boolean success, BitmapResult result);
    }
    public static void loadImage(print.io.ActivityCustomizeList a0, java.lang.String a1, int a2, Listener a3) {  }
    public static void loadImage(android.content.Context a0, java.lang.String a1, int a2, int a3, ImageLoadListener a4) {  }
    public static void loadImage(print.io.ActivityChooseGridLayoutTwoScollViews a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
    public static void load(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, android.net.connectivity.org.chromium.base.Callback a5) {  }
    public static void load(print.io.ActivityStickerBook a0, java.lang.String a1, int a2, unnamed.BitmapCallback a3) {  }
    public static void loadInto(print.io.ActivityPhoneCaseGrid a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
    public static void loadWithTransform(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, unnamed.ImageTransform a5, Object a6) {  }
    public static void loadPlain(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
    public static void loadThumbnail(print.io.superactivities.SuperActivityCustomizeProduct a0, java.lang.String a1, print.io.imageloader.MyImageView a2, int a3, int a4, Object a5) {  }
}
