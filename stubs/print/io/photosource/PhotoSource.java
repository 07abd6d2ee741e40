package print.io.photosource;

import java.util.*;

/** Stand-in for PhotoSource of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class PhotoSource {
    public interface AuthorizationCompleteCallback {
        void call(boolean isLogin, boolean onSessionStatusChanged, String error);
    }
    public boolean isAuthorized(Context a0) { return false; }
    public java.lang.String getName(Context a0) { return null; }
    public void logout(print.io.ActivitySideMenu a0) {  }
    public void login(Context a0, AuthorizationCompleteCallback a1) {  }
    public java.lang.Object getSideMenuIcon(print.io.ActivitySideMenu a0) { return null; }
    public boolean isVisibleInSideMenu() { return false; }
    public android.graphics.drawable.Drawable getSelectImagesIcon(print.io.ActivitySelectPhotos a0) { return null; }
    public print.io.photosource.PhotoSourceNavigator<?> createPhotoSourceNavigator(print.io.photosource.PhotoSourceNavigatorHolder a0) { return null; }
    public static int getServiceId() { return 0; }
}
