/*
 * Trim panel for the current video clip. preAttach binds the trim slider, selects the current clip
 * on it, and binds the header texts. onAttached builds the quick option list, whose clicks are
 * routed to the companion's onQuickOptionSelected with this panel passed in. Id 2 toggles
 * playback. Id 3 writes the current clip into the composition settings and then accepts through
 * UiStateMenu. getHistorySettings returns no classes. onDetach clears the video state's limit clip
 * before the base detach runs.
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

import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.VisibilityAnimatorListener

/**
 * Open so that subclasses can replace the trim quick options through createQuickOptionList.
 */
open class VideoCompositionTrimToolPanel(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiStateMenu: UiStateMenu = stateHandler[UiStateMenu::class]
    private val uiConfigComposition: UiConfigComposition = stateHandler[UiConfigComposition::class]

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var trimSlider: TrimSlider? = null
    //<editor-fold desc="Quick Option List">
    private lateinit var quickListAdapter: DataSourceListAdapter
    private lateinit var quickOptionList: ArrayList<*>
    //</editor-fold>

    final override fun feature() = Feature.TRIM

    override fun getLayoutResource() = layoutResource

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        val trimView = view.findViewById<TrimSlider>(R.id.trimSlider)
        trimView?.apply { themeReader.setOverride(CommonR.attr.drawStickerOnSelectedClip, true) }
        trimSlider = trimView

        // The slider is shown the clip that is current when the panel attaches; a clip change
        // after this point is not pushed here.
        trimView?.setSelectedVideo(videoState.currentVideoClip)

        subtitleView = view.findViewById(CommonR.id.headerSubTitle)
        titleView = view.findViewById(CommonR.id.title)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        //<editor-fold desc="QuickOptionView">
        panelView.findViewById<HorizontalListView>(R.id.quickOptionList)?.let { listView ->
            quickListAdapter = DataSourceListAdapter()
            // The list is built and set on the adapter before the adapter is assigned to the list
            // view.
            quickOptionList = createQuickOptionList()
            quickListAdapter.setList(quickOptionList)
            // The lambda captures this panel, so the companion handler can reach its private state
            // objects.
            quickListAdapter.onItemClick = { item ->
                onQuickOptionSelected(
                    this,
                    item
                )
            }
            listView.adapter = quickListAdapter
        }
        //</editor-fold>
    }

    override fun getHistorySettings(): Array<Class<*>> {
        // Returns an empty array, so no settings classes are listed for history.
        return arrayOf()
    }

    override fun onDetach() {
        // The limit clip is cleared before super.onDetach, so the base detach runs with no clip
        // limit set.
        videoState.setLimitClip(null)
        super.onDetach()
    }

    protected override fun onDetached() {}

    override fun isCancelable(): Boolean {
        return false
    }

    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(VisibilityAnimatorListener(panelView))
            // Fixed at 300 ms, unlike the composition panel, which sets the duration to 0 when
            // composition is the main tool.
            duration = 300
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(VisibilityAnimatorListener(panelView))
            duration = 600
        }
    }

    /**
     * Subclass hook; the default returns UiConfigComposition.quickOptionListTrimView.
     */
    protected open fun createQuickOptionList(): ArrayList<*> {
        return uiConfigComposition.quickOptionListTrimView
    }

    //<editor-fold desc="static stuff">
    companion object {
        private val layoutResource: Int = R.layout.imgly_tool_video_composition_trim

        // Quick option ids: 2 toggles playback, 3 applies the trimmed clip and accepts.
        private fun onQuickOptionSelected(
            videoCompositionTrimToolPanel: VideoCompositionTrimToolPanel,
            item: AdapterItem) {

            // Items that are not ItemWithId become -1, and like every other id except 2 and 3 they
            // are ignored.
            val quickOptionItemId = (item as? ItemWithId)?.id ?: -1
            when (quickOptionItemId) {
                2 -> {
                    if (videoCompositionTrimToolPanel.videoState.isPlaying)
                        videoCompositionTrimToolPanel.videoState.pause()
                    else
                        videoCompositionTrimToolPanel.videoState.play()
                }

                3 -> {
                    // The clip is read at click time and applied before onAcceptClicked, so the
                    // accept runs after the composition settings already hold it.
                    val sourceClip = videoCompositionTrimToolPanel.videoState.currentVideoClip
                    videoCompositionTrimToolPanel.compositionSettings.applyClip(sourceClip)
                    videoCompositionTrimToolPanel.uiStateMenu.onAcceptClicked()
                }
            }
        }
    }
    //</editor-fold>
}
