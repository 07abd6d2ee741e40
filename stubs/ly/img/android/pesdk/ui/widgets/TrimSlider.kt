// Stand-in for the photo editor SDK's video trim slider (the SDK is not served): written from the
// video panels and TrimSpriteSlider in src/main/java/ly/img. It keeps the range, the time and the
// callbacks its users set; the video editor's timeline is not drawn.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.model.config.VideoSegment
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    enum class SeekType { START, END, POSITION }

    /** Theme values that a user of the slider overrides. */
    class ThemeReader {
        private val overrides = HashMap<Int, Any>()
        fun setOverride(attr: Int, value: Any) {
            overrides[attr] = value
        }

        fun setOverrides(vararg values: Pair<Int, Any>) = values.forEach { setOverride(it.first, it.second) }
    }

    val stateHandler: StateHandler by lazy { StateHandler.findFromContext(context) }
    val themeReader = ThemeReader()
    var checkLimits = true
    var minVisibleTimeInNano = 0L
    var maxVisibleTimeInNano = 0L
    var singleFrameDuration = 1L
    private var selected: VideoSegment? = null
    val selectedVideo: VideoSegment? get() = selected
    var getStartTimeInNanoseconds: () -> Long = { 0L }
    var setStartTimeInNanoseconds: (Long) -> Unit = {}
    var getEndTimeInNanoseconds: () -> Long = { 0L }
    var setEndTimeInNanoseconds: (Long) -> Unit = {}
    var getCurrentTimeInNanoseconds: () -> Long = { 0L }
    var setCurrentTimeInNanoseconds: (Long) -> Any = {}
    var setStartAndDuration: (Long, Long) -> Unit = { _, _ -> }
    var onSeekDone: (SeekType) -> Unit = {}
    private var controlsEnabled = true

    val startTimeInNanoseconds: Long get() = getStartTimeInNanoseconds()
    val endTimeInNanoseconds: Long get() = getEndTimeInNanoseconds()

    fun setSelectedVideo(video: VideoSegment?) {
        selected = video
    }

    fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
    }

    open fun formatTime(time: Long): String {
        val seconds = time / 1_000_000_000L
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
