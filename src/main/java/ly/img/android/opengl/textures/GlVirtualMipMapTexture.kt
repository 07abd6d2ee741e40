/*
 * Keeps eight 1x1 GL textures, filtered linearly and clamped to the edge, and binds the active
 * ones to consecutive texture units so a shader can read them through an eight-entry sampler array
 * uniform. StepInfo is a pooled, resettable record of a region with its resolution, pixel offsets,
 * relative offsets and a sample factor.
 */
package ly.img.android.opengl.textures

import android.opengl.GLES20
import ly.img.android.pesdk.utils.ObjectPool
import ly.img.android.pesdk.utils.RecyclableNode
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.canvas.GlTransformation
import ly.img.android.opengl.canvas.GlTransformationMode
import ly.img.android.opengl.canvas.MatrixCache
import ly.img.android.opengl.textures.GlPools

class GlVirtualMipMapTexture : GlTexture() {

  enum class VirtualTextureType {
    NATIVE_MIP_MAP,
    TEXTURE_ARRAY,
    TEXTURE_CHOICE
  }

  var bindCount = 0
  var samplerCount = 0

  var layerCount = 0

  var lastQuality: Int = 0
    private set


  var bindOffset = 0
    private set


  private val matrixCache = MatrixCache()
  /**
   * Eight slots, matching the eight entries that bindTextures uploads to the sampler array.
   */
  private val textures: List<GlTexture>

  val transformation = GlTransformation(GlTransformationMode.DEFAULT, true)


  private val textureBindings: IntArray
  private val samplerUnits: IntArray

  init {
    val texList = ArrayList<GlTexture>(8)
    for(i in 0 until 8) {
      texList.add(GlTexture(1, 1).apply {
        setTextureParameters(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
      })
    }
    textures = texList

    textureBindings = IntArray(32)
    for(i in 0 until textureBindings.size) {
      textureBindings[i] = 0
    }

    samplerUnits = IntArray(8)
    for(i in 0 until samplerUnits.size) {
      samplerUnits[i] = 0
    }
  }

  var minScale = 1f
  var maxScale = 1f

  /**
   * unitOffset is a GL unit constant such as GL_TEXTURE0, not an index: layer i is bound to
   * unitOffset + i, and the sampler gets that value minus GL_TEXTURE0. For example, GL_TEXTURE0 +
   * 2 with three layers uploads 2, 3, 4, 4, 4, 4, 4, 4.
   */
  fun bindTextures(samplerLocation: Int, unitOffset: Int) {
    for (i in 0 until getActiveLayerCount()) {
      val texture = textures[i]
      val unit = i + unitOffset
      samplerUnits[i] = unit - GLES20.GL_TEXTURE0

      GLES20.glActiveTexture(unit)
      GLES20.glBindTexture(texture.target, texture.getTextureId())
      GLES20.glGetError()
    }
    // Unused sampler slots repeat the last bound unit
    for(i in getActiveLayerCount() until 8) {
      // getActiveLayerCount is at least 1, so the index read here is never negative.
      samplerUnits[i] = samplerUnits[getActiveLayerCount() - 1]
    }
    GLES20.glUniform1iv(samplerLocation, 8, samplerUnits, 0)
  }

  /**
   * Treats a layerCount of 0 as one layer, so the first texture is still bound.
   */
  fun getActiveLayerCount(): Int = Math.max(layerCount, 1)

  override fun onRelease() = Unit

  data class StepInfo(
    var region: MultiRect = MultiRect.obtainEmpty(),
    var xRes: Int = 0, var yRes: Int = 0,

    var offsetTop: Int = 0, var offsetLeft: Int = 0, var offsetRight: Int = 0, var offsetBottom: Int = 0,

    var relativeOffsetTop: Float = 0f,
    var relativeOffsetLeft: Float = 0f,
    var relativeOffsetRight: Float = 0f,
    var relativeOffsetBottom: Float = 0f,

    var sourceSample: Float = 1f) : RecyclableNode {

    private var parent: RecyclableNode? = null

    override fun recycle() {
      // Hands this instance back to the companion pool.
      release(this)
    }

    override fun getParent(): RecyclableNode? = parent

    /**
     * Region, offsets and sourceSample go back to their defaults, while xRes and yRes keep their
     * values.
     */
    override fun reset() {
      region.reset()
      offsetTop = 0
      offsetLeft = 0
      offsetRight = 0
      offsetBottom = 0

      relativeOffsetTop = 0f
      relativeOffsetLeft = 0f
      relativeOffsetRight = 0f
      relativeOffsetBottom = 0f

      sourceSample = 1f
    }

    override fun setParent(parent: RecyclableNode?) {
      this.parent = parent
    }

    /**
     * One pool shared by all StepInfo instances; recycle returns instances to it.
     */
    companion object : ObjectPool<StepInfo>(16, GlPools.DEFAULT)
  }
}
