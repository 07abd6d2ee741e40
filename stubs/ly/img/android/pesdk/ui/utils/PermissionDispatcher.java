// Stand-in for the photo editor SDK's permission dispatcher (the SDK is not served): written from
// its callers in src/main/java/ly/img. It hands a permission request's answer to the waiting
// callback.
package ly.img.android.pesdk.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionDispatcher {
  public static final int REQUEST_CODE = 0x1b9;

  public interface Callback {
    void onPermissionGranted();

    void onPermissionDenied();
  }

  private static final List<Callback> waiting = new ArrayList<>();

  private PermissionDispatcher() {
  }

  public static boolean hasPermissions(Context context, String[] permissions) {
    return PermissionRequest.hasPermissions(context, permissions);
  }

  static synchronized void expect(Callback callback) {
    waiting.add(callback);
  }

  public static synchronized void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_CODE) return;
    boolean granted = grantResults.length > 0;
    for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
    List<Callback> callbacks = new ArrayList<>(waiting);
    waiting.clear();
    for (Callback c : callbacks) {
      if (granted) c.onPermissionGranted();
      else c.onPermissionDenied();
    }
  }
}
