/*
 * Hosts a camera preview view inside a UI container and positions it. setPreview accepts a
 * PausablePreview that must also be a View, removes the previous preview, and posts attachPreview
 * so sizing runs after the container has been laid out. attachPreview inserts the preview at child
 * index 0, below every other child, and may shift it vertically using the heights of two views
 * whose ids come from XML attributes. The AssetConfig reference is held only between
 * onAttachedToUI and onDetachedFromUI.
 */
package ly.img.android.acs

import com.bellazo.android.R
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import android.content.Context

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyle) {

    private var previewView: View? = null

    /**
     * Both ids come from styled attributes and are -1 when the attribute is absent; findViewById
     * then finds nothing, and that height counts as 0.
     */
    private val topViewId: Int
    private val bottomViewId: Int

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CameraView, defStyle, 0)

        topViewId = typedArray.getResourceId(R.styleable.CameraView_pesdk_cameraTopViewId, -1)
        bottomViewId = typedArray.getResourceId(R.styleable.CameraView_pesdk_cameraBottomViewId, -1)
        // ViewGroups skip onDraw by default, so this turns drawing on for the container.
        setWillNotDraw(false)
    }

    interface PausablePreview {
        fun pause()
    }

    interface ResultListener {
        fun onImageCaptureError(exception: Exception)
        fun onImageCaptured(uri: Uri?)
        fun getOutputUri(): Uri?
    }

    private var preview: PausablePreview? = null
    private var assetConfig: AssetConfig? = null

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        assetConfig = null
    }

    fun resume() {
        // Do Nothing
    }

    /**
     * Delegates to pausePreview, which dereferences preview with !!, so this throws a
     * NullPointerException unless setPreview was called first.
     */
    fun pause() {
        pausePreview(true)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    /**
     * Returns without doing anything when no preview is set; otherwise it detaches a View preview
     * and forgets it.
     */
    fun clearPreview() {
        val preview = preview ?: return
        if (preview is View) {
            removeView(preview)
        }
        this.preview = null
    }

    @Synchronized
    fun pausePreview(paused: Boolean) {
        this.preview!!.pause()
    }

    fun setPreview(newPreview: PausablePreview) {
        if (newPreview !is View) {
            throw IllegalArgumentException("Preview must be a View")
        }

        // Clears first so the old preview is removed before the new one is attached.
        clearPreview()

        // Posting defers attachPreview until after the pending layout pass, so the container's
        // width and height are measured values.
        post { attachPreview(this, newPreview) }

        // Assigned immediately, so pausePreview works even before the posted attach has run.
        preview = newPreview
    }

    companion object {
        /**
         * Paint used to fill the mask area
         */
        private val maskPaint = Paint()
        /**
         * Paint used to stroke the border
         */
        private val borderPaint = Paint()

        init {
            maskPaint.color = 0xCC000000.toInt()
            maskPaint.style = Paint.Style.FILL
            maskPaint.isAntiAlias = true

            borderPaint.color = 0xFFFFFFFF.toInt()
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = 2 * PESDK.getResources().displayMetrics.density
            borderPaint.isAntiAlias = true
        }

        private fun attachPreview(cameraView: CameraView, newPreview: PausablePreview) {
            // Calculate the dimensions of the preview view
            // by the available size
            val controller = CameraController.getInstance(cameraView.context)
            val targetResolution = controller.targetResolution

            // A rect for the controller's target resolution, centered in this view's current size;
            // only its top is read below.
            val previewRect = MultiRect.generateCenteredRect(
                    targetResolution.height,
                    targetResolution.width,
                    cameraView.width.toDouble(),
                    cameraView.height.toDouble()
            )

            // Add the preview view at the lowest position
            // so all other views are above.
            val previewView = (newPreview as View)
            cameraView.previewView = previewView
            // MATCH_PARENT makes the preview fill the container; previewRect only decides whether
            // to shift it.
            cameraView.addView(previewView, 0, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ))

            val rootView = cameraView.rootView

            // Calculate the correct vertical place
            // Find all dimensions
            val topPosition: View? = rootView.findViewById(cameraView.topViewId)
            val bottomPosition: View? = rootView.findViewById(cameraView.bottomViewId)
            val topHeight = topPosition?.height ?: 0
            val bottomHeight = bottomPosition?.height ?: 0
            // Top height minus bottom height; e.g. a 120 px top view and a 40 px bottom view give
            // 80, so the preview would move 40 px down.
            val totalHeightOfBorders = topHeight - bottomHeight
            // Calculate half of them because we will translate the view only vertically
            val pixelToTranslate = totalHeightOfBorders / 2f

            // Shifts only when the rect's top plus the shift stays non-negative; e.g. a top of -50
            // with a shift of 40 gives -10, so no translation is applied.
            if (previewRect.getTop() + pixelToTranslate >= 0) {
                // Translate the preview by half of the height difference
                previewView.translationY = pixelToTranslate
            }
        }
    }
}
