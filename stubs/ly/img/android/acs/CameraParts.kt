// Stand-ins for the photo editor SDK's camera parts (the SDK is not served): written from the
// camera classes in src/main/java/ly/img. The camera is a device: the renderer shows no frames.
package ly.img.android.acs

import android.net.Uri
import androidx.camera.core.Preview
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.io.File

/** Where a picture is written: the file of a file Uri. */
object CameraFileSaver {
    @JvmStatic
    fun open(uri: Uri): File? = uri.path?.let { File(it) }
}

/** The camera preview's renderer. */
class CameraRenderer(private val controller: CameraController, private val callback: Callback, private val stateHandler: StateHandler) {
    interface Callback {
        fun onFrameAvailable()
    }

    private var preview: Preview? = null

    fun setup(glContext: Any?) {}
    fun attachPreview(preview: Preview, autoRender: Boolean) {
        this.preview = preview
    }

    fun pause() {}
    fun release() {
        preview = null
    }
}
