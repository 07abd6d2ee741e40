/*
 * Renders a filter preview on a GL texture view. Each frame clears to opaque black, takes the
 * shared preview texture from RoxLoadOperation, and draws it on a full-rect canvas through a
 * program chosen by the filter's type: 3D LUT, duo-tone, or plain draw. The GL objects come from
 * GlObjectDelegate factories. setFilter and markDirty raise an atomic pending flag, and the LUT
 * branch clears it when it reloads the LUT image. While the view is running, each frame posts the
 * next render request.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.opengl.programs.GlProgram3DLut
import ly.img.android.opengl.programs.GlProgramDuoTone

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import java.util.concurrent.atomic.AtomicBoolean

import ly.img.android.opengl.canvas.GlCanvas
import ly.img.android.opengl.canvas.GlVertices
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

import ly.img.android.pesdk.backend.filter.DuoToneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutFilterAsset

import ly.img.android.opengl.programs.GlProgramShapeDraw

import ly.img.android.opengl.textures.GlImageTexture

/**
 * This view renders a preview of a filter.
 */
open class FilterPreviewView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

    private var filter: FilterAsset? = null

    private val shape: GlCanvas by GlObjectDelegate { GlCanvas(GlVertices.FULL_RECT, true) }
    private val lutProgram: GlProgram3DLut by GlObjectDelegate { GlProgram3DLut() }
    private val duoToneProgram: GlProgramDuoTone by GlObjectDelegate { GlProgramDuoTone() }
    private val shapeDrawProgram: GlProgramShapeDraw by GlObjectDelegate { GlProgramShapeDraw() }

    private val lutTexture: GlImageTexture by GlObjectDelegate {
        GlImageTexture().apply {
            // Do not use filter for the filter icons.
            setFilterAndWrap(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    /**
     * This flag is set by setFilter and markDirty and cleared only by the LUT branch. For duo-tone
     * or no filter it stays set until a LUT filter is drawn.
     */
    private var redrawPending = AtomicBoolean(false)

    /**
     * Only raises the pending flag and reports true. It does not request a render itself.
     */
    override fun markDirty(): Boolean {
        redrawPending.set(true)
        return true
    }

    override fun onDrawFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The field is copied into a local so the smart casts in the when branches hold even if
        // setFilter replaces the field mid-frame.
        val filter = filter
        // With no preview texture available, nothing is drawn and the frame stays black.
        RoxLoadOperation.Companion.getPreviewTexture()?.let { transformedRoxOption ->
            when (filter) {
                is LutFilterAsset -> {
                    // compareAndSet reloads the LUT source once per raised flag. A flag raised
                    // after this point causes another reload on the next frame.
                    if (redrawPending.compareAndSet(true, false)) {
                        lutTexture.setImageSource(filter.getLutSource())
                    }
                    // All three branches keep the same order: external-texture mode first, then
                    // enable, then inputs, then draw and disable.
                    lutProgram.setUseExternalTexture(transformedRoxOption.isExternalTexture())
                    shape.enable(lutProgram)
                    lutProgram.setLutTexture(lutTexture)
                    lutProgram.setHorizontalTileCount(filter.getHorizontalTileCount())
                    lutProgram.setVerticalTileCount(filter.getVerticalTileCount())
                    // Intensity 1 shows the filter at full strength.
                    lutProgram.setIntensity(1f)
                    lutProgram.setTextureSize(filter.getTextureSize())
                    lutProgram.setImage(transformedRoxOption)
                    shape.draw()
                    shape.disable()
                }
                is DuoToneFilterAsset -> {
                    duoToneProgram.setUseExternalTexture(transformedRoxOption.isExternalTexture())
                    shape.enable(duoToneProgram)
                    duoToneProgram.setIntensity(1f)
                    duoToneProgram.setImage(transformedRoxOption)
                    duoToneProgram.setLightColor(filter.getLightColor())
                    duoToneProgram.setDarkColor(filter.getDarkColor())
                    shape.draw()
                    shape.disable()
                }
                else -> {
                    // Draw the image without a filter
                    shapeDrawProgram.setUseExternalTexture(transformedRoxOption.isExternalTexture())
                    shape.enable(shapeDrawProgram)
                    shapeDrawProgram.setImage(transformedRoxOption)
                    shape.draw()
                    shape.disable()
                }
            }
        }

        // Redraws are driven by this loop, not by the pending flag, so the view renders every
        // frame while it runs.
        if (isRunning()) {
            post { requestRender() }
        }
    }

    /**
     * The next frame draws this filter, and for a LUT filter it also reloads the LUT image.
     */
    open fun setFilter(filter: FilterAsset) {
        this.filter = filter
        redrawPending.set(true)
    }
}
