/*
 * Runs the overlay tool panel. It fills an overlay list and a blend-mode list from
 * UiConfigOverlay, binds an opacity slider, and writes picks to OverlaySettings with acceptChanges
 * after each change. onAttached must run first, because it finds the views and builds the adapters
 * that the other methods reach through nullable fields. Picking an overlay sets the blend mode and
 * default opacity, then resyncs the lists and slider. The slider and container slide in and out
 * with cancellable animators, and blend-mode touches schedule an auto-hide while autoHideEnabled
 * is set.
 */
package ly.img.android.pesdk.ui.panels

import com.bellazo.android.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.Toast

import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.MainThreadDelayer
import ly.img.android.pesdk.utils.VisibilityAnimatorListener

import ly.img.android.PESDK

import ly.img.android.pesdk.utils.ShutterAnimatorListener

/**
 * The OverlayToolPanel is ToolPanel to pick and adjust an overlay.
 *
 * @see UiConfigOverlay
 */
open class OverlayToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), SeekSlider.OnSeekListener {

    private val assetConfig = stateHandler[AssetConfig::class]
    private val overlaySettings = stateHandler[OverlaySettings::class]
    private val uiConfigOverlay = stateHandler[UiConfigOverlay::class]

    /**
     * The seek slider to set the overlay opacity to
     * @see OverlaySettings
     */
    private var opacitySlider: SeekSlider? = null
    /**
     * The container that will be animated in/out
     */
    private var overlayContainer: View? = null
    private var overlayList: HorizontalListView? = null
    private var blendModeList: HorizontalListView? = null

    private var overlayAdapter: DataSourceListAdapter? = null
    private var blendModeAdapter: DataSourceListAdapter? = null

    private var containerAnimator: Animator? = null
    private var sliderAnimator: Animator? = null

    /**
     * On timeout the container is hidden with the delayed animation. The timer is scheduled by
     * blend-mode touches and by picks other than the none overlay.
     */
    private val autoHideHandler = MainThreadDelayer(null).doOnTimeout { onAutoHideTimeout() }

    override fun getLayoutResource() = layoutResource
    override fun getHistorySettings(): Array<Class<*>> = arrayOf(OverlaySettings::class.java)

    override fun createShowAnimator(panelView: View): AnimatorSet = AnimatorSet().apply {
        playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", (overlayList
                            ?: panelView).height.toFloat(), 0f)
        )
        addListener(VisibilityAnimatorListener(panelView))
        // When the overlay tool is itself the main tool, the panel appears with no animation time.
        // Otherwise the animation takes 300 ms.
        duration = if (stateHandler[UiStateMenu::class].mainToolId == "imgly_tool_overlay") 0 else 300
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        overlayContainer = panelView.findViewById(R.id.imgly_panel_root_layout)
        opacitySlider = panelView.findViewById(R.id.imgly_layout_seekslider)

        overlayList = panelView.findViewById(R.id.imgly_list_view)
        blendModeList = panelView.findViewById(R.id.imgly_overlay_blend_mode_list)

        overlayAdapter = DataSourceListAdapter().apply {
            setData(uiConfigOverlay.overlayList)
            // Entities that are not OverlayItem are ignored.
            setOnItemClickListener { entity ->
                if (entity is OverlayItem) {
                    setOverlay(entity)
                }
            }
            // Preselects the entry whose id matches the current overlay asset.
            setSelectedItem(uiConfigOverlay.overlayList.findById(overlaySettings.getOverlayAsset().id))
        }

        blendModeAdapter = DataSourceListAdapter().apply {
            setData(uiConfigOverlay.blendModeList)
            setOnItemClickListener { entity ->
                if (entity is BlendModeItem) {
                    // Set new mode
                    overlaySettings.setBlendMode(entity.blendMode)
                    // The tapped mode is scrolled into view and then committed.
                    blendModeList?.scrollToItem(entity)
                    overlaySettings.acceptChanges()
                }
            }
            // Preselects the first entry whose mode equals the current one. If none matches, no
            // entry is selected.
            setSelectedItem(uiConfigOverlay.blendModeList.firstOrNull {
                it.blendMode == overlaySettings.getBlendMode()
            })
        }

        overlayList?.run {
            adapter = overlayAdapter
            // Falls back to position 0 when the adapter is missing.
            scrollToPosition(overlayAdapter?.getSelectedIndex() ?: 0)
        }

        blendModeList?.run {
            adapter = blendModeAdapter
            scrollToPosition(blendModeAdapter?.getSelectedIndex() ?: 0)
            // Each touch schedules the auto-hide. Returning false leaves the list free to handle
            // the touch for scrolling.
            setOnTouchListener { _, _ ->
                if (autoHideEnabled) {
                    autoHideHandler.scheduleIn(2000)
                }
                false
            }
        }

        opacitySlider?.run {
            setAbsoluteMinMaxValue(0f, 1f)
            // Over the 0..1 range, 255 steps make one step 1/255, about 0.0039.
            setSteps(255)
            setValue(overlaySettings.getOpacity())
            setOnSeekBarChangeListener(this@OverlayToolPanel)
            // The slider starts moved down by its own height, and animateSlider then brings it in
            // if an overlay is set.
            translationY = height.toFloat()
        }

        // Both are shown only when the overlay is not NONE, and the container appears without a
        // start delay.
        animateSlider(OverlayAsset.NONE != overlaySettings.getOverlayAsset())
        animateContainer(OverlayAsset.NONE != overlaySettings.getOverlayAsset(), false)
    }

    private fun onAutoHideTimeout() {
        animateContainer(false, true)
    }

    /**
     * This will be fired when an overlay is set
     * @param newOverlay the overlay item which holds the asset of the new overlay
     */
    open fun setOverlay(newOverlay: OverlayItem) {

        // Resolves the item's asset from the overlay asset map. A null result shows a toast and
        // returns before any settings change.
        val overlayOption = newOverlay.getData(
                assetConfig.getAssetMap(OverlayAsset::class.java)
        ) as OverlayAsset?
        if (overlayOption == null) {
            Toast.makeText(PESDK.getAppContext(), "Missing asset data for ${newOverlay.getIdentifier()}", Toast.LENGTH_LONG).show()
            return
        } else {

            // There are three cases. The none item keeps the current mode, re-picking the current
            // asset cycles to the next mode, and a new asset takes its default mode.
            if (newOverlay.getIdentifier() == "imgly_overlay_none") {
                // Keep the blend mode if we are picking nothing
            } else if (overlayOption.id == overlaySettings.getOverlayAsset().id) {
                // Next blend mode
                blendModeAdapter?.run {
                    // The index wraps around. For example, with 5 modes and index 4 selected,
                    // nextIndex is 5, which is at least 5, so index 0 is used.
                    val nextIndex = getSelectedIndex() + 1
                    (getEntityAt(if (nextIndex >= getItemCount()) 0 else nextIndex) as? BlendModeItem)?.let {
                        overlaySettings.setBlendMode(it.blendMode)
                    }
                }
            } else {
                // Use the blend mode of the new overlay
                overlaySettings.setBlendMode(overlayOption.getDefaultBlendMode())
            }

            // The asset is set after the mode, and opacity resets to the asset default even when
            // the same asset is picked again.
            overlaySettings.setOverlayAsset(overlayOption)

            // Update the opacity
            overlaySettings.setOpacity(overlayOption.getDefaultOpacity())
            overlaySettings.acceptChanges()

            overlayList?.scrollToItem(newOverlay)

            // Resyncs the blend list and slider so they show the values just written.
            syncUiWithSettings()
        }

        // Reached only when the asset was found, because the null branch returned.
        if ("imgly_overlay_none" == newOverlay.getIdentifier()) {
            animateSlider(false)
            animateContainer(false, false)
        } else {
            animateSlider(true)
            animateContainer(true, false)

            if (autoHideEnabled) {
                autoHideHandler.scheduleIn(2000)
            }
        }
    }

    /**
     * Animates from the view's current alpha and translation, so a cancelled run continues from
     * where it stopped. Hiding moves the view down by its own height.
     */
    private fun animateContainer(show: Boolean, delay: Boolean) {
        (overlayContainer ?: return).apply container@{
            // Cancelling first keeps two animators from driving the same properties.
            containerAnimator?.cancel()

            containerAnimator = AnimatorSet().apply {
                playTogether(
                        ObjectAnimator.ofFloat(this@container, "alpha", alpha, if (show) 1f else 0f),
                        ObjectAnimator.ofFloat(this@container, "translationY", translationY, if (show) 0f else height.toFloat())
                )
                addListener(ShutterAnimatorListener(this@container))
                // A delayed hide waits 300 ms before starting; only the auto-hide timeout passes
                // true.
                if (delay) startDelay = 300
                start()
            }
        }
    }

    private fun animateSlider(show: Boolean) {
        (opacitySlider ?: return).apply slider@{
            sliderAnimator?.cancel()
            sliderAnimator = AnimatorSet().apply {
                playTogether(
                        ObjectAnimator.ofFloat(this@slider, "alpha", alpha, if (show) 1f else 0f),
                        ObjectAnimator.ofFloat(this@slider, "translationY", translationY, if (show) 0f else height.toFloat())
                )
                // When showing, the slider's resting screen top is reported, which is its screen y
                // minus the current translation. For example, y 1500 with translationY 200 gives
                // 1300. Hiding reports -1.
                if (show) {
                    val loc = IntArray(2)
                    this@slider.getLocationOnScreen(loc)
                    updateStageOverlapping((loc[1] - translationY).toInt())
                } else {
                    updateStageOverlapping(-1)
                }
                addListener(ShutterAnimatorListener(this@slider))
                start()
            }
        }
    }

    /**
     * Also, this method will be fired when a new overlay will be applied through the panel
     */
    protected open fun syncUiWithSettings() {
        // The local copy lets the nullable field be used as non-null inside run.
        val blendModeList = blendModeList
        if (blendModeList != null) {
            blendModeAdapter?.run {
                // Reselects the mode that matches settings, which may have changed through cycling
                // or an asset default, and centers the list on it.
                setSelectedItem(uiConfigOverlay.blendModeList.firstOrNull { it.blendMode == overlaySettings.getBlendMode() })
                blendModeList.centerOnPosition(getSelectedIndex(), true)
            }
        }

        opacitySlider?.run {
            setValue(overlaySettings.getOpacity())
        }
    }


    /**
     * Each slider move is written and committed immediately.
     */
    override fun onProgressChanged(seekSlider: SeekSlider, value: Float) {
        overlaySettings.setOpacity(value)
        overlaySettings.acceptChanges()
    }

    override fun onStartTrackingTouch(seekSlider: SeekSlider, value: Float) {}

    override fun onDetached() {}

    /**
     * Mirrors the show animator in reverse, always with a duration of 300 ms.
     */
    override fun createExitAnimator(panelView: View): AnimatorSet = AnimatorSet().apply {
        playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, (overlayList
                            ?: panelView).height.toFloat())
        )
        addListener(VisibilityAnimatorListener(panelView))
        duration = 300
    }

    companion object {
        private val layoutResource = R.layout.imgly_overlay_panel

        /**
         * Lives in the companion, so one flag governs every panel instance. JvmField exposes it to
         * Java as a static field.
         */
        @JvmField
        var autoHideEnabled = true
    }
}
