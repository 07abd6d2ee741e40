// Stand-in for the photo editor SDK's export modes (the SDK is not served): written from the callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.constant;

public enum OutputMode {
  EXPORT_ALWAYS, EXPORT_IF_NECESSARY
}
