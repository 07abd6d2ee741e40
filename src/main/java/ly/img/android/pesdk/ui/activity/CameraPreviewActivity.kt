/*
 * Shows a live camera preview with filter selection and returns either a captured photo or a
 * gallery image to the caller. onCreate binds the views, seeds the intensity slider and filter
 * list, and sets the delayer's callback that hides the slider. onResume builds a fresh
 * GlCameraPreview and waits for the camera view to be laid out before bindCameraSelector hands a
 * CameraX Preview to the CameraController; onPause undoes that. Shared state lives in stateHandler
 * objects (CameraState, FilterSettings, LoadSettings, CameraSettings), which the click handlers
 * update. A capture or gallery pick ends in loadImage, which either opens SettingsDialog or
 * exports an EXPORT_DONE event as this activity's result.
 */
package ly.img.android.pesdk.ui.activity

import com.bellazo.android.R
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.camera.core.CameraSelector
import androidx.core.app.ActivityCompat

import ly.img.android.pesdk.ui.activity.SettingsDialog

import ly.img.android.acs.CameraController
import ly.img.android.acs.CameraView
import ly.img.android.acs.GlCameraPreview
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.activity.widgets.buttons.ExpandToggleButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.GalleryButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.ShutterButton
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ExpandableView
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ImageSourceView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.MainThreadDelayer
import ly.img.android.pesdk.utils.ThreadUtils

import ly.img.android.PESDK
import ly.img.android.Feature
import ly.img.android.IMGLYProduct

import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode

import ly.img.android.pesdk.backend.filter.FilterAsset

import ly.img.android.pesdk.backend.model.ExportEvent

import androidx.camera.core.Preview

import ly.img.android.pesdk.ui.utils.FilterList
import ly.img.android.pesdk.ui.utils.PermissionDispatcher
import ly.img.android.pesdk.utils.ShutterAnimatorListener

/**
 * Receives filter-list clicks, capture results, controller changes and slider moves through the
 * four listener interfaces, and registers itself for each.
 */
open class CameraPreviewActivity : ImgLyActivity(), DataSourceListAdapter.OnItemClickListener,
    CameraView.ResultListener, CameraController.ControllerListener, SeekSlider.OnSeekListener {

    /**
     * Created anew on every onResume; bindCameraSelector returns early while it is still null.
     */
    private var glPreview: GlCameraPreview? = null
    private var cameraView: CameraView? = null
    private var flashButton: View? = null
    private var flashLabel: TextView? = null
    private var lastImageView: ImageSourceView? = null
    private var flashToggle: ToggleButton? = null
    private var filterList: HorizontalListView? = null
    private var expandPanel: ExpandableView? = null
    private var slider: SeekSlider? = null

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var camera: CameraController

    /**
     * True once a selector has been bound and false after onPause; hideSliderOnStateChange only
     * animates while it is true.
     */
    private var cameraStarted: Boolean = false
    /**
     * Only read in onPause, where the current thread's priority is set back to this value.
     */
    private var threadPriority: Int = Thread.NORM_PRIORITY

    /**
     * Lazy, so stateHandler is not read until the first use after creation.
     */
    private val cameraState by lazy { stateHandler[CameraState::class] }
    private val filterSettings by lazy { stateHandler[FilterSettings::class] }
    /**
     * Starts with no callback; onCreate sets it to hideSliderOnStateChange, and each delay(3000)
     * call goes through this instance.
     */
    private val delayer = MainThreadDelayer(null)


    /**
     * The `as` casts throw if a view is missing or has another type. Only flashToggle uses `as?`,
     * so a layout without it still works and it is hidden.
     */
    private fun bindViews() {
        val shutterView = findViewById<View>(R.id.shutterButton) as ShutterButton
        val galleryButton = findViewById<View>(R.id.galleryButton) as GalleryButton
        val switchCameraButton = findViewById<View>(R.id.switchCameraButton) as ImageSourceView
        cameraView = findViewById<View>(R.id.cameraView) as CameraView
        flashButton = findViewById(R.id.flashButton)
        lastImageView = findViewById<View>(R.id.lastImageView) as ImageSourceView
        flashLabel = findViewById<View>(R.id.flashLabel) as TextView
        flashToggle = findViewById<View>(R.id.flashToggle) as? ToggleButton
        flashToggle?.visibility = View.INVISIBLE
        filterList = findViewById<View>(R.id.filterList) as HorizontalListView
        expandPanel = findViewById<View>(R.id.expandPanel) as ExpandableView
        val filterExpandToggle = findViewById<View>(R.id.filterExpandToggle) as ExpandToggleButton

        // Listener
        shutterView.setOnClickListener(::takePictureClick)
        switchCameraButton.setOnClickListener(::switchCameraClick)
        flashButton?.setOnClickListener(::flashClick)
        galleryButton.setOnClickListener(::galleryClick)
        filterExpandToggle.setOnCheckedChangeListener(::expandToggleChanged)

        switchCameraButton.setImageSource(ImageSource.create(R.drawable.imgly_switchCameraIcon))
        lastImageView?.setImageSource(ImageSource.create(R.drawable.imgly_lastImageIcon))
    }


    /**
     * Function references that adapt the open handlers to View.OnClickListener, so subclasses
     * override onTakePicture and the others rather than these.
     */
    private fun takePictureClick(view: View?) = onTakePicture(view)
    private fun switchCameraClick(view: View?) = onSwitchCamera(view)
    private fun flashClick(view: View?) = onToggleFlashLight(view)


    /**
     * The cast succeeds because this is only registered on the gallery button.
     */
    private fun galleryClick(view: View?) {
        openGallery(view as GalleryButton)
    }

    /**
     * Writes the intensity live on every move and calls delayer.delay(3000) again, so the slider
     * stays visible while it is being dragged.
     */
    override fun onProgressChanged(bar: SeekSlider, value: Float) {
        filterSettings.intensity = value
        delayer.delay(3000)
    }

    override fun onSliderTouchEnd(bar: SeekSlider, value: Float) {}

    /**
     * Posting to flashButton runs the label update on the UI thread, whatever thread the
     * controller calls from.
     */
    override fun onControllerChanged(camera: CameraController) {
        flashButton?.post { updateFlashLabel() }
    }

    /**
     * Shows the slider only if the panel is now expanded and the selected filter uses a slider.
     * Collapsing always hides it.
     */
    private fun expandToggleChanged(button: CompoundButton?, checked: Boolean) {
        applyExpandState(button as ExpandToggleButton, checked)
        animateSliderVisibility(filterSettings.selectedOption.showsSlider() && checked, false)
    }

    /**
     * Blocks until one of the two captureImage callbacks fills the holder. The first posts a
     * storage permission check to the main thread and yields null; the second yields
     * cameraState.capturedUri.
     */
    override fun getOutputUri(): Uri? {
        val result = ThreadUtils.ResultHolder<Uri>()
        result.clear()
        cameraState.captureImage(this, {
            ThreadUtils.runOnMainThread {
                checkStoragePermission()
            }
            result.set(null)
        }, {
            result.set(cameraState.capturedUri)
        })
        return result.get()
    }

    /**
     * Any flash mode other than ON, AUTO or OFF gets the Off label.
     */
    private fun updateFlashLabel() {
        flashLabel?.let {
            it.text = when (camera.flashMode) {
                FlashMode.ON -> resources.getString(R.string.imgly_flashOn)
                FlashMode.AUTO -> resources.getString(R.string.imgly_flashAuto)
                FlashMode.OFF -> resources.getString(R.string.imgly_flashOff)
                else -> resources.getString(R.string.imgly_flashOff)
            }
        }
    }

    /**
     * Expand or collapse the filter list.
     *
     * @param button The button that triggered the expand action
     * @param expand Activate expanding of the list
     */
    open fun applyExpandState(button: ExpandToggleButton?, expand: Boolean) {
        // Update the view
        if (expand) {
            // The panel expands before CameraState is told, but when hiding CameraState is told
            // before the panel collapses.
            expandPanel?.expand()
            cameraState.onExpandPanelShown()
        } else {
            cameraState.onExpandPanelHidden()
            expandPanel?.collapse()
        }
    }

    /**
     * The enum argument is ignored. This only hides the slider when the delayer fires while the
     * camera is bound.
     */
    private fun hideSliderOnStateChange(unused: Enum<*>) {
        if (cameraStarted) animateSliderVisibility(false, false)
    }

    /**
     * The capture is finished in CameraState before the URI goes to loadImage.
     */
    override fun onImageCaptured(result: Uri?) {
        cameraState.finishCapture()
        loadImage(result)
    }

    /**
     * If Android says a rationale should be shown, a toast is enough. Otherwise a popup offers to
     * open this app's system details page, where the permission can be granted.
     */
    protected open fun checkStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.imgly_permissionRationale), Toast.LENGTH_LONG).show()
        } else {
            val popup: ConfirmPopupView = ConfirmPopupView(this).setResultListener { result ->
                if (result) {
                    val myAppSettings = android.content.Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    myAppSettings.data = Uri.fromParts("package", packageName, null)
                    startActivity(myAppSettings)
                }
            }
            popup.show(findViewById<View>(R.id.rootView),
                getString(R.string.imgly_permissionDialogTitle),
                getString(R.string.imgly_permissionDialogMessage),
                getString(R.string.imgly_permissionDialogConfirm),
                getString(R.string.imgly_permissionDialogCancel))
        }
    }

    /**
     * With a settings dialog required, the result comes back as RESULT_OK_LOAD_IMAGE in
     * onActivityResult. Otherwise the same URI is exported as both source and result.
     */
    private fun loadImage(uri: Uri?) {
        val handler = stateHandler
        handler[LoadSettings::class].setSourceUri(uri)
        val cameraSettings = handler[CameraSettings::class]

        if (cameraSettings.isSettingsDialogRequired()) {
            val dump = handler.createSettingsListDump()
            val dialog = SettingsDialog(this)
            dialog.setSettingsList(dump)
            dialog.show(this, RESULT_OK_LOAD_IMAGE)
        } else {
            exportResult(uri, uri)
        }
    }

    /**
     * Returns the mode the controller reports after the update, which may be null.
     */
    private fun setFlashMode(mode: FlashMode): FlashMode? {
        return camera.updateFlashMode(mode)
    }

    /**
     * Fades alpha from its current value, so an interrupted fade carries on smoothly. Showing also
     * calls delay(3000) so the slider hides later, and postponed adds a 300 startDelay.
     */
    private fun animateSliderVisibility(show: Boolean, postponed: Boolean) {
        val slider = slider ?: return
        val anim = AnimatorSet()
        val animFade = ObjectAnimator.ofFloat(slider, "alpha", slider.alpha, if (show) 1f else 0f)

        if (show) {
            delayer.delay(3000)
        }

        anim.playTogether(animFade)
        anim.addListener(ShutterAnimatorListener(slider))

        if (postponed) {
            anim.startDelay = 300.toLong()
        }

        anim.start()
    }

    /**
     * ObjectAnimator sets these properties by name, so SeekSlider needs setNeutralStartPoint and
     * setValue setters. Both animations start from the slider's current values.
     */
    private fun animateSliderValue(value: Float, neutralStartPoint: Float) {
        val slider = slider ?: return
        val anim = AnimatorSet()
        anim.playTogether(
            ObjectAnimator.ofFloat(slider, "neutralStartPoint", slider.neutralStartPoint, neutralStartPoint),
            ObjectAnimator.ofFloat(slider, "value", slider.value, value))
        anim.start()
    }

    /**
     * Only logs the stack trace; the activity stays open.
     */
    override fun onImageCaptureError(e: Exception) {
        e.printStackTrace()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A cancelled pick, a result without data or an unsupported image resets the
            // selection state so the camera stays usable.
            requestCode == RESULT_OK_OPEN_GALLERY -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (ImageSource.create(data.data).isSupportedImage) loadImage(data.data)
                    else {
                        Toast.makeText(PESDK.getContext(), R.string.imgly_unsupportedImage, Toast.LENGTH_LONG).show()
                        cameraState.resetSelection()
                    }
                } else cameraState.resetSelection()
            }
            requestCode == RESULT_OK_LOAD_IMAGE -> {
                // Passes on the dialog's result code and data unchanged as this activity's result,
                // then closes.
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sets the result to RESULT_CANCELED when Back is pressed.
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Redraws the preview after a configuration change this activity handles itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        cameraView?.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(stateHandler.require(UiConfigTheme::class.java).themeResource)
        setContentView(R.layout.imgly_activityCameraPreview)
        camera = CameraController.getInstance(this)
        bindViews()
        // Must be set before anything calls delayer.delay, or the hide callback would not be
        // there.
        delayer.callback = this@CameraPreviewActivity::hideSliderOnStateChange



        // The slider is optional in the layout. When it exists, it starts at the selected filter's
        // intensity and neutral point within 0 to 1.
        slider = findViewById<SeekSlider?>(R.id.seekSlider)?.also { seekSlider ->
            seekSlider.setAbsoluteMinMaxValue(0f, 1f)
            seekSlider.steps = 255

            val filterIntensity = filterSettings.selectedOption.intensity
            seekSlider.value = filterIntensity
            seekSlider.setSnapValue(filterIntensity)

            seekSlider.neutralStartPoint = filterSettings.selectedOption.neutralPoint
            seekSlider.setOnSeekBarChangeListener(this)

        }

        // Without the FILTER feature the list is hidden and no adapter is created, so onItemClick
        // never fires.
        if (!IMGLYProduct.PESDK.hasFeature(Feature.FILTER)) filterList?.visibility = View.GONE
        else {
            val dataSourceListAdapter = DataSourceListAdapter()
            val filterOptions: FilterList = obtainStateHandler().require(UiConfigFilter::class.java).filters
            dataSourceListAdapter.setDataSource(filterOptions, true)
            dataSourceListAdapter.setOnItemClickListener(this)
            // Marks as selected the list entry whose id matches the filter already chosen in
            // FilterSettings.
            dataSourceListAdapter.setItems(filterOptions.findById(filterSettings.selectedOption.id))
            filterList?.adapter = dataSourceListAdapter
        }

        // A failing applyDefaults is logged and ignored, so the screen still opens.
        try {
            val cameraSettings = stateHandler.find(CameraSettings::class.java)
            cameraSettings.applyDefaults()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every adapter item is passed on as a PanelItem.
     */
    override fun onItemClick(item: AdapterItem?) = applyFilterItem(item as PanelItem?)

    override fun onPause() {
        // Cleared first so a pending delayer callback no longer animates the slider. The
        // controller listener is removed only if the camera view exists.
        cameraStarted = false
        cameraView?.let {
            it.pause()
            camera.setControllerListener(null)
        }
        Thread.currentThread().priority = threadPriority
        super.onPause()
    }

    /**
     * Passes permission results to PermissionDispatcher after the base class has handled them.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionDispatcher.dispatchResult(
            requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // A new GL preview is made each time the activity resumes, and bindCameraSelector attaches
        // it to the camera view.
        glPreview = GlCameraPreview(this)

        cameraView?.let {
            it.post(object : Runnable {
                override fun run() {
                    // Posts itself again until the view has been measured. For example, on the
                    // first frame width is 0, so the bind happens on a later pass.
                    if (it.width <= 0) it.post(this)
                    else {
                        // Any facing other than BACK binds the front camera.
                        when (cameraState.cameraFacing) {
                            CameraFacing.BACK -> bindCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA)
                            CameraFacing.FRONT -> bindCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)
                            else -> bindCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)

                        }
                    }
                }
            })
        } ?: return
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Flips between FRONT and BACK, with any other value becoming FRONT. It then rebinds at once,
     * which also resets the flash, listener and started flag in bindCameraSelector.
     */
    open fun onSwitchCamera(view: View?) {
        cameraState.cameraFacing = when (cameraState.cameraFacing) {
            CameraFacing.FRONT -> CameraFacing.BACK
            CameraFacing.BACK -> CameraFacing.FRONT
            else -> CameraFacing.FRONT
        }

        when (cameraState.cameraFacing) {
            CameraFacing.FRONT -> bindCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)
            CameraFacing.BACK -> bindCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA)
            else -> bindCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)
        }

    }

    open fun onTakePicture(view: View?) {
        // The capture is marked as started in CameraState before the controller is attached.
        cameraState.startCapture()
        camera.attach(this, this)
    }

    open fun onToggleFlashLight(view: View?) {
        // Cycles ON to AUTO, AUTO to OFF, and OFF or any other mode to ON.
        val newMode = when (camera.flashMode) {
            FlashMode.ON -> setFlashMode(FlashMode.AUTO)
            FlashMode.AUTO -> setFlashMode(FlashMode.OFF)
            FlashMode.OFF -> setFlashMode(FlashMode.ON)
            else -> setFlashMode(FlashMode.ON)
        }

        // Stores the mode the controller accepted, or OFF if it returned null. bindCameraSelector
        // restores this saved mode.
        cameraState.storeFlashMode(newMode ?: FlashMode.OFF)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied every time the window gets focus back, keeping the preview full screen behind
        // the system bars.
        if (hasFocus) cameraView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * Builds the EXPORT_DONE event, including a settings dump, on a ThreadUtils task. Completing
     * the progress state, setting RESULT_OK with the event intent and finishing then happen on the
     * UI thread.
     */
    open fun exportResult(sourceUri: Uri?, resultUri: Uri?) {
        val task = object : ThreadUtils.NamedTask("OnResultSaving") {
            override fun run() {
                val builder = ExportEvent.ExportEventBuilder(ExportEvent.ExportEventType.EXPORT_DONE)
                builder.sdkProduct = IMGLYProduct.PESDK
                builder.settingsList = stateHandler.createSettingsListDump()
                builder.sourceUri = sourceUri
                builder.resultUri = resultUri
                runOnUiThread {
                    stateHandler.find(ProgressState::class.java).complete()
                    val resultIntent = builder.toIntent()
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
        ThreadUtils.getInstance().addTask(task)
    }

    /**
     * A null item or one that resolves to no FilterAsset is ignored. If the new preset intensity
     * matches the old filter's, only the neutral point changes, at once. Otherwise the intensity
     * is stored and animated; for example, going from 0.75 to 0.5 slides from the slider's current
     * value to 0.5.
     */
    open fun applyFilterItem(filterItem: PanelItem?) {
        if (filterItem != null) {
            val assetConfig = stateHandler.require(AssetConfig::class.java)
            val filterOption = filterItem.resolveData(
                assetConfig.getAsset(FilterAsset::class.java)
            ) as FilterAsset?

            if (filterOption != null) {
                val lastFilterOption = filterSettings.selectedOption
                val preset = filterOption.intensity
                slider?.setSnapValue(preset)

                if (preset == lastFilterOption.intensity) {
                    slider?.neutralStartPoint = filterOption.neutralPoint
                } else {
                    slider?.setSnapValue(preset)
                    filterSettings.intensity = preset

                    animateSliderValue(preset, filterOption.neutralPoint)
                }

                // The selection is stored after the slider logic, which compares against the
                // previous option.
                filterSettings.selectedOption = filterOption
                filterList?.scrollToItem(filterItem)

                // Shows or hides the slider for the new filter, and delay(3000) schedules the
                // auto-hide callback again.
                animateSliderVisibility(filterOption.showsSlider(), false)
                delayer.delay(3000)
            }
        }

    }

    /**
     * Asks for any image through ACTION_PICK on external media. CameraState records the opened
     * gallery only if an activity was found; otherwise a toast appears and the state is left
     * alone.
     */
    open fun openGallery(galleryButton: GalleryButton?) {
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))

        try {
            startActivityForResult(galleryIntent, RESULT_OK_OPEN_GALLERY)
            cameraState.onGalleryOpened()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(PESDK.getContext(), R.string.imgly_noGalleryApp, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Returns silently before onResume has made the preview, or when the view is missing.
     */
    fun bindCameraSelector(cameraSelector: CameraSelector) {
        val preview = glPreview ?: return
        val view = cameraView ?: return

        Log.i("CameraActivity", "onResume: " + Size(view.width, view.height))
        // Wait until the camera provider is available
        camera.runWithCameraProvider {
            val builder = Preview.Builder()
                .setTargetRotation(Surface.ROTATION_90)
            val cameraPreview = builder.build()
            preview.setPreview(cameraPreview)
            camera.bindUseCases(this, cameraPreview, cameraSelector)
        }

        view.setPreview(preview)

        // Restores the flash mode saved by onToggleFlashLight each time a camera is bound.
        setFlashMode(cameraState.savedFlashMode)
        cameraStarted = true
        camera.setControllerListener(this)
        view.resume()
    }

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from the settings dialog's
     * result.
     */
    companion object {
        private val RESULT_OK_OPEN_GALLERY: Int = 1
        private val RESULT_OK_LOAD_IMAGE: Int = 2
    }


}
