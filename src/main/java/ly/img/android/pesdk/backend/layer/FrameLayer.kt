/*
 * Renders the selected frame asset over the image through OpenGL and lets gestures pan, zoom and
 * rotate the crop. For preview, the frame is rasterized into a bitmap on a background task
 * (loadTask, then createFrame) and uploaded to frameTexture. For export, onDrawLayer rasterizes it
 * again at the requested region. Each draw applies the frame opacity as a color matrix. frameState
 * holds the asset last chosen for drawing. Touch events rewrite the crop in TransformSettings
 * relative to a baseline captured at each checkpoint, and onDrawUI dims everything outside the
 * stage rect.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

import ly.img.android.pesdk.backend.layer.FrameRenderer

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope

import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapConstants
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchEvent

import ly.img.android.opengl.programs.GlProgramFrameOpacity

import ly.img.android.pesdk.backend.operator.rox.models.Requested

import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture

/**
 * This layer renders the selected frame
 */
open class FrameLayer(stateHandler: StateHandler, settings: FrameSettings) : BaseLayer(stateHandler) {

    /**
     * Source of frameConfig, frameOpacity and frameScale, read anew on every load and draw.
     */
    private var settings: FrameSettings =
        settings
        private set

    /**
     * True from a checkpoint event until release; it gates move handling and picks the overlay
     * color.
     */
    private var isTouched = false


    /**
     * Any two instances of the same runtime class compare equal, whatever their settings, and
     * hashCode agrees with that.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    /**
     * The frame is rebuilt only after GL setup, but a render is requested in every case.
     */
    override fun setImageRect(rect: Rect) {
        frameBounds.set(rect)
        if (isSetupDone) {
            loadFrame()
        }
        render()
    }

    fun redraw() {
        if (isSetupDone) {
            render()
        }
    }

    fun reloadFrame() {
        if (isSetupDone) {
            loadFrame()
        }
    }

    override fun glSetup(): Boolean {
        loadFrame()
        return true
    }

    /**
     * A non-none asset is rasterized on loadTask, which sets frameState there. A none asset clears
     * state and texture at once on the calling thread.
     */
    @Synchronized
    protected fun loadFrame() {
        val requested = settings.frameConfig
        if (!requested.isNone) {
            loadTask.start()
        } else {
            frameState = requested
            frameTexture.setBitmap(BitmapConstants.NOTHING_BITMAP)
            render()
        }
    }

    /**
     * Activation and deactivation both refresh the stage with the same argument.
     */
    override fun onActivated() {
        super.onActivated()
        showState.updateStage(true)
    }

    override fun onDeactivated() {
        super.onDeactivated()
        showState.updateStage(true)
    }

    /**
     * Moves are applied to the baseline saved at the checkpoint, not to the previous move, so
     * small errors do not build up during a gesture.
     */
    override fun onMotionEvent(event: TouchEvent) {
        super.onMotionEvent(event)
        if (isEnabled) {
            val oldCrop = transformSettings.obtainCropRect()
            if (event.isRelease()) {
                isTouched = false
                showState.fitStage(oldCrop, false)
            } else if (event.isCheckpoint()) {
                startCenterX = oldCrop.centerX()
                startCenterY = oldCrop.centerY()
                startRotation = transformSettings.cropRotation
                permanentRect.setFrom(oldCrop)
                isTouched = true
            } else if (isTouched) {
                val transformDiff = event.obtainTransformDifference()
                oldCrop.setFrom(permanentRect)
                // A pinch scale of 2 shrinks the crop to half its width and height, which zooms
                // in. An xDiff of 10 moves the center 10 units left.
                oldCrop.scaleCentered(1 / transformDiff.scale)
                oldCrop.setCenter(startCenterX - transformDiff.xDiff, startCenterY - transformDiff.yDiff)
                transformSettings.setCropRect(oldCrop)
                transformSettings.cropRotation = startRotation + transformDiff.angleDiff
                transformDiff.recycle()
                showState.updateStage(false)
            }
            // Obtained on every enabled event, so it is recycled after all branches.
            oldCrop.recycle()
        }
    }

    /**
     * Crop center and rotation captured at the last checkpoint.
     */
    private var startCenterX: Float = 0.toFloat()
    private var startCenterY: Float = 0.toFloat()
    private var startRotation: Float = 0.toFloat()
    private val transformSettings: TransformSettings
        get() = transformSettingsLazy.value


    /**
     * Lazy, so the state model is looked up only on first touch or draw.
     */
    private val transformSettingsLazy = lazy { stateHandler.getStateModel(TransformSettings::class.java) }

    /**
     * Four bands are drawn: top and bottom at full width, and left and right strips between them.
     * The stage rect is left uncovered.
     */
    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)
        if (isEnabled) {
            paint.color = if (isTouched) selectedColor else unselectedColor
            paint.style = Paint.Style.FILL
            val w = canvas.width.toFloat()
            val h = canvas.height.toFloat()
            val cropRect = showState.obtainStageRect()
            canvas.drawRect(0f, 0f, w, cropRect.getTop(), paint)
            canvas.drawRect(0f, cropRect.getTop(), cropRect.getLeft(), cropRect.getBottom(), paint)
            canvas.drawRect(cropRect.getRight(), cropRect.getTop(), w, cropRect.getBottom(), paint)
            canvas.drawRect(0f, cropRect.getBottom(), w, h, paint)
            cropRect.recycle()
        }
    }

    /**
     * Indicates, if the layer should updated relative to crop operation
     */
    override fun isRelativeToCrop(): Boolean = true

    /**
     * Draw the [FrameAsset] within this layer
     * @param requested The [Requested] with all needed information
     */
    override fun onDrawLayer(requested: Requested) {
        // Read once into a local so that loadTask replacing frameState cannot change the asset
        // halfway through a draw.
        val frame = frameState
        if (!frame.isNone) {
            val imageDestination: MultiRect
            // Preview uses the texture already built by loadTask, fitted to the current
            // transformation. Export rebuilds it at the region's resolution first.
            if (requested.isPreviewMode) {
                imageDestination = transformSettings.obtainFittedRect(requested.transformation)
            } else {
                createFrame(frame, requested)
                imageDestination = MultiRect.create(requested.region)
            }
            val clipRect: MultiRect = requested.region

            val frameProgram = frameDrawProgram
            frameProgram.setupShader(frameTexture.isExternalTexture)

            frameRect.setShape(imageDestination, clipRect = clipRect)
            frameRect.enable(frameProgram)
            frameProgram.setUniformImage(frameTexture)
            frameProgram.setColorMatrix(ColorMatrixUtils.generateOpacityMatrix(settings.frameOpacity))
            frameRect.draw()

            // Disabled only after draw, since enable bound the program that the uniforms were set
            // on.
            frameRect.disable()

            imageDestination.recycle()
        }
    }


    /**
     * Lazy loaded [GlRect] which is used to draw the provided Frame
     */
    private val frameRect: GlRect by GlLayer.LazyProperty(::GlRect)


    /**
     * Lazy loaded [GlImageTexture] which is used to hold the drawn image of the provided Frame.
     */
    private val frameTexture: GlImageTexture by GlLayer.LazyProperty(GlImageTexture.Companion::LINEAR)

    /**
     * Lazy loaded [GlProgramFrameOpacity] used to draw the pre rendered frame image with its
     * opacity.
     */
    private val frameDrawProgram: GlProgramFrameOpacity by GlLayer.LazyProperty(::GlProgramFrameOpacity)

    /**
     * Synchronized on the layer, so loadTask and export rasterization never run at once. With no
     * request, the stage rect sizes the bitmap. With a request, its region does. Rects bound to
     * tempRectCroped are recycled when use ends.
     */
    @Synchronized
    private fun createFrame(requestedOverwriteState: FrameAsset, request: Requested? = null) {
        RecyclerScope.pool.obtain().use { tempRectCroped ->
            if (!requestedOverwriteState.isNone) {
                // The rect the frame is drawn into; recycled together with tempRectCroped
                val frameDestination: MultiRect = if (request == null) {
                    showState.obtainStageRect().also { i ->
                        tempRectCroped.recycleQueue.enqueue(i)
                        tempRectCroped.bind(i)
                    }
                } else {
                    transformSettings.obtainCropRect().also { crop ->
                        tempRectCroped.recycleQueue.enqueue(crop)
                        tempRectCroped.bind(crop)
                    }
                }
                val cropRect: RectF = request?.region ?: frameDestination

                // Each side is capped at half the max texture size. With a max of 4096, a crop
                // 3000 wide gives a bitmap 2048 wide.
                val w = cropRect.width().roundToInt().coerceAtMost(GlTexture.maxTextureSize / 2)
                val h = cropRect.height().roundToInt().coerceAtMost(GlTexture.maxTextureSize / 2)

                val frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvasFrame = Canvas(frameBitmap)
                // Lets drawing in crop units fit the smaller bitmap (2048/3000 ≈ 0.68). The min
                // with 1 never enlarges it.
                canvasFrame.scale(
                    (frameBitmap.width / cropRect.width()).coerceAtMost(1f),
                    (frameBitmap.height / cropRect.height()).coerceAtMost(1f)
                )
                // Starts from fully transparent pixels so only the frame shows over the image.
                canvasFrame.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                val frameRoundOut = frameDestination.obtainRoundOut()
                RecyclerScope.pool.obtain().also { finalFrameRect ->
                    finalFrameRect.setRect(frameRoundOut)
                    tempRectCroped.recycleQueue.enqueue(finalFrameRect)
                    tempRectCroped.bind(finalFrameRect)
                }
                // Receives the rounded-out destination, the crop rect for scale and the frameScale
                // setting.
                FrameRenderer.drawFrame(requestedOverwriteState, canvasFrame, frameRoundOut, cropRect, this.settings.frameScale)
                frameTexture.setBitmap(frameBitmap)
            }
        }
    }

    private val frameBounds =
        RectF()
    /**
     * Starts at the configured asset, so a draw before the first load still knows what is
     * selected.
     */
    private var frameState =
        settings.frameConfig

    /**
     * Permanent, so it is not returned to the pool while it holds the checkpoint crop between
     * events.
     */
    private val permanentRect =
        MultiRect.permanent()
    private val paint = Paint()

    /**
     * Locks on the task object itself, while createFrame additionally locks on the layer.
     */
    private val loadTask = object : ThreadUtils.RunnableTask("FrameLoad") {
        @Synchronized
        override fun run() {
            val requested = settings.frameConfig
            frameState = requested
            createFrame(requested)
            render()
        }
    }

    companion object {
        /**
         * Alpha 0xCC (204 of 255, about 80%) while touched, fully opaque otherwise.
         */
        private var selectedColor = 0xCC000000.toInt()
        private var unselectedColor = 0xFF000000.toInt()
    }
}
