// Stand-ins for the photo editor SDK's camera states (the SDK is not served): written from
// CameraPreviewActivity and the camera classes in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import java.io.File

/** The camera's settings: whether a capture goes on into the editor (true) or back to the caller. */
class CameraSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var openEditorAfterCapture: Boolean by SettingValue(true)

    fun isSettingsDialogRequired(): Boolean = openEditorAfterCapture

    fun applyDefaults() {}

    override fun isHistoryEnabled() = false
}

/** The camera's state: the facing, the flash and the picture being taken. */
class CameraState : ImglyState() {
    var cameraFacing: CameraFacing = CameraFacing.BACK
    var savedFlashMode: FlashMode = FlashMode.OFF
        private set
    var capturedUri: Uri? = null
        private set
    var isCapturing = false
        private set

    fun storeFlashMode(mode: FlashMode) {
        savedFlashMode = mode
    }

    fun startCapture() {
        isCapturing = true
    }

    fun finishCapture() {
        isCapturing = false
    }

    /** Picks the file that the next picture goes to, in the app's pictures folder. */
    fun captureImage(activity: Activity, onError: () -> Unit, onDone: () -> Unit) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        if (!dir.exists() && !dir.mkdirs()) {
            onError()
            return
        }
        capturedUri = Uri.fromFile(File(dir, "camera_${System.currentTimeMillis()}.jpg"))
        onDone()
    }

    fun onExpandPanelShown() {}
    fun onExpandPanelHidden() {}
    fun onGalleryOpened() {}
    fun resetSelection() {
        isCapturing = false
    }

    fun notifyPreviewChanged() = dispatch("CameraState.PREVIEW")
}
