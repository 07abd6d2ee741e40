/*
 * Runs a tool panel that edits the time range of the selected sprite layer through a
 * TrimSpriteSlider and a horizontal quick option list. On attach it records whether the video was
 * playing and pauses it, then fills the list from the UiConfigSpriteDuration items and routes
 * clicks by item id to play/pause, undo or redo. On detach it resumes playback only if the video
 * had been playing. The play state also decides whether the slider controls are enabled, both
 * after a quick option click and in onPlayStateChanged. Undo and redo availability is checked at
 * history level -2 with LayerListSettings as the history settings, and onMenuChanged reflects it
 * in the list items.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import com.bellazo.android.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.VisibilityAnimatorListener
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

/**
 * Tool panel to adjust the time range of the selected sprite layer,
 * with quick options to play or pause the video and to undo or redo changes.
 */
open class SpriteDurationToolPanel(
    stateHandler: StateHandler
) : AbstractToolPanel(
    stateHandler
) {

    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiConfig: UiConfigSpriteDuration = stateHandler[UiConfigSpriteDuration::class]

    private var quickListAdapter: DataSourceListAdapter = DataSourceListAdapter()
    private var trimView: TrimSpriteSlider? = null

    /**
     * Set in onAttached before the pause and read in onDetached. Because it is public and mutable,
     * a write from outside changes whether playback resumes on detach.
     */
    var videoWasInitiallyPlayed: Boolean = false


    /**
     * onMenuChanged passes this same level to canUndo and canRedo, so the two must stay in step.
     */
    override fun getHistoryLevel(): Int {
        return -2
    }

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    override fun getHistorySettings(): Array<out Class<*>> {
        return arrayOf(LayerListSettings::class.java)
    }


    /**
     * Fades in from alpha 0 and slides up from the view's own height to 0 over 300 ms. The height
     * is read when the animator is built, so a view that is not yet laid out (height 0) only
     * fades.
     */
    override fun createShowAnimator(toShowView: View): Animator =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    toShowView,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    toShowView,
                    "translationY",
                    toShowView.height.toFloat(),
                    0f
                )
            )
            addListener(
                VisibilityAnimatorListener(
                    toShowView
                )
            )
            duration = 300
        }

    /**
     * Mirrors the show animation: fades to alpha 0 and slides down by the height read at build
     * time, also over 300 ms.
     */
    override fun createExitAnimator(toExitView: View): Animator =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    toExitView,
                    "alpha",
                    1f,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    toExitView,
                    "translationY",
                    0f,
                    toExitView.height.toFloat()
                )
            )
            addListener(
                VisibilityAnimatorListener(
                    toExitView
                )
            )
            duration = 300
        }

    /**
     * Subclasses can override this to supply different items; onAttached hands the result to the
     * adapter.
     */
    protected open fun createQuickOptionList(): ArrayList<ItemWithId> =
        uiConfig.quickOptionListTrimView


    override fun onAttached(context: Context, toolView: View) {
        super.onAttached(context, toolView)

        // Must be read before pausing; read afterwards it would always be false, and playback
        // would then never resume on detach.
        videoWasInitiallyPlayed = videoState.isPlaying()
        videoState.pause()

        (toolView.findViewById(R.id.quickOptionList) as HorizontalListView?)?.let { optionListView ->
            quickListAdapter.setData(createQuickOptionList())
            // Non-ItemWithId items map to -1 and match no option, so their clicks are ignored.
            quickListAdapter.setOnItemClickListener { imageItem ->
                when ((imageItem as? ItemWithId)?.getItemId() ?: -1) {
                    // Toggles playback from the current state: a playing video pauses and a paused
                    // one plays.
                    OPTION_PLAY_PAUSE -> {
                        if (videoState.isPlaying()) {
                            videoState.pause()
                        } else {
                            videoState.play()
                        }
                        // isPlaying() is read after the toggle, so the slider controls are enabled
                        // exactly when it is false.
                        trimView?.setControlsEnabled(!videoState.isPlaying())
                    }
                    OPTION_UNDO -> undoLocalState()
                    OPTION_REDO -> redoLocalState()
                }
            }
            // The adapter gets its data and click listener before it is set on the list view. When
            // the layout has no quickOptionList view, none of this setup runs.
            optionListView.setAdapter(quickListAdapter)
        }
    }

    override fun onDetachPrevented(event: Boolean?) {
        super.onDetachPrevented(event)
        // After the base handling, this triggers the close action of UiStateMenu.
        stateHandler[UiStateMenu::class].onCloseClicked()
    }

    override fun onDetached() {
        // Resumes only when playback was running at attach time, so a video that was paused stays
        // paused.
        if (videoWasInitiallyPlayed) {
            videoState.play()
        }
    }

    /**
     * Only ImageItem items are updated, each with a flag chosen by its id. Unknown ids get true. Each
     * item is then passed to f0 on the adapter.
     */
    protected open fun onMenuChanged(historyState: HistoryState) {
        // When getData() returns null, nothing is updated. For example, while the video plays the
        // id-0 item is checked, and ids 1 and 2 follow canUndo and canRedo at level -2.
        quickListAdapter.getData()?.forEach { baseItem: Any? ->
            if (baseItem is ImageItem) {
                baseItem.setChecked(
                    when (baseItem.getItemId()) {
                        OPTION_PLAY_PAUSE -> videoState.isPlaying()
                        OPTION_UNDO -> historyState.canUndo(getHistoryLevel())
                        OPTION_REDO -> historyState.canRedo(getHistoryLevel())
                        else -> true
                    }
                )
                // Each changed item is invalidated so the adapter redraws it.
                quickListAdapter.invalidateItem(baseItem)
            }
        }
    }

    override fun preAttach(context: Context?, panelView: View) {
        super.preAttach(context, panelView)
        // trimView stays null when the layout has no trimSlider view; every later trimView?. call
        // is then skipped.
        trimView = panelView.findViewById<TrimSpriteSlider>(R.id.trimSlider)?.apply {
            themeReader.setOverride(
                R.attr.drawStickerOnSelectedClip,
                true
            )
        }
    }

    fun onPlayStateChanged() {
        // Applies the same rule as the play/pause click: the controls are enabled only while the
        // video is paused.
        trimView?.setControlsEnabled(!videoState.isPlaying())
    }

    protected fun onSettingsChangedEvents() {
        saveLocalState()
    }


    companion object {
        const val TOOL_ID: String = "imgly_tool_sprite_duration"
        private val LAYOUT = R.layout.imgly_panel_tool_sprite_duration
        /**
         * These ids must equal the item ids set in UiConfigSpriteDuration, because both the click
         * listener and onMenuChanged match against them.
         */
        const val OPTION_PLAY_PAUSE: Int = 0
        const val OPTION_UNDO: Int = 1
        const val OPTION_REDO: Int = 2
    }
}
