/*
 * Keeps one shared CameraX controller that binds a preview or a still-capture use case to a
 * lifecycle, takes a picture into a uri, runs tap-to-focus and holds flash, rotation and
 * target-size state for listeners. Every binding waits on the camera provider future through
 * runWithCameraProvider, so that work runs later on the main executor. bindUseCases records the
 * camera facing and the bound Camera, and later attach and focus calls rely on them. A pending
 * result callback marks a capture in progress until the save succeeds or fails.
 */
package ly.img.android.acs

import android.content.Context
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import com.google.common.util.concurrent.ListenableFuture
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.SingletonHolder
import ly.img.android.acs.CameraFileSaver

/**
 * The constructor is private, so instances come only from getInstance.
 */
class CameraController private constructor(context: Context) {

    /**
     * Called by applyFlashMode after the flash field has changed.
     */
    fun interface ControllerListener {
        fun onControllerChanged(controller: CameraController)
    }

    /**
     * Invoked on the main executor once a focus request finishes; a failed focus future is
     * reported as false.
     */
    fun interface FocusListener {
        fun onFocusCompleted(isSuccessful: Boolean, controller: CameraController)
    }

    /**
     * Equality compares width and height; for example the default 1024 by 1024 hashes to 1024 *
     * 32713 + 1024 = 33499136.
     */
    inner class Resolution(@JvmField var width: Int, @JvmField var height: Int) {
        override fun equals(other: Any?): Boolean {
            return other is Resolution && width == other.width && height == other.height
        }

        override fun hashCode(): Int {
            return width * 32713 + height
        }
    }

    /**
     * The flash mode is copied into the ImageCapture only when bindImageCapture runs, so a change
     * affects the next capture, not one already bound.
     */
    @get:Synchronized
    var flashMode = FlashMode.OFF
        private set

    /**
     * orientationListener mutates this same object in place rather than replacing it.
     */
    @get:Synchronized
    var targetResolution: Resolution = Resolution(1024, 1024)
        private set

    private val previewHolder = SingletonHolder<Preview> { }

    private var controllerListener: ControllerListener? = null

    /**
     * The getter below calls get(), which blocks until the provider is ready; inside
     * runWithCameraProvider callbacks the future has already completed.
     */
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(context)
    val mainExecutor: Executor = ContextCompat.getMainExecutor(context)

    /**
     * A fair lock that guards the listeners map for add, remove and the notification loop.
     */
    private val lock = ReentrantLock(true)

    // Stores the new rotation and target size, then forwards them to every registered listener.
    val orientationListener: (Int, Int, Int) -> Unit = fun(rotation: Int, width: Int, height: Int) {
        this.rotation = rotation
        targetResolution.width = width
        targetResolution.height = height

        lock.withLock {
            for ((cameraStateListener, _) in listeners) {
                cameraStateListener.onStateChanged(rotation, width, height)
            }
        }
    }

    var rotation: Int = 0
        set(value) {
            if (field != value) {
                field = value
            }
        }

    private val requireCameraProvider: ProcessCameraProvider
        get() = cameraProviderFuture.get()

    val isFrontCamera: Boolean
        get() = cameraFacing == CameraFacing.FRONT

    private fun notifyControllerListener() = controllerListener?.onControllerChanged(this)

    @Synchronized
    private fun bindImageCapture(lifecycleOwner: LifecycleOwner) {
        // The body is only scheduled here, so the method's monitor covers the scheduling, not the
        // binding itself.
        runWithCameraProvider {
            val cameraSelector: CameraSelector
            // The facing is the one recorded by the last bindUseCases, BACK until then.
            when (cameraFacing) {
                CameraFacing.BACK -> cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                CameraFacing.FRONT -> cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                else -> cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            }
            val imageCapture = ImageCapture.Builder().setCameraSelector(cameraSelector).build()
            // Unbinding everything also drops the preview, so only the capture use case stays
            // bound to the lifecycle.
            requireCameraProvider.unbindAll()
            requireCameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageCapture)

            // The current flash mode is read at this moment and mapped to the CameraX constant.
            val imgyFlash: FlashMode = flashMode
            imageCapture.flashMode = when (imgyFlash) {
                FlashMode.ON -> ImageCapture.FLASH_MODE_ON
                FlashMode.OFF -> ImageCapture.FLASH_MODE_OFF
                FlashMode.AUTO -> ImageCapture.FLASH_MODE_AUTO
            }

            // A picture is taken only when the pending callback has a uri; otherwise the capture
            // use case stays bound and the callback is cleared.
            callback?.getOutputUri()?.let { uri ->
                val fileSaver = CameraFileSaver.open(uri)
                val outputFileOptions = ImageCapture.OutputFileOptions.Builder(fileSaver!!).build()
                // The save callbacks run on the main executor.
                imageCapture.takePicture(outputFileOptions, mainExecutor, object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        callback?.onImageCaptured(uri)
                        cleanup()
                    }

                    override fun onError(exception: ImageCaptureException) {
                        callback?.onImageCaptureError(exception)
                        cleanup()
                    }

                    // Clearing the callback lets attach accept the next request.
                    private fun cleanup() {
                        requireCameraProvider.unbind(imageCapture)
                        callback = null
                    }
                })
            } ?: run { callback = null }
        }
    }

    /**
     * A non-null value means a capture is pending, and attach ignores further calls until it is
     * cleared.
     */
    private var callback: CameraView.ResultListener? = null

    /**
     * Only the keys matter and the values are always null; weak keys let listeners that nobody
     * else references be collected without removeListener.
     */
    private val listeners = WeakHashMap<CameraStateListener, Nothing?>()

    fun attach(lifecycleOwner: LifecycleOwner, callback: CameraView.ResultListener?) {
        // A second attach while a capture is pending is dropped, and its callback is never called.
        if (this.callback != null) return
        this.callback = callback

        bindImageCapture(lifecycleOwner)
    }

    fun bindUseCases(lifecycleOwner: LifecycleOwner, preview: Preview, cameraSelector: CameraSelector) {
        // Any selector other than the two defaults is recorded as BACK, and a later attach binds
        // that facing.
        cameraFacing = when (cameraSelector) {
            CameraSelector.DEFAULT_BACK_CAMERA -> CameraFacing.BACK
            CameraSelector.DEFAULT_FRONT_CAMERA -> CameraFacing.FRONT
            else -> CameraFacing.BACK
        }
        runWithCameraProvider { cameraProvider ->
            try {
                cameraProvider.unbindAll()
                // The bound Camera is kept for focus; if binding throws, the error is logged and
                // the previous value stays.
                cameraInfo = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
            } catch (exc: Exception) {
                Log.e("IMGLY Camera", "Use case binding failed", exc)
            }
        }
    }

    /**
     * Null until the first successful bindUseCases; focus does nothing while it is null.
     */
    private var cameraInfo: Camera? = null

    fun addListener(listener: CameraStateListener) {
        lock.withLock { listeners[listener] = null }
    }

    fun removeListener(listener: CameraStateListener) {
        lock.withLock { listeners.remove(listener) }
    }

    private var cameraFacing: CameraFacing = CameraFacing.BACK

    private var focusListener: FocusListener? = null
    fun setControllerListener(listener: ControllerListener?) {
        controllerListener = listener
    }

    fun setFocusListener(listener: FocusListener?) {
        focusListener = listener
    }

    /**
     * Applies the given flash mode and returns the flash mode now in use.
     */
    @Synchronized
    fun updateFlashMode(action: FlashMode): FlashMode {
        applyFlashMode(action)

        return flashMode
    }

    fun applyFlashMode(action: FlashMode) {
        flashMode = action

        // The listener is notified after the field is set, so it reads the new mode.
        notifyControllerListener()
    }

    fun runWithCameraProvider(runnable: (ProcessCameraProvider) -> Unit) {
        // The runnable runs on the main executor once the future completes, or soon after if it is
        // already done.
        cameraProviderFuture.addListener({ runnable.invoke(requireCameraProvider) }, mainExecutor)
    }

    @Synchronized
    fun focus(focus: FocusMeteringAction) {
        // With no bound camera both calls are skipped and the focus listener is not called.
        val future = cameraInfo?.cameraControl?.startFocusAndMetering(focus)
        future?.addListener(
            {
                val isSuccessful = try {
                    future.get().isFocusSuccessful
                } catch (e: Exception) {
                    false
                }
                focusListener?.onFocusCompleted(isSuccessful, this)
            },
            mainExecutor
        )
    }

    companion object {

        private var instanceHolder = SingletonHolder<CameraController>()

        // Returns the shared controller, creating it on first use.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CameraController {
            // The context is used only when no instance exists yet; later calls return the stored
            // controller and ignore their argument.
            val accessor = instanceHolder.accessor
            accessor.isAccessed = true
            val holder = accessor.holder
            var instance = holder.value
            if (instance == null) {
                if (instance != null) {
                    holder.destroy(instance)
                }
                instance = CameraController(context)
                accessor.holder.value = instance
            }
            return instance
        }
    }
}
