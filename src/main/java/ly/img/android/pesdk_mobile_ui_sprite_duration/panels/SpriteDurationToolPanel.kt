package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import ep.b_2
import ep.a_2

import cp.d_2

import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.c_2
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.a0_2
import ly.img.android.pesdk.ui.panels.item.u0_2
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.h0_2
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

/**
 * Tool panel to adjust the time range of the selected sprite layer,
 * with quick options to play or pause the video and to undo or redo changes.
 */
open class SpriteDurationToolPanel(
    stateHandler: c_2
) : AbstractToolPanel(
    stateHandler
) {

    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiConfig: UiConfigSpriteDuration = stateHandler[UiConfigSpriteDuration::class]

    private var quickListAdapter: DataSourceListAdapter = DataSourceListAdapter()
    private var trimView: TrimSpriteSlider? = null

    var videoWasInitiallyPlayed: Boolean = false


    /**
     * onMenuChanged queries undo and redo availability at this same level.
     */
    override fun getHistoryLevel(): Int {
        return -2
    }

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    /**
     * Local undo and redo only track LayerListSettings.
     */
    override fun getHistorySettings(): Array<out Class<*>> {
        return arrayOf(LayerListSettings::class.java)
    }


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
                h0_2(
                    toShowView
                )
            )
            // Show and exit animations mirror each other over 300 ms. Show fades in and slides up
            // from the view's own height; exit reverses both.
            duration = 300
        }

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
                h0_2(
                    toExitView
                )
            )
            duration = 300
        }

    protected open fun createQuickOptionList(): ArrayList<a0_2> =
        uiConfig.quickOptionListTrimView


    override fun onAttached(context: Context, toolView: View) {
        super.onAttached(context, toolView)

        // The play state is recorded before pausing, so onDetached resumes playback only if it was
        // running when the panel opened.
        videoWasInitiallyPlayed = videoState.b0()
        videoState.r0()

        (toolView.findViewById(a_2.a) as HorizontalListView?)?.let { optionListView ->
            quickListAdapter.o0(createQuickOptionList())
            // Non-a0_2 items map to -1 and match no option, so their clicks are ignored.
            quickListAdapter.r0 { imageItem ->
                when ((imageItem as? a0_2)?.c() ?: -1) {
                    OPTION_PLAY_PAUSE -> {
                        if (videoState.b0()) {
                            videoState.r0()
                        } else {
                            videoState.p0()
                        }
                        // b0() is read after the toggle, so the slider controls are enabled
                        // exactly when b0() is false.
                        trimView?.setControlsEnabled(!videoState.b0())
                    }
                    OPTION_UNDO -> undoLocalState()
                    OPTION_REDO -> redoLocalState()
                }
            }
            optionListView.setAdapter(quickListAdapter)
        }
    }

    override fun onDetachPrevented(event: Boolean?) {
        super.onDetachPrevented(event)
        stateHandler[UiStateMenu::class].a0()
    }

    override fun onDetached() {
        if (videoWasInitiallyPlayed) {
            videoState.p0()
        }
    }

    /**
     * Only u0_2 items are updated, each with a flag chosen by its id. Unknown ids get true. Each
     * item is then passed to f0 on the adapter.
     */
    protected open fun onMenuChanged(historyState: HistoryState) {
        quickListAdapter.Y()?.forEach { baseItem: Any? ->
            if (baseItem is u0_2) {
                baseItem.e(
                    when (baseItem.c()) {
                        OPTION_PLAY_PAUSE -> videoState.b0()
                        OPTION_UNDO -> historyState.q0(getHistoryLevel())
                        OPTION_REDO -> historyState.p0(getHistoryLevel())
                        else -> true
                    }
                )
                quickListAdapter.f0(baseItem)
            }
        }
    }

    override fun preAttach(context: Context?, panelView: View) {
        super.preAttach(context, panelView)
        // trimView stays null when the layout has no such view, so every use goes through a safe
        // call.
        trimView = panelView.findViewById<TrimSpriteSlider>(a_2.b)?.apply {
            themeReader.e(
                d_2.c,
                true
            )
        }
    }

    fun onPlayStateChanged() {
        trimView?.setControlsEnabled(!videoState.b0())
    }

    /**
     * Every settings change is saved to the local state that undo and redo step through.
     */
    protected fun onSettingsChangedEvents() {
        saveLocalState()
    }


    companion object {
        const val TOOL_ID: String = "imgly_tool_sprite_duration"
        private val LAYOUT = b_2.a
        /**
         * These ids must match the item ids in UiConfigSpriteDuration.quickOptionListTrimView.
         */
        const val OPTION_PLAY_PAUSE: Int = 0
        const val OPTION_UNDO: Int = 1
        const val OPTION_REDO: Int = 2
    }
}
