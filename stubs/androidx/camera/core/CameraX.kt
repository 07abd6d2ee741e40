// Stand-in for the parts of CameraX (androidx.camera:camera-core, not served by the registries this
// project uses) that the photo editor SDK's camera classes call: written from their callers in
// src/main/java/ly/img. The camera is a device: this stand-in has no camera, and a picture it
// "takes" is a generated image written to the requested file.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.Size
import android.view.Surface
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** A future that is done when it is made. */
class DoneFuture<V>(private val value: V) : ListenableFuture<V> {
    override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get(): V = value
    override fun get(timeout: Long, unit: TimeUnit): V = value
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(1)

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(0)
    }
}

interface UseCase

class FocusMeteringResult(val isFocusSuccessful: Boolean)

interface CameraControl {
    fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult>
}

interface Camera {
    val cameraControl: CameraControl
}

class MeteringPoint(val x: Float, val y: Float, val size: Float)

abstract class MeteringPointFactory {
    protected abstract fun convertPoint(x: Float, y: Float): PointF

    fun createPoint(x: Float, y: Float, size: Float): MeteringPoint {
        val p = convertPoint(x, y)
        return MeteringPoint(p.x, p.y, size)
    }

    companion object {
        @JvmStatic
        fun getDefaultPointSize(): Float = 0.15f
    }
}

class FocusMeteringAction private constructor(val point: MeteringPoint) {
    class Builder(private val point: MeteringPoint) {
        fun build() = FocusMeteringAction(point)
    }
}

class Preview private constructor(val targetRotation: Int) : UseCase {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    var surfaceProvider: SurfaceProvider? = null
        private set

    /**
     * This stub only stores the provider and nothing here calls onSurfaceRequested, whereas
     * CameraX sends the provider a SurfaceRequest once the preview is bound to a camera.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        private var rotation = 0
        fun setTargetRotation(rotation: Int): Builder = apply { this.rotation = rotation }
        fun build() = Preview(rotation)
    }
}

class SurfaceRequest(private val resolution: Size) {
    fun interface TransformationInfoListener {
        fun onTransformationInfoUpdate(info: TransformationInfo)
    }

    class TransformationInfo(private val rotationDegrees: Int) {
        fun getRotationDegrees(): Int = rotationDegrees
    }

    class Result

    fun getResolution(): Size = resolution

    /**
     * This always reports rotation 0, and only once; CameraX reports the rotation the preview
     * needs and reports again when it changes.
     */
    fun setTransformationInfoListener(executor: Executor, listener: TransformationInfoListener) =
        executor.execute { listener.onTransformationInfoUpdate(TransformationInfo(0)) }

    /**
     * This body is empty, so the result listener is never called; CameraX calls it with a Result
     * once the surface is no longer in use.
     */
    fun provideSurface(surface: Surface, executor: Executor, resultListener: (Result) -> Unit) {}
}

class ImageCaptureException(message: String) : Exception(message)

class ImageCapture private constructor(val cameraSelector: CameraSelector?) : UseCase {
    var flashMode: Int = FLASH_MODE_OFF

    class Builder {
        private var selector: CameraSelector? = null
        fun setCameraSelector(selector: CameraSelector): Builder = apply { this.selector = selector }
        fun build() = ImageCapture(selector)
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedFile: File)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    /** Writes a generated picture (a blue sky over green ground with a yellow sun) to the file. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        // This works without being bound to a camera and ignores flashMode; CameraX fails an
        // unbound capture through onError.
        executor.execute {
            try {
                val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).apply {
                    drawColor(Color.rgb(120, 180, 240))
                    drawRect(0f, 320f, 640f, 480f, Paint().apply { color = Color.rgb(60, 160, 70) })
                    drawCircle(500f, 110f, 60f, Paint().apply { color = Color.rgb(250, 210, 60) })
                }
                options.file.parentFile?.mkdirs()
                FileOutputStream(options.file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                callback.onImageSaved(OutputFileResults(options.file))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(e.toString()))
            }
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
