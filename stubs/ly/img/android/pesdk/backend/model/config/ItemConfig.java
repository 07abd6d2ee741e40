// Stand-in for the photo editor SDK's config base (the SDK is not served): something an item of a
// list stands for, found by its id. Written from the callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

public abstract class ItemConfig {
  public abstract String getId();
}
