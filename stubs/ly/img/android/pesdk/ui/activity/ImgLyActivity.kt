// Stand-in for the photo editor SDK's activity bases (the SDK is not served): written from their
// callers in src/main/java/ly/img. The activity's StateHandler is made from the SettingsList that
// the start intent carries (ImgLyIntent.Extra.SETTINGS_LIST).
package ly.img.android.pesdk.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class StateOwnerActivity : AppCompatActivity(), StateOwner {
    override val stateHandler: StateHandler by lazy {
        @Suppress("DEPRECATION")
        val settings = intent?.getParcelableExtra<SettingsList>(ImgLyIntent.Extra.SETTINGS_LIST.name)
        StateHandler(this, settings)
    }

    fun obtainStateHandler(): StateHandler = stateHandler
}

open class ImgLyActivity : StateOwnerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        PESDK.init(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun createLayoutInflater(context: Context, defStyleAttr: Int): LayoutInflater = LayoutInflater.from(context)

        @JvmStatic
        fun obtainLayoutInflater(context: Context, defStyleAttr: Int): LayoutInflater = LayoutInflater.from(context)
    }
}
