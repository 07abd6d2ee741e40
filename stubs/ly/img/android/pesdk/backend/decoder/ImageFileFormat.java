// Stand-in for the photo editor SDK's image format enum (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.decoder;

public enum ImageFileFormat {
  JPEG, PNG, GIF, WEBP, UNSUPPORTED, NOT_LOADED
}
