/*
 * Renders the camera preview on a GL surface through a CameraRenderer that calls back to this view
 * when frames arrive. glSetup hands the renderer the render thread's GL context, onRelease frees
 * the renderer, and each available frame triggers a render. Attaching a preview passes it to the
 * renderer and notifies CameraState.
 */
package ly.img.android.acs

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.acs.CameraRenderer
import androidx.camera.core.Preview

/**
 * Camera preview that is drawn by a [CameraRenderer] on a surface view.
 */
class GlCameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImgLyUISurfaceView(context, attrs), CameraView.PausablePreview, CameraRenderer.Callback {

    private var cameraController: CameraController = CameraController.getInstance(context)
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Initialized after cameraController in declaration order, because the renderer takes the
     * controller in its constructor.
     */
    protected val cameraRenderer: CameraRenderer = CameraRenderer(cameraController, this, stateHandler)

    private var autoRender = true

    @Synchronized
    private fun applyPreview(preview: Preview, autoRender: Boolean) {
        this.autoRender = autoRender
        cameraRenderer.attachPreview(preview, autoRender)
        stateHandler.getModel(CameraState::class).notifyPreviewChanged()
    }


    fun setPreview(preview: Preview) {
        // Reuses the current autoRender flag, which starts as true.
        applyPreview(preview, autoRender)
    }

    override fun glSetup(): Boolean {
        cameraRenderer.setup(ThreadUtils.getRenderThread().getGlContext())
        return true
    }

    override fun onRelease() {
        cameraRenderer.release()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // Stores the new size before the base class handles the change.
        surfaceWidth = width
        surfaceHeight = height
        super.onSizeChanged(width, height, oldWidth, oldHeight)
    }

    override fun pause() {
        val instance = this
        // Queued as an event rather than run directly on the caller's thread.
        queueEvent {
            resumeRenderer(instance)
        }
    }

    override fun onFrameAvailable() {
        render(false)
    }

    companion object {

        private fun resumeRenderer(cameraPreview: GlCameraPreview) {
            cameraPreview.cameraRenderer.pause()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
    }
}
