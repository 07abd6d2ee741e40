/*
 * Panel for an audio overlay on a video, where a slider sets the overlay's balance in the range -1
 * to 1. It also shows the track's title and artist and offers quick options taken from
 * UiConfigAudio. preAttach wires the label and the slider, and onAttached binds the quick option
 * list. When no audio track is chosen yet, onAttached also opens the audio gallery tool on top of
 * this panel. The panel cannot be canceled, records no history settings, and answers a refused
 * detach by forwarding a close click to UiStateMenu.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import ly.img.android.Feature
import com.bellazo.android.R
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.VisibilityAnimatorListener

open class AudioOverlayOptionsToolPanel(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    /**
     * These state objects are fetched once, when the panel is constructed, and the companion's
     * click handler reads them through the panel.
     */
    private val videoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val audioSettings = stateHandler[AudioOverlaySettings::class]
    private val videoState = stateHandler[VideoState::class]
    private val uiStateMenu = stateHandler[UiStateMenu::class]
    private val loadState = stateHandler[LoadState::class]
    private val uiConfigAudio = stateHandler[UiConfigAudio::class]

    private var adapter = DataSourceListAdapter()

    private var titleArtistView: TextView? = null
    private var balanceSlider: SeekSlider? = null

    private var quickOptions: ArrayList<AdapterItem>? = null

    override fun getLayoutResource(): Int = layoutRes

    final override fun feature(): Feature {
        return Feature.AUDIO
    }

    override fun getHistorySettings(): Array<Class<*>> {
        return arrayOf()
    }

    override fun isCancelable(): Boolean {
        return false
    }

    // Detaching is only prevented while there is no video and the source is empty.
    override fun canDetach(): Boolean {
        // Detaching is allowed when the composition has at least one video, or when the load state
        // reports a source that is not EMPTY. A null videoSource also compares unequal to EMPTY,
        // so it allows detaching too.
        var needDetach = true

        // The video list is read under the settings lock, and the finally block releases the lock
        // even if reading throws.
        videoCompositionSettings.lock()
        try {
            videoCompositionSettings.videoList()
            needDetach = !videoCompositionSettings.videoList().isEmpty()
                    || loadState.videoSource()?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        } finally {
            videoCompositionSettings.unlock()
        }

        return needDetach
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // The label is cleared first, and updateTitleArtist then posts the real text.
        titleArtistView = view.findViewById(R.id.title_artist_label)

        titleArtistView?.apply {
            this.text = ""
        }

        updateTitleArtist()

        balanceSlider = view.findViewById(R.id.seek_slider)

        balanceSlider?.apply {
            // The slider label depends only on the sign of the value; see getSliderLabel.
            getLabelText = { getSliderLabel(view, it) }
        }

        balanceSlider?.apply {
            // Balance runs from -1 to 1, with 0 as both the snap value and the neutral point, and
            // the slider starts at the stored balance.
            min = -1.0f
            max = 1.0f

            snapValue = 0.0f
            neutralStartPoint = 0.0f

            value = audioSettings.balance()

            setOnSeekBarChangeListener(object : SeekSlider.OnSeekListener {
                override fun onSeek(slider: SeekSlider, value: Float) {
                    // Every seek movement writes the value straight into AudioOverlaySettings, and
                    // nothing extra happens when seeking stops.
                    audioSettings.setBalance(value)
                }

                override fun onSeekStopped(slider: SeekSlider, value: Float) {
                    // NOP
                }
            })
        }
    }

    // Shows the title and artist on the main thread.
    private class LabelUpdater(
        private val title: String?,
        private val artist: String?,
        private val view: TextView
    ) : ThreadUtils.Task() {
        override fun run() {
            // If only one of the two is present, it is shown alone, and if both are missing the
            // text is set to null. The format string is used only when both are present.
            if (title == null || artist == null) {
                view.text = title ?: artist
            } else {
                view.text = view.resources.getString(R.string.imgly_title_artist_format, title, artist)
            }
        }
    }

    fun updateTitleArtist() {
        val titleArtist = titleArtistView

        if (titleArtist != null) {
            val asset = audioSettings.audioTrackAsset()
            // Empty title or artist strings become null, so they count as missing, and a null
            // asset gives null for both. For example, title "Song" with an empty artist shows just
            // "Song". Nothing is posted until preAttach has found the label view.
            LabelUpdater(asset?.fetchTitle().let { if (it.isNullOrEmpty()) null else it }, asset?.fetchArtist().let { if (it.isNullOrEmpty()) null else it }, titleArtist).post()
        }
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        panelView.findViewById<HorizontalListView>(R.id.quick_option_list)
            ?.also { listView ->
                quickOptions = createQuickOptionList()
                adapter.setData(quickOptions)
                adapter.setOnItemClickListener {
                    onQuickOptionClicked(this, it)
                }
                listView.adapter = adapter
            }

        // With no track chosen yet, the gallery tool is pushed on top of this panel.
        if (audioSettings.audioTrackAsset() == null) {
            uiStateMenu.enterToolById("imgly_tool_audio_gallery")
        }
    }

    /**
     * Subclasses can override this to supply a different quick option list.
     */
    protected open fun createQuickOptionList(): ArrayList<AdapterItem> {
        return uiConfigAudio.quickOptionList()
    }

    override fun onDetached() {}

    override fun onDetachPrevented(canceled: Boolean?) {
        super.onDetachPrevented(canceled)
        // A refused detach becomes a close click, which UiStateMenu ignores while an export is
        // running.
        stateHandler[UiStateMenu::class].onCloseClicked()
    }

    override fun createExitAnimator(panelView: View): Animator? {
        // Fades the panel out and slides it down by its own height over 600 ms.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", panelView.alpha, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(VisibilityAnimatorListener(panelView))
            duration = 600
        }
    }

    override fun createShowAnimator(panelView: View): Animator? {
        panelView.apply {
            // The panel stays GONE when no track is set, in which case the animation below runs on
            // a hidden view.
            visibility = if (audioSettings.audioTrackAsset() == null) View.GONE else View.VISIBLE
        }
        // Fades in and slides up from one panel height below over 300 ms, which is half the exit
        // duration.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(VisibilityAnimatorListener(panelView))
            duration = 300
        }
    }

    companion object {
        @LayoutRes
        private val layoutRes = R.layout.imgly_audio_overlay_options_panel

        private fun getSliderLabel(view: View, value: Float): String? {
            // Exactly 0 gives the neutral label, any negative value gives the negative one, and
            // any positive value gives the positive one.
            return if (value == 0.0f) view.resources.getString(R.string.imgly_slider_label_neutral) else if (value < 0) view.resources.getString(
                R.string.imgly_slider_label_negative
            ) else view.resources.getString(R.string.imgly_slider_label_positive)
        }

        private fun onQuickOptionClicked(panel: AudioOverlayOptionsToolPanel, adapterItem: AdapterItem) {
            // Items that are not ItemWithId map to -1, which matches no branch, so clicking them
            // does nothing.
            when ((adapterItem as? ItemWithId)?.itemId() ?: -1) {

                // Item id 1 clears the track asset, resets the start time and balance to 0, and
                // then pops the stack back to its root.
                1 -> {
                    panel.audioSettings.setAudioTrackAsset(null)
                    panel.audioSettings.setStartTime(0)
                    panel.audioSettings.setBalance(0f)
                    panel.uiStateMenu.resetToolStack()
                }
                // Item id 0 toggles the video between playing and paused.
                0 -> if (panel.videoState.isPlaying()) {
                    panel.videoState.pause()
                } else {
                    panel.videoState.play()
                }
            }

        }

    }

}
