// Stand-in for the photo editor SDK's video export formats (the SDK is not served): written from the callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.constant;

public enum VideoExportFormat {
  MP4, VP8
}
