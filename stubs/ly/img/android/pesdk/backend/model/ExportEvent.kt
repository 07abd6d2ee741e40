// Stand-in for the photo editor SDK's export event (the SDK is not served): written from
// CameraPreviewActivity: the result of a screen as an EditorSDKResult intent.
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class ExportEvent {
    enum class ExportEventType { EXPORT_DONE, EXPORT_STARTED, CANCELED }

    class ExportEventBuilder(private val type: ExportEventType) {
        var sdkProduct: IMGLYProduct? = null
        var settingsList: SettingsList? = null
        var sourceUri: Uri? = null
        var resultUri: Uri? = null

        fun toIntent(): Intent {
            val status = when (type) {
                ExportEventType.EXPORT_DONE -> EditorSDKResult.Status.EXPORT_DONE
                ExportEventType.EXPORT_STARTED -> EditorSDKResult.Status.EXPORT_STARTED
                ExportEventType.CANCELED -> EditorSDKResult.Status.CANCELED
            }
            val builder = EditorSDKResult.Builder(status)
            sdkProduct?.let { builder.setProduct(it) }
            settingsList?.let { builder.setSettingsList(it) }
            builder.setSourceUri(sourceUri)
            builder.setResultUri(resultUri)
            return builder.intent
        }
    }
}
