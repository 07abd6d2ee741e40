// Stand-in for the photo editor SDK's editor activity (the SDK is not served): written from the
// panels, configs and states in src/main/java/ly/img and the app's image info screen. It opens
// the source of LoadSettings, shows the tool stack of UiStateMenu (main menu at the root, each
// tool's panel in the tool container), leaves or cancels a tool on the accept and cancel buttons,
// opens the tool of a selected layer, and at the root saves the edit (StandInRenderer) as
// PhotoEditorSaveSettings say and returns an EditorSDKResult, or returns nothing on close.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import com.bellazo.android.R
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.StandInRenderer
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar
import java.io.File
import java.io.FileOutputStream

open class PhotoEditorActivity : ImgLyActivity() {
    private lateinit var toolContainer: ViewGroup
    private var titleBar: ImgLyTitleBar? = null
    private val uiStateMenu: UiStateMenu get() = stateHandler[UiStateMenu::class]
    private var initialValues: Map<Settings<*>, Map<String, Any?>> = emptyMap()
    private var finished = false

    private val events = StateHandler.EventCallback { event ->
        runOnUiThread {
            if (finished) return@runOnUiThread
            when (event) {
                UiStateMenu.ACTION_TOOL_STACK_CHANGED -> showCurrentTool()
                UiStateMenu.ACTION_ACCEPT_CLICKED -> uiStateMenu.leaveTool(false)
                UiStateMenu.ACTION_CANCEL_CLICKED -> uiStateMenu.leaveTool(true)
                UiStateMenu.ACTION_SAVE_CLICKED -> saveAndFinish()
                UiStateMenu.ACTION_CLOSE_CLICKED -> cancelAndFinish()
                "LayerListSettings.SELECTED_LAYER" -> toolContainer.post {
                    val layers = stateHandler[LayerListSettings::class]
                    if (layers.selected != null && uiStateMenu.isRoot) uiStateMenu.openLayerSettings(layers)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(stateHandler[UiConfigTheme::class].themeResource)
        setContentView(R.layout.imgly_activity_photo_editor)
        toolContainer = findViewById<ViewGroup>(R.id.imglyToolContainer)!!
        titleBar = findViewById(R.id.imglyTitleBar)
        stateHandler.addEventCallback(events)
        initialValues = stateHandler.allSettings.associateWith { it.createSnapshot() }
        // the tool stack starts with the main menu
        uiStateMenu
        showCurrentTool()
    }

    override fun onDestroy() {
        stateHandler.removeEventCallback(events)
        super.onDestroy()
    }

    private var showing = false
    private var showAgain = false

    /** The top panel of the tool stack is the one shown (a panel may open another as it starts). */
    private fun showCurrentTool() {
        if (showing) {
            showAgain = true
            return
        }
        showing = true
        do {
            showAgain = false
            val stack = ArrayList(uiStateMenu.toolStack)
            for (entry in stack) {
                val panel: AbstractToolPanel = entry.panel
                if (entry === stack.last()) {
                    if (!panel.isAttached()) panel.attach(this, toolContainer)
                    panel.view?.visibility = View.VISIBLE
                } else {
                    panel.view?.visibility = View.GONE
                }
            }
        } while (showAgain)
        showing = false
        val data = uiStateMenu.currentPanelData
        titleBar?.takeIf { it.isAttachedToWindow }?.setTitle(data.titleRes, false, uiStateMenu.isRoot)
    }

    override fun onBackPressed() {
        if (uiStateMenu.isRoot) uiStateMenu.onCloseClicked() else uiStateMenu.onCancelClicked()
    }

    private fun changed(): Boolean = stateHandler.allSettings.any { s ->
        s !is LoadSettings && s !is PhotoEditorSaveSettings && initialValues[s]?.let { it != s.createSnapshot() } ?: s.createSnapshot().isNotEmpty()
    }

    /** Renders the edit, writes it where the save settings say and returns it. */
    open fun saveAndFinish() {
        val save = stateHandler[PhotoEditorSaveSettings::class]
        val source = stateHandler[LoadSettings::class].source
        val progress = stateHandler[ProgressState::class]
        val builder: EditorSDKResult.Builder
        if (save.outputMode != OutputMode.EXPORT_ALWAYS && !changed()) {
            builder = EditorSDKResult.Builder(EditorSDKResult.Status.DONE_WITHOUT_EXPORT)
            builder.setResultUri(source)
        } else {
            progress.notifyExportStart()
            // Rendering and writing run on the main thread between the export start and finish
            // notices, so the editor blocks until the file is written, where the SDK exports in
            // the background.
            val image = StandInRenderer.loadSource(stateHandler)?.let { StandInRenderer.render(stateHandler, it) }
            val target = outputFile(save)
            if (image != null) {
                FileOutputStream(target).use { out ->
                    image.compress(save.exportFormat.compressFormat ?: Bitmap.CompressFormat.JPEG, save.jpegQuality, out)
                }
            }
            progress.notifyExportFinish()
            builder = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE)
            builder.setResultUri(if (image != null) Uri.fromFile(target) else null)
        }
        builder.setSourceUri(source)
        builder.setProduct(stateHandler.product)
        builder.setSettingsList(stateHandler.createSettingsListDump())
        finished = true
        setResult(Activity.RESULT_OK, builder.intent)
        finish()
    }

    private fun outputFile(save: PhotoEditorSaveSettings): File {
        val extension = save.exportFormat.extension
        return when (save.outputType) {
            OutputType.USER_URI -> File(save.outputUri!!.path!!)
            OutputType.BROADCAST_RESULT -> File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES), (save.galleryFolder ?: "") + "/" + (save.galleryName ?: "edited.$extension")
            ).also { it.parentFile?.mkdirs() }
            else -> File.createTempFile("imgly_", ".$extension", cacheDir)
        }.also { it.parentFile?.mkdirs() }
    }

    /** Leaves the editor without a result image. */
    open fun cancelAndFinish() {
        finished = true
        val builder = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
        builder.setSourceUri(stateHandler[LoadSettings::class].source)
        builder.setProduct(IMGLYProduct.PESDK)
        setResult(Activity.RESULT_CANCELED, builder.intent)
        finish()
    }
}
