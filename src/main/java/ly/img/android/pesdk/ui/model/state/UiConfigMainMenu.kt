/*
 * Holds the editor's main-menu settings: the tool list, the quick options, the single-tool flag
 * and an optional initial tool, each kept as a delegated setting with a fixed revert strategy.
 * When initializeToolList runs, it first turns the playback quick options into spacers unless the
 * product is VESDK. Then, only if no tools were configured, it fills toolList with one entry for
 * each enabled feature whose panel class loads, in a fixed order. Last, it writes the chosen tool
 * into UiStateMenu.selectedToolId, so that step needs toolList to be final. Instances are rebuilt
 * from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import ly.img.android.pesdk.utils.ensureLoaded

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.DpSpaceItem
import ly.img.android.pesdk.ui.panels.item.IdItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.utils.DataSourceArrayList

import ly.img.android.Feature
import ly.img.android.IMGLYProduct

import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * The parcel defaults to null for a fresh instance; either way it is passed unchanged to
 * ImglySettings.
 */
open class UiConfigMainMenu(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Defaults to null, meaning no tool is preselected; it is read publicly through initialTool
     * and consumed by applyInitialToolToState.
     */
    private val initialToolValue: String? by enum<String?>(null, strategy = RevertStrategy.NONE)

    /**
     * Set [DataSourceIdItemList] with different [IdItem].
     *
     * Add imgly_tool_adjustment for adjustment tool.
     * Add imgly_tool_audio_overlay_options for audio options.
     * Add imgly_tool_brush for brush options.
     * Add imgly_tool_composition for composition options.
     * Add imgly_tool_filter for filter options.
     * Add imgly_tool_focus for focus option.
     * Add imgly_tool_frame for frame options.
     * Add imgly_tool_overlay for overlay options.
     * Add imgly_tool_sticker_selection for sticker options.
     * Add imgly_tool_text for text options.
     * Add imgly_tool_text_design for text design option.
     * Add imgly_tool_transform for transform option.
     * Add imgly_tool_trim to allow trimming.
     */
    val toolList: DataSourceIdItemList by enumList(DataSourceIdItemList(), strategy = RevertStrategy.NONE)

    /**
     * Defaults to true, but on its own it does not start single tool mode; isSingleToolModeActive
     * also needs exactly one tool whose id is in singleToolModeIds.
     */
    var singleToolUse: Boolean by enum(true, strategy = RevertStrategy.NONE)

    val showConfirmCloseDialog: Boolean by enum(true, strategy = RevertStrategy.NONE)

    /**
     * Only these ids can trigger single tool mode; a list holding only sticker, text, text design,
     * frame or audio options never does.
     */
    private val singleToolModeIds = setOf(
        "imgly_tool_composition",
        "imgly_tool_trim",
        "imgly_tool_transform",
        "imgly_tool_filter",
        "imgly_tool_adjustment",
        "imgly_tool_focus",
        "imgly_tool_overlay",
        "imgly_tool_brush"
    )

    /**
     * The default list is built once from three groups passed to DpSpaceItem.fillGroups: item
     * types 4 and 3, then type 2, then two SwitchItems with ids 0 and 1 set to false; unlike the
     * other settings, it uses RevertStrategy.PRIMITIVE.
     */
    val quickOptionsList: DataSourceArrayList<Any> by enumList(
        DataSourceArrayList<Any>().also {
            DpSpaceItem.fillGroups(
                list = it, groups = listOf(
                    listOf(ImageItem(
                        4,
                        R.string.imgly_labelBgRemoval,
                        ImageSource.create(R.drawable.imgly_icon_bgremoval)
                    ), ImageItem(
                        3,
                        R.string.imgly_labelPlayback,
                        ImageSource.create(R.drawable.imgly_icon_mute_unmute)
                    )),
                    listOf(ImageItem(
                        2,
                        R.string.imgly_labelPlayback,
                        ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                    )),
                    listOf(SwitchItem(0, R.drawable.imgly_icon_switch_1, false),
                           SwitchItem(1, R.drawable.imgly_icon_switch_2, false))
                ))
        }, strategy = RevertStrategy.PRIMITIVE)

    val initialTool: String?
        get() = initialToolValue

    /**
     * The && chain runs toolList.first() only when the size is 1, so an empty list cannot throw.
     * For example, singleToolUse true with ["imgly_tool_filter"] gives true, ["imgly_tool_text"]
     * gives false, and any two tools give false.
     */
    val isSingleToolModeActive: Boolean
        get() = singleToolUse && toolList.size == 1 && singleToolModeIds.contains(toolList.first().id)

    /**
     * Always reports history as disabled for these settings.
     */
    override fun isHistoryEnabled(): Boolean = false

    /**
     * The order of steps matters: the quick-option edit and the tool fill both finish before
     * applyInitialToolToState, which reads the list's size and first id.
     */
    override fun initializeToolList() {
        super.initializeToolList()

        if (sdkProduct != IMGLYProduct.VESDK) {
            // Each element must be an ItemWithId or the cast throws; replacing items in place
            // keeps the size fixed, so the captured bound stays valid.
            val size = quickOptionsList.size
            for (i in 0 until size) {
                val itemWithId = quickOptionsList[i] as ItemWithId
                // 3: mute/unmute, 2: play/pause
                if (itemWithId.itemType == 3 ||
                    itemWithId.itemType == 2) {
                    // A spacer takes the slot, so the other items keep their positions. Outside
                    // VESDK, types 3 and 2 become spacers while type 4 and both switches stay.
                    quickOptionsList[i] = DpSpaceItem()
                }
            }
        }

        // A list supplied by the caller is left untouched, and a second call does not add
        // duplicates once the list holds at least one tool.
        if (toolList.isEmpty()) {
            // The video-only tools are added first, so in VESDK they come before the shared tools.
            if (sdkProduct == IMGLYProduct.VESDK) {
                var compositionLoaded = false
                if (isFeatureEnabled(Feature.COMPOSITION)) {
                    // This becomes true only after addItem succeeds; a NoClassDefFoundError from
                    // ensureLoaded or addItem leaves it false, which then lets trim be offered.
                    compositionLoaded = try {
                        VideoCompositionToolPanel::class.ensureLoaded()
                        toolList.addItem(
                            IdItem(
                                "imgly_tool_composition",
                                R.string.pesdk_composition_title_name,
                                ImageSource.create(R.drawable.imgly_icon_composition)
                            )
                        )
                        true
                    } catch (e: NoClassDefFoundError) {
                        false
                    }
                }
                // Trim is only offered when the composition tool could not be added.
                if (isFeatureEnabled(Feature.TRIM) && !compositionLoaded) {
                    // For example, with COMPOSITION enabled and its panel present, trim is
                    // skipped; with COMPOSITION disabled and TRIM enabled, trim is added.
                    try {
                        VideoTrimToolPanel::class.ensureLoaded()
                        toolList.addItem(
                            IdItem(
                                "imgly_tool_trim",
                                R.string.pesdk_trim_title_name,
                                ImageSource.create(R.drawable.imgly_icon_trim)
                            )
                        )
                    } catch (e: NoClassDefFoundError) { }
                }
                if (isFeatureEnabled(Feature.AUDIO)) {
                    try {
                        AudioOverlayOptionsToolPanel::class.ensureLoaded()
                        toolList.addItem(
                            IdItem(
                                "imgly_tool_audio_overlay_options",
                                R.string.pesdk_audioOverlay_title_name,
                                ImageSource.create(R.drawable.imgly_icon_audio_overlay)
                            )
                        )
                    } catch (e: NoClassDefFoundError) { }
                }
            }
            // Each block from here on follows one pattern: check the feature flag, force the panel
            // class to load, then add the entry. A missing class raises NoClassDefFoundError,
            // which is swallowed, so only that tool is dropped and the later ones are still added.
            if (isFeatureEnabled(Feature.TRANSFORM)) {
                try {
                    TransformToolPanel::class.ensureLoaded()
                    // Uses the companion constant, which getTransformToolId also returns, so
                    // outside callers see the same id.
                    toolList.addItem(
                        IdItem(
                            transformToolId,
                            R.string.pesdk_transform_title_name,
                            ImageSource.create(R.drawable.imgly_icon_transform)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.FILTER)) {
                try {
                    FilterToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_filter",
                            R.string.pesdk_filter_title_name,
                            ImageSource.create(R.drawable.imgly_icon_filter)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.ADJUSTMENTS)) {
                try {
                    AdjustmentToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_adjustment",
                            R.string.pesdk_adjustments_title_name,
                            ImageSource.create(R.drawable.imgly_icon_adjustments)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.FOCUS)) {
                try {
                    FocusToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_focus",
                            R.string.pesdk_focus_title_name,
                            ImageSource.create(R.drawable.imgly_icon_focus)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.STICKER)) {
                try {
                    StickerToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_sticker_selection",
                            R.string.pesdk_sticker_title_name,
                            ImageSource.create(R.drawable.imgly_icon_sticker)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.TEXT)) {
                try {
                    TextToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_text",
                            R.string.pesdk_text_title_name,
                            ImageSource.create(R.drawable.imgly_icon_text)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.TEXT_DESIGN)) {
                try {
                    TextDesignToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_text_design",
                            R.string.pesdk_textDesign_title_name,
                            ImageSource.create(R.drawable.imgly_icon_text_design)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.OVERLAY)) {
                try {
                    OverlayToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_overlay",
                            R.string.pesdk_overlay_title_name,
                            ImageSource.create(R.drawable.imgly_icon_overlay)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.FRAME)) {
                try {
                    FrameOptionToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_frame",
                            R.string.pesdk_frame_title_name,
                            ImageSource.create(R.drawable.imgly_icon_frame)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
            if (isFeatureEnabled(Feature.BRUSH)) {
                try {
                    BrushToolPanel::class.ensureLoaded()
                    toolList.addItem(
                        IdItem(
                            "imgly_tool_brush",
                            R.string.pesdk_brush_title_name,
                            ImageSource.create(R.drawable.imgly_icon_brush)
                        )
                    )
                } catch (e: NoClassDefFoundError) { }
            }
        }
        // Runs on every call, even when the list was supplied, so the selected tool is always set
        // again from the current list.
        applyInitialToolToState()
    }

    /**
     * In single tool mode the selection becomes the first tool's id; otherwise it becomes
     * initialToolValue, which may be null. For example, with only "imgly_tool_brush" listed and
     * initial tool "imgly_tool_text", the selection is "imgly_tool_brush".
     */
    private fun applyInitialToolToState() {
        // The selection is set to the initial tool whenever single tool mode is off, which
        // replaces any earlier selectedToolId.
        stateModel<UiStateMenu>().selectedToolId =
            if (isSingleToolModeActive) toolList.first().id else initialToolValue
        // Warns only when single tool mode is active and an initial tool was set, since that value
        // was just overridden.
        if (isSingleToolModeActive) {
            initialToolValue?.also {
                Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
            }
        }
    }

    /**
     * Returns the result of ImglySettings.clone typed as Any, so callers must cast it.
     */
    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> =
            object : Parcelable.Creator<UiConfigMainMenu> {
                // Builds the instance through the primary constructor, so a parceled instance goes
                // through the same ImglySettings path as one made directly.
                override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)
                override fun newArray(size: Int) = arrayOfNulls<UiConfigMainMenu?>(size)
            }

        /**
         * Kept private here; getTransformToolId is its public accessor.
         */
        private const val transformToolId = "imgly_tool_transform"

        @Suppress("unused")
        fun getTransformToolId() = transformToolId
    }
}
