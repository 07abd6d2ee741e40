// Stand-in for the photo editor SDK's recyclable marker (the SDK is not served): a pooled object
// that can be handed back with recycle(). Written from the callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.chunk;

public interface Recyclable {
  void recycle();
}
