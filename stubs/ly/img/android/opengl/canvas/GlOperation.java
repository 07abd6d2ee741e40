// Stand-in for the photo editor SDK's GL operation base (the SDK is not served; the GL renderer is
// not rebuilt): written from RoxOperation and RoxOperator.
package ly.img.android.opengl.canvas;

public abstract class GlOperation extends GlObject {
}
