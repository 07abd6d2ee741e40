// Stand-in for the photo editor SDK's editor builder (the SDK is not served): written from the
// app's image info screen. It puts the settings into the start
// intent of the editor activity and starts it for a result, after the permission check of
// ImgLyIntent.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class PhotoEditorBuilder(activity: Activity) : ImgLyIntent(activity, PhotoEditorActivity::class.java) {
    fun setSettingsList(settingsList: SettingsList): PhotoEditorBuilder {
        intent.putExtra(Extra.SETTINGS_LIST.name, settingsList)
        return this
    }

    fun startActivityForResult(delegator: Delegator, requestCode: Int, permissions: Array<String>) {
        requestPermissions(delegator, requestCode, permissions)
    }
}
