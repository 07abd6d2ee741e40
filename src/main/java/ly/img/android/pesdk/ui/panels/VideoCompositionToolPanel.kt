/*
 * Video composition panel that looks up its state objects from the shared StateHandler once at
 * construction, binds the header texts and trim slider in preAttach, then builds a clickable quick
 * option list in onAttached. Quick option clicks either step the local undo/redo history, which
 * covers TrimSettings and VideoCompositionSettings, or toggle video playback. canDetach lets the
 * panel close only when the composition timeline has entries or the loaded source is not EMPTY.
 * When leaving is refused, onDetachPrevented hands over to UiStateMenu's close action. The show
 * and exit animators fade the panel and slide it vertically.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView

import com.bellazo.android.R
import com.bellazo.android.R as CommonR

import ly.img.android.Feature

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.VisibilityAnimatorListener

/**
 * Open so that subclasses can supply a different quick option list through createQuickOptionList.
 */
open class VideoCompositionToolPanel(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val loadState: LoadState = stateHandler[LoadState::class]
    private val uiConfigComposition: UiConfigComposition = stateHandler[UiConfigComposition::class]

    /**
     * Nullable because these views are bound only in preAttach, and findViewById returns null when
     * the layout lacks the id.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var trimSlider: TrimSlider? = null
    //<editor-fold desc="Quick Option List">
    private var quickOptionList: ArrayList<*>? = null
    private var quickListAdapter: DataSourceListAdapter? = null
    //</editor-fold>

    final override fun feature() = Feature.COMPOSITION

    override fun getLayoutResource() = layoutResource

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        subtitleView = view.findViewById(CommonR.id.headerSubTitle)
        titleView = view.findViewById(CommonR.id.title)

        val trimView = view.findViewById<TrimSlider>(R.id.trimSlider)
        // The theme override is applied before the slider is stored, and the safe call skips it
        // when the layout has no slider.
        trimView?.apply { themeReader.setOverride(CommonR.attr.drawStickerOnSelectedClip, true) }
        trimSlider = trimView
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        //<editor-fold desc="quick option area">
        panelView.findViewById<HorizontalListView>(R.id.quickOptionList)?.let { listView ->
            val quickList = createQuickOptionList()
            quickOptionList = quickList

            quickListAdapter = DataSourceListAdapter().apply {
                setList(quickList)
                // Quick option ids: 0 toggles playback, 1 undoes, 2 redoes.
                onItemClick = { item ->
                    when ((item as? ItemWithId)?.id ?: -1) {
                        // Items that are not ItemWithId map to -1 and match no branch, so the
                        // click is ignored. Ids 1 and 2 walk the history defined by
                        // getHistorySettings and getHistoryLevel.
                        1 -> {
                            undoLocalState()
                        }
                        2 -> {
                            redoLocalState()
                        }
                        0 -> {
                            // Reads isPlaying at click time, so repeated taps alternate between
                            // pause and play.
                            if (videoState.isPlaying) videoState.pause() else videoState.play()
                        }
                    }
                }
            }
            // Only assigned when the list view exists; otherwise quickListAdapter stays null.
            listView.adapter = quickListAdapter
        }
        //</editor-fold>
    }

    /**
     * After the base handling, this forwards to UiStateMenu.onCloseClicked so that the menu's
     * close path runs.
     */
    override fun onDetachPrevented(showErrorMessage: Boolean?) {
        super.onDetachPrevented(showErrorMessage)
        stateHandler[UiStateMenu::class].onCloseClicked()
    }

    protected override fun onDetached() {}

    /**
     * Undo and redo snapshot both trim and composition settings, so one step restores both
     * together.
     */
    override fun getHistorySettings(): Array<Class<*>> {
        return arrayOf(
            TrimSettings::class.java,
            VideoCompositionSettings::class.java)
    }

    override fun getHistoryLevel(): Int {
        return 1
    }

    /**
     * The lock is held only for the read, and finally releases it even if the read throws.
     * Examples: with an empty timeline and an EMPTY source the result is false; with an empty
     * timeline and any other source type it is true; with a null source, null != EMPTY, so it is
     * also true.
     */
    override fun canDetach(): Boolean {
        compositionSettings.lock()
        var validComp = false
        try {
            validComp = compositionSettings.timelineState.isNotEmpty() || loadState.source?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        } finally {
            compositionSettings.unlock()
        }
        return validComp
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * Fades from 0 to 1 while sliding up from one panel height below to 0. The height is read when
     * the animator is built, so a height of 0 gives no slide. The duration is 0 when composition
     * is the main tool, so the panel appears at once; otherwise it is 300 ms.
     */
    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(
                    panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(VisibilityAnimatorListener(panelView))
            duration =
                if ((stateHandler[UiStateMenu::class].mainToolId == "imgly_tool_composition")) 0L else 300L
        }
    }

    /**
     * Reverses the show animation, fading out and sliding down by the panel height over 600 ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(
                    panelView,
                    "translationY",
                    0f, panelView.height.toFloat()
                )
            )
            addListener(VisibilityAnimatorListener(panelView))
            duration = 600
        }
    }

    /**
     * Subclass hook; the default returns UiConfigComposition.quickOptionList.
     */
    protected open fun createQuickOptionList(): ArrayList<*> {
        return uiConfigComposition.quickOptionList
    }

    //<editor-fold desc="static stuff">
    companion object {
        private val layoutResource: Int = R.layout.imgly_tool_video_composition
    }
    //</editor-fold>
}
