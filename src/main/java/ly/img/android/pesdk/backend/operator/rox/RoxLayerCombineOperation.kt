/*
 * Composites the source image, the layers from the layer list and an optional watermark into one
 * of two alternating framebuffer textures. doOperation requests the source only for the part of
 * the requested region inside the crop. It draws that part through the stage transformation,
 * optionally over a tiled transparency pattern, then blends the layers on top. Image layers that
 * must read what is already drawn get it through nextBuffer, which swaps the active framebuffer
 * and copies its content across. The layer list is read under its read lock, and a thrown
 * exception marks the result as incomplete.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.opengl.canvas.CanvasType
import ly.img.android.opengl.canvas.GlCanvas
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.WatermarkGlLayer
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.layer.base.ImageLayer
import ly.img.android.pesdk.backend.layer.base.Layer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.config.WatermarkSource
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlImageTexture

class RoxLayerCombineOperation : RoxGlOperation() {
    init {
        canCache = false
    }

    /**
     * Each state model is resolved on first access through the inline getters below, so each
     * lookup happens once.
     */
    private val showStateHandler = lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val layerListSettingsHandler = lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
    private val transformSettingsHandler = lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val hasWatermark: Boolean by SetupInit { layerListSettings.watermarkSettings().isEnabled() }
    private val watermarkLayer: WatermarkGlLayer by SetupInit { WatermarkGlLayer(stateHandler) }

    // Two textures used alternately, so a layer can read the previous result while drawing into the other one.
    private val bufferTexture: List<GlFrameBufferTexture> by SetupInit {
        // Nearest filtering keeps the copies between the two buffers free of interpolation.
        MutableList(2) { GlFrameBufferTexture() }.onEach {
            it.setFilterAndWrap(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    private val shapeDrawProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }
    private val glScissor: GlClearScissor by SetupInit { GlClearScissor() }
    private val imageShape: GlCanvas by SetupInit { GlCanvas(CanvasType.DEFAULT_SHAPE, false) }
    /**
     * This is a quad in clip coordinates whose texture coordinates run from 0 to 6, so the
     * GL_REPEAT pattern texture tiles six times along each axis.
     */
    private val stageShape: GlCanvas by SetupInit {
        val x0 = -1f
        val x1 = 1f
        val y0 = -1f
        val y1 = 1f
        val tileCount = 6f
        GlCanvas(
            floatArrayOf(x0, y1, x0, y0, x1, y1, x1, y0),
            floatArrayOf(0f, 0f, 0f, tileCount, tileCount, 0f, tileCount, tileCount),
            true
        )
    }


    private val transparentIdentityTexture: GlImageTexture by SetupInit {
        GlImageTexture().apply {
            setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_REPEAT)
            setBitmap(ImageSource.create(WatermarkSource.transparentIdentity).bitmap!!)
        }
    }

    private inline val transformSettings get() = transformSettingsHandler.value
    private inline val showState get() = showStateHandler.value
    private inline val layerListSettings get() = layerListSettingsHandler.value

    /**
     * BaseLayer draws directly, and ImageLayer also gets a snapshot buffer when it asks for one.
     * Other layer types are skipped, as is a crop-relative layer when rendering cropped. It always
     * returns true, so a failure shows up only as an exception caught in doOperation.
     */
    private fun drawLayer(layer: Layer, buffer: Request, relativeToCrop: Boolean): Boolean {
        if (!layer.isRelativeToCrop || !relativeToCrop) {
            when (layer) {
                is BaseLayer -> layer.glDrawLayer(buffer)
                is ImageLayer -> layer.glDrawLayerWithBuffer(buffer, acquireWatermarkBuffer(layer))
            }
        }
        return true
    }

    /**
     * The index persists between calls, so each call starts in whichever buffer the previous one
     * ended in.
     */
    private var currentIndex = 0

    /**
     * This is the ping-pong step: with two buffers the index goes 0→1 or 1→0. The finished buffer
     * is returned, so a layer can sample the previous result while drawing continues on an
     * identical copy.
     */
    private fun nextBuffer(): GlFrameBufferTexture {
        val currentBuffer = bufferTexture[currentIndex]
        currentIndex = (currentIndex + 1) % bufferTexture.size
        val nextBuffer = bufferTexture[currentIndex]

        currentBuffer.stopRecord()
        nextBuffer.copyFrom(currentBuffer)
        nextBuffer.startRecord()

        return currentBuffer
    }

    /**
     * Only an ImageLayer reporting needsBuffer causes a swap; otherwise it draws with null and the
     * buffers stay put.
     */
    private fun acquireWatermarkBuffer(imageLayer: ImageLayer): GlFrameBufferTexture? {
        return if (imageLayer.needsBuffer()) nextBuffer() else null
    }

    override fun doOperation(requested: Requested): GlTexture {
        val isPreview = requested.isPreviewMode()
        // Cropping applies only in preview and only when flag 16 is clear, so non-preview requests
        // are never cropped here.
        val needsCrop = isPreview && !showState.hasFlag(16)
        val stageTransform = transformSettings.obtainImageTransformation()
        val renderCropped = isPreview && showState.hasFlag(32)
        val drawStageOverlay = isPreview && showState.isTransparencyPatternVisible()

        // This scope owns the temporary rects and the inverse transformation; it is recycled after
        // the image pass, so none of them may be used after that.
        val rectUse = RecyclerScope.obtain()
        val stageTransformInvert: Transformation = stageTransform.invertedIn(rectUse)
        val cropRect: MultiRect = if (needsCrop) {
            transformSettings.obtainCropRect(MultiRect.obtainIn(rectUse))
        } else showState.stageRect()
        // cropRect stays in stage coordinates for the scissor, while crop is mapped through the
        // inverse transformation into source coordinates.
        val crop: MultiRect = if (needsCrop) {
            MultiRect.obtainIn(rectUse, cropRect).transformWith(stageTransformInvert)
        } else showState.stageRect()

        // The region is clipped to the crop and rounded outward to whole pixels, so only the
        // visible source is requested; for example, 10.4..60.2 becomes 10..61.
        val intersectOfInitialSize = MultiRect.obtainIn(rectUse, requested.region()).also {
            it.transformWith(stageTransformInvert)
            it.intersect(crop)
            it.roundOut()
        }

        val layersRequest = Request.obtain(requested)
        layersRequest.applyRegion(intersectOfInitialSize)
        val layerTexture = requestSourceAsTexture(layersRequest)
        layersRequest.recycle()

        // The clip is only set here; it is enabled around each draw pass below.
        if (needsCrop) glScissor.setClip(cropRect, requested.region())

        bufferTexture[currentIndex].apply {
            changeSize(requested.width, requested.height)
            startRecord(true)
        }

        if (drawStageOverlay) {
            if (needsCrop) glScissor.enable()
            stageShape.enable(shapeDrawProgram)
            shapeDrawProgram.setUniformImage(transparentIdentityTexture)
            stageShape.draw()
            stageShape.disable()
            if (needsCrop) glScissor.disable()
        }

        if (needsCrop) glScissor.enable()
        // The source texture covers only intersectOfInitialSize, so the shape places that rect
        // through the stage transformation inside the requested region.
        imageShape.setShape(intersectOfInitialSize, stageTransform, requested.region())
        imageShape.enable(shapeDrawProgram)
        shapeDrawProgram.setUniformImage(layerTexture)
        imageShape.draw()
        imageShape.disable()
        if (needsCrop) glScissor.disable()

        rectUse.recycle()

        // ONE, ONE_MINUS_SRC_ALPHA composites premultiplied-alpha layers over the image; it is
        // reset after every layer, so a layer that changes it cannot affect the next one.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        val settings = layerListSettings
        // The read lock keeps the list stable while iterating, and the finally block releases it
        // even if drawing throws.
        settings.acquireReadLock()
        val allLayersDrawn = try {
            val layerSettingsList = settings.layerSettingsList
            try {
                val layerRequest = Request.obtain(requested)
                // Layers receive the stage transformation so they line up with the image drawn
                // above.
                layerRequest.applyTransformation(stageTransform)
                var drawn = true
                for (i in 0 until layerSettingsList.size) {
                    // After a layer failed, the remaining layers are skipped.
                    drawn = drawn && drawLayer(layerSettingsList[i].layer, layerRequest, renderCropped)
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }
                // The watermark is drawn last, above all layers, and its return value does not
                // affect allLayersDrawn.
                if (hasWatermark) {
                    drawLayer(watermarkLayer, layerRequest, renderCropped)
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }
                layerRequest.recycle()
                drawn
            } catch (e: Exception) {
                false
            }
        } finally {
            settings.releaseReadLock()
        }

        stageTransform.recycle()
        // An incomplete frame is still returned; it is only flagged.
        if (!allLayersDrawn) {
            flagAsIncomplete()
        }

        // After any swaps this may be either buffer of the pair; it holds the copied earlier
        // content plus everything drawn since.
        return bufferTexture[currentIndex].also { it.stopRecord() }
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f
}
