// Stand-in for CameraX's camera provider (androidx.camera:camera-lifecycle, not served by the
// registries this project uses): written from CameraController. It binds use cases to nothing.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.DoneFuture
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    /**
     * This ignores the owner and the selector and never throws; CameraX opens the selected camera
     * and throws when no camera matches the selector.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        bound.addAll(useCases)
        return object : Camera {
            override val cameraControl = object : CameraControl {
                override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
                    DoneFuture(FocusMeteringResult(true))
            }
        }
    }

    fun unbind(vararg useCases: UseCase) {
        bound.removeAll(useCases.toSet())
    }

    fun unbindAll() = bound.clear()

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = DoneFuture(instance)
    }
}
