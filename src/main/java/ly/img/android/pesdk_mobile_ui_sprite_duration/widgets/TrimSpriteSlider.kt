/*
 * Adapts the generic trim slider to edit the start and end time of the selected sprite layer
 * within the video's trim range. Its init block wires getter and setter lambdas that read the
 * selected SpriteLayerSettings, TrimSettings and VideoState, and every written start and end is
 * clamped into the trim range. When no sprite layer is selected, the setters do nothing and the
 * getters fall back to the trim range. The playback position goes through VideoState, and time
 * labels are shown relative to the trim start.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import com.bellazo.android.R
import android.content.Context
import android.util.AttributeSet


import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.MathUtils

open class TrimSpriteSlider : TrimSlider {

    private val layerSettings by lazy { stateHandler.get(LayerListSettings::class.java) }
    /**
     * Re-read on every access, so it follows the current selection. It is null when nothing is
     * selected or when the selected layer is not a SpriteLayerSettings.
     */
    private val spriteTrimSettings: SpriteLayerSettings? get() = layerSettings.getSelected() as? SpriteLayerSettings
    private val trimSettings by lazy { stateHandler.get(TrimSettings::class.java) }
    private val videoState by lazy { stateHandler.get(VideoState::class.java) }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        checkLimits = false
        themeReader.setOverrides(
            R.attr.imgly_trim_showTime to false,
            R.attr.imgly_trim_showThumbnails to true,
            R.attr.imgly_trim_showHandles to true,
            R.attr.imgly_trim_showPlayhead to false
        )
        // The visible range is fixed to the trim settings' start to end range when the slider is
        // created.
        minVisibleTimeInNano = trimSettings.startTime
        maxVisibleTimeInNano = trimSettings.endTime
        // With no sprite selected the start reads as 0, which the lower bound then lifts to the
        // trim start. For example, a sprite start of 1 s with a trim start of 2 s gives 2 s.
        getStartTimeInNanoseconds = {
            val startTimeInNanos = spriteTrimSettings?.startTimeInNanoseconds ?: 0L
            startTimeInNanos.coerceAtLeast(trimSettings.startTime)
        }
        // The slider value is shifted back by singleFrameDuration minus 1 ns before clamping. For
        // example, with the end at 10 s and the trim end at 12 s, the upper bound is 9 s.
        setStartTimeInNanoseconds = {
            spriteTrimSettings?.also { trimLayerState ->
                // The start stays at least one second before the current end.
                trimLayerState.setStartTimeInNanoseconds(
                    MathUtils.clamp(
                        it - singleFrameDuration + 1,
                        trimSettings.startTime,
                        trimSettings.endTime.coerceAtMost((endTimeInNanoseconds - 1000000000L).coerceAtLeast(0L))
                    )
                )
            }
        }
        getCurrentTimeInNanoseconds = { videoState.getCurrentTime() }
        // The slider receives the clamped time. The seek maps the given time through
        // selectedVideo.toSourceTime when a video is selected, otherwise it uses the time as is,
        // and then adds singleFrameDuration - 1.
        setCurrentTimeInNanoseconds = { timeInNanos ->
            MathUtils.clamp(timeInNanos, trimSettings.startTime, trimSettings.endTime).also {
                videoState.seekTo((selectedVideo?.toSourceTime(timeInNanos) ?: timeInNanos) + singleFrameDuration - 1)
            }
        }
        // A negative sprite end, or no selected sprite, reads as the trim end; a non-negative end
        // is capped at the trim end.
        getEndTimeInNanoseconds = {
            spriteTrimSettings?.endTimeInNanoseconds?.takeIf { it >= 0 }?.let { it.coerceAtMost(trimSettings.endTime) } ?: trimSettings.endTime
        }
        setStartAndDuration = { newStartTime: Long, duration: Long ->
            spriteTrimSettings?.also { trimLayerState ->
                val startTime = MathUtils.clamp(newStartTime, trimSettings.startTime, trimSettings.endTime - duration)
                trimLayerState.setStartTimeInNanoseconds(startTime)
                trimLayerState.setEndTimeInNanoseconds(startTime + duration)
            }
        }
        // The end cannot go below the current start or the trim start. For example, with a start
        // of 3 s, a trim range of 0–10 s and a requested end of 1 s, the end becomes 3 s.
        setEndTimeInNanoseconds = {
            spriteTrimSettings?.also { trimLayerState ->
                trimLayerState.setEndTimeInNanoseconds(MathUtils.clamp(it, trimSettings.startTime.coerceAtLeast(startTimeInNanoseconds), trimSettings.endTime))
            }
        }
        onSeekDone = {
            val spriteLayerState: SpriteLayerSettings? = spriteTrimSettings
            if (it == TrimSlider.SeekType.END && spriteLayerState != null) {
                // Runs only after an END seek with a sprite selected, and seeks to 1 ns before the
                // sprite's end so that the position lies before that end.
                videoState.seekTo(spriteLayerState.endTimeInNanoseconds - 1)
            }
        }
    }

    /**
     * Labels are relative to the trim start. With the trim start at 2 s, a time of 5 s is formatted as 3 s.
     */
    override fun formatTime(time: Long): String {
        return super.formatTime(time - trimSettings.startTime)
    }
}
