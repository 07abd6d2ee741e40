package camera.texture

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.util.Log
import android.view.Surface
import java.util.concurrent.Executor
import androidx.camera.core.Preview
import ly.img.android.acs.CameraController
import ly.img.android.pesdk.utils.ReleasableValue
import ly.img.android.opengl.textures.GlTexture

/**
 * Special GLTexture implementation, which is used to display the output of the camera.
 */
class GlCameraTexture : GlTexture(
  GLES11Ext.GL_TEXTURE_EXTERNAL_OES
), SurfaceTexture.OnFrameAvailableListener {

  /**
   * [SurfaceTexture] of this texture.
   * Used by [surface].
   */
  private var texture: SurfaceTexture? = null
  /**
   * [FrameListener] which is getting invoked on every new frame.
   */
  private var frameListener: FrameListener? = null
  /**
   * Camera preview width.
   * Used by [getWidth].
   */
  private var width: Int = 0
  /**
   * Camera preview height.
   * Used by [getHeight].
   */
  private var height: Int = 0
  /**
   * Cached version of the [surface].
   * A cached surface is released when it gets dropped.
   */
  private val surfaceCache = ReleasableValue { cachedSurface: Surface ->
    try {
      cachedSurface.release()
    } catch (ex: Exception) {
      Log.e("GlCameraTexture", "surfaceCache", ex)
    }
  }

  /**
   * Creates a proper callback to configure the camera streams.
   */
  private fun attach(executor: Executor, camera: CameraController) =
    Preview.SurfaceProvider { session ->
      if (texture == null) {
        texture = SurfaceTexture(easyGlId).apply {
          setOnFrameAvailableListener(this@GlCameraTexture)
        }
        surfaceCache.release()
      }

      session.setTransformationInfoListener(executor) { it ->

        camera.orientationListener.invoke(
          it.getRotationDegrees(),
          session.getResolution().height,
          session.getResolution().width
        )

        // Width and height follow each new resolution, and the buffer size is set to match.
        width = session.getResolution().width
        height = session.getResolution().height
        texture?.setDefaultBufferSize(width, height)
      }
      session.provideSurface(
        surface,
        executor
      ) {}
    }

  /**
   * Contains the global surface instance of [texture].
   * It is created on first access and then taken from [surfaceCache].
   */
  private val surface: Surface
    get() {
      val reference = surfaceCache.accessor
      reference.isAccessed = true
      val cache = reference.holder
      var value = cache.value
      if (value == null) {
        if (value != null) {
          cache.destroy(value)
        }
        // The Surface wraps the current texture, so it has to be built after attach has set it.
        value = Surface(texture)
        reference.holder.value = value
      }
      return value
    }

  /**
   * The incoming argument is ignored; the texture always draws with its own filter and wrap
   * settings.
   */
  override fun draw(notImportantForExternal2DTexture: Int) =
    super.draw(minFilter, magFilter, wrapS, wrapT)

  companion object

  /**
   * Used for the [setFrameListener] method.
   */
  interface FrameListener {
    /**
     * Called on every new frame.
     */
    fun onFrameReady(glTexture: GlCameraTexture)
  }

  /**
   * Sets the [FrameListener].
   */
  @Synchronized
  fun setFrameListener(
    listener: FrameListener?
  ) {
    glThreadGuard()
    frameListener = listener
  }

  /**
   * Attaches the [Preview].
   */
  fun attachPreview(
    preview: Preview,
    camera: CameraController
  ) {
    preview.setSurfaceProvider(attach(camera.mainExecutor, camera))
  }

  /**
   * @see [SurfaceTexture.getTransformMatrix].
   */
  fun getTransformMatrix(textureMatrix: FloatArray?) { texture?.getTransformMatrix(textureMatrix) }

  /**
   * @see [SurfaceTexture.updateTexImage].
   */
  fun updateTexImage() {
    // Does nothing until attach has created a texture.
    texture?.let {
      it.updateTexImage()
      onTextureUpdated()
    }
  }

  /**
   * Called on every new frame and invokes the [frameListener].
   */
  @Synchronized
  override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
    // Frames that arrive while no listener is set are skipped.
    // The shared lock keeps this call from overlapping setFrameListener.
    frameListener?.onFrameReady(this)
  }

  override fun getWidth(): Int = width

  override fun getHeight(): Int = height

  override fun isExternalTexture() = true

  /**
   * Destroys this texture.
   */
  override fun onRelease() {
    super.onRelease()
    texture?.let {
      // The cached surface goes first, then the listener is detached; nulling texture makes the
      // next attach build a new one.
      surfaceCache.release()
      it.setOnFrameAvailableListener(null)
      it.release()
      texture = null
    }
  }

}
