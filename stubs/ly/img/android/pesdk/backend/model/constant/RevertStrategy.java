// Stand-in for the photo editor SDK's revert strategies of settings (the SDK is not served): written from the callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.constant;

public enum RevertStrategy {
  NONE, PRIMITIVE, REVERTIBLE_INTERFACE, CLONE, SETTINGS_LIST_REVERT
}
