/*
 * Renders a full-frame overlay image on top of the cropped image through OpenGL, blended with the
 * configured alpha and rotation. The layer takes no touches and draws no UI. drawOverlay builds
 * the overlay placement with fit, uploads the overlay bitmap through applyOverlayBitmap, and draws
 * it through a scissor. In preview, the upload happens only until overlayApplied is set, and
 * glSetup or invalidateOverlay clears that flag again. On export the bitmap is uploaded on every
 * call and stretched over the whole target rect.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Rect
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.opengl.canvas.GlClearScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.layer.base.GlLayerBase.LazyProperty
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapConstants
import ly.img.android.pesdk.utils.TouchEvent
import ly.img.android.opengl.programs.GlProgramLayerDraw
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture

open class OverlayLayer(
        stateHandler: StateHandler, settings: OverlaySettings
) : GlLayer(stateHandler) {

    private val overlaySettings: OverlaySettings = settings

    /**
     * Set after a bitmap upload. While it is true, preview draws reuse the texture that is already
     * uploaded.
     */
    private var overlayApplied = false

    private val transformSettings: TransformSettings by lazy { this.stateHandler.get(TransformSettings::class.java) }

    init {
        setWillDrawUi(false)
    }

    override fun doRespondOnClick(event: TouchEvent) = false
    override fun isRelativeToCrop() = false
    override fun onMotionEvent(event: TouchEvent) {}
    override fun onDrawUI(canvas: Canvas) {}
    override fun setImageRect(rect: Rect) {}

    private val scissor : GlClearScissor by LazyProperty { GlClearScissor() }
    private val layerRect by LazyProperty { GlLayerRect() }
    private val overlayTexture by LazyProperty { GlImageTexture.LINEAR() }
    private val programLayerDraw by LazyProperty { GlProgramLayerDraw() }

    override fun glSetup(): Boolean {
        // The parent result is ignored, and setup always reports success. The flag is cleared so
        // the next preview draw uploads the bitmap again.
        super.glSetup()
        overlayApplied = false
        return true
    }

    /**
     * The layer counts as having an overlay only when an asset other than NONE is selected.
     */
    override fun hasOverlay() = OverlayAsset.NONE != overlaySettings.overlayAsset

    override fun drawOverlay(requested: Requested, displayTexture: GlTexture?) {
        // The rects obtained inside this block are tracked within the rented pool scope.
        RecyclerScope.POOL.rentRelease {
            val overlayAsset = overlaySettings.overlayAsset
            if (OverlayAsset.NONE != overlayAsset) {
                // Source is the crop rect at the requested scale, and the overlay is fitted to it.
                var source = transformSettings.getCropRect(requested.scale).track()

                val imageSize = overlayAsset.overlaySource.size
                // For example, a 1000x500 crop with a 400x400 image gives a 1000x1000 rect
                // anchored at the crop's top-left corner.
                var uvRect = fit(source, imageSize.width, imageSize.height).track()

                val targetRect = requested.getTargetRect()

                if (requested.isPreview) {
                    if (!overlayApplied) {
                        applyOverlayBitmap(requested, uvRect)
                    }
                } else {
                    // Export renders at a different size, so the bitmap is fetched again for the
                    // fitted region and target.
                    applyOverlayBitmap(requested, uvRect)
                    // On export the texture is mapped onto the whole target rect
                    uvRect = targetRect
                }

                // Clips the draw to the crop area inside the target, so the overflowing part of
                // the fitted rect is not drawn.
                scissor.setRects(source, targetRect)
                scissor.enable()

                layerRect.prepare(uvRect, null, targetRect)

                with(programLayerDraw) {
                    layerRect.setProgram(this)
                    setTexture(overlayTexture)
                    setAlpha(overlaySettings.alpha)
                    setRotation(overlaySettings.rotation)
                    setTarget(displayTexture)
                }

                // The program and texture must be set on layerRect before begin, and the scissor
                // is turned off only after the draw ends.
                layerRect.begin()
                layerRect.draw(uvRect, null, targetRect)
                layerRect.end()
                scissor.disable()
                scissor.release()
            }
        }
    }

    private fun applyOverlayBitmap(renderRequest: Requested, uvRect: MultiRect) {
        overlaySettings.overlayAsset.let { overlayAsset ->
            if (overlayAsset != OverlayAsset.NONE) {
                val source = overlayAsset.overlaySource
                // Preview requests the whole overlay at the request size and falls back to a
                // transparent bitmap. Export requests only the uvRect part and falls back to
                // EMPTY.
                val bitmap = if (renderRequest.isPreview) {
                    source.getBitmap(renderRequest.width, renderRequest.height, false)
                            ?: BitmapConstants.transparentBitmap
                } else {
                    source.getBitmap(uvRect, renderRequest.getTargetRect())
                            ?: BitmapConstants.EMPTY
                }

                overlayTexture.setBitmap(bitmap)
                overlayApplied = true

                // Requests a new render so the uploaded bitmap becomes visible.
                render()
            }
        }
    }

    protected fun invalidateOverlay() {
        // Forces the next preview draw to fetch and upload the overlay bitmap again.
        overlayApplied = false
        render()
    }

    protected fun redraw() {
        render()
    }

    companion object {
        /**
         * Scales an image of the given size to fit the context rect, anchored at its left and top edge.
         */
        fun fit(contextRect: MultiRect, width: Int, height: Int): MultiRect {
            // Scales the image so it covers the context rect. When the image is relatively
            // narrower than the rect, its width matches the rect; otherwise its height does. For
            // example, an 800x200 image in a 1000x500 rect has aspect 4, which is not below 2, so
            // exactSample is 200/500 = 0.4, giving width 2000 and height 500.
            return MultiRect.obtainEmpty().also { result ->
                val exactSample = if (width.toFloat() / height < contextRect.aspect) width.toFloat() / contextRect.width()
                else height.toFloat() / contextRect.height()

                result.top = contextRect.top
                result.left = contextRect.left
                result.right = contextRect.left + width / exactSample
                result.bottom = contextRect.top + height / exactSample
            }
        }
    }
}
