// Stand-in for the photo editor SDK's permission request (the SDK is not served): written from
// ImgLyIntent, which also names it Permissions. It checks and asks for runtime permissions through
// a delegator's activity or fragment.
package ly.img.android.pesdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ly.img.android.pesdk.ui.activity.ImgLyIntent;

public class PermissionRequest implements Runnable {
  public interface PermissionListener {
    void onGranted();

    void onDenied();
  }

  private final ImgLyIntent.Delegator delegator;
  private final String[] permissions;
  private final PermissionListener listener;

  public PermissionRequest(ImgLyIntent.Delegator delegator, String[] permissions, PermissionListener listener) {
    this.delegator = delegator;
    this.permissions = permissions;
    this.listener = listener;
  }

  public static boolean hasPermissions(Context context, String[] permissions) {
    for (String p : permissions) {
      if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
    }
    return true;
  }

  /** Asks for the permissions; the answer goes to the listener through PermissionDispatcher. */
  @Override
  public void run() {
    Activity activity = delegator.getActivity() != null ? delegator.getActivity() : delegator.getFragment().getActivity();
    PermissionDispatcher.expect(new PermissionDispatcher.Callback() {
      @Override
      public void onPermissionGranted() {
        listener.onGranted();
      }

      @Override
      public void onPermissionDenied() {
        listener.onDenied();
      }
    });
    ActivityCompat.requestPermissions(activity, permissions, PermissionDispatcher.REQUEST_CODE);
  }
}
