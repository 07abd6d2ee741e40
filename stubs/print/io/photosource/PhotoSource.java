package print.io.photosource;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import print.io.R;

/**
 * Stand-in for the print-shop SDK's photo source (outside code, not served): where photos are
 * chosen from, with its name, icons and sign-in. {@link #PHONE} is the photos on the phone
 * (MediaStore), which needs no sign-in.
 */
public abstract class PhotoSource {
    /** The end of a sign-in: canceled, whether the sign-in state changed, an error message. */
    public interface AuthorizationCompleteCallback {
        void call(boolean canceled, boolean success, String errorMessage);
    }

    public static final PhotoSource PHONE = new PhonePhotoSource();

    public abstract int getServiceId();

    public abstract String getName(Context context);

    public Drawable getSelectImagesIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_phone_60);
    }

    public Drawable getSideMenuIcon(Context context) {
        return getSelectImagesIcon(context);
    }

    /** Sources that need a sign-in have a login button in the side menu. */
    public boolean isVisibleInSideMenu() {
        return false;
    }

    public boolean isAuthorized(Context context) {
        return true;
    }

    public void login(Activity activity, AuthorizationCompleteCallback callback) {
        callback.call(false, true, null);
    }

    public void logout(Context context) {}

    public abstract PhotoSourceNavigator<?> createPhotoSourceNavigator(PhotoSourceNavigatorHolder holder);
}
