package print.io.photosource;

import java.util.*;

/** Stand-in for the print-shop SDK's PhotoSource (outside code, not served): only the members the print-shop screens call. */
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
