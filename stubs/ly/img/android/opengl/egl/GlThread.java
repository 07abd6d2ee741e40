// Stand-in for the photo editor SDK's GL thread (the SDK is not served; the GL renderer is not
// rebuilt): written from RoxOperator, which checks whether it runs on it.
package ly.img.android.opengl.egl;

public class GlThread extends Thread {
}
