// Stand-in for the photo editor SDK's editor launch from the camera (the SDK is not served):
// written from CameraPreviewActivity, which hands it the settings (with the captured picture as
// the source) and a request code; it starts the photo editor with them.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class SettingsDialog(private val activity: Activity) {
    private var settingsList: SettingsList? = null

    fun setSettingsList(settingsList: SettingsList) {
        this.settingsList = settingsList
    }

    fun show(caller: Activity, requestCode: Int) {
        val intent = Intent(caller, PhotoEditorActivity::class.java)
        intent.putExtra(ImgLyIntent.Extra.SETTINGS_LIST.name, settingsList)
        caller.startActivityForResult(intent, requestCode)
    }
}
