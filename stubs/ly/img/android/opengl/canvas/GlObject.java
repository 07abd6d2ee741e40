// Stand-in for the photo editor SDK's GL object base (the SDK is not served; the GL renderer is not
// rebuilt): written from its subclasses in src/main/java/ly/img. It makes no GL calls.
package ly.img.android.opengl.canvas;

public abstract class GlObject {
  public void onRelease() {
  }

  public void onRebound() {
  }

  public void releaseGlContext() {
    onRelease();
  }

  protected void glThreadGuard() {
  }
}
