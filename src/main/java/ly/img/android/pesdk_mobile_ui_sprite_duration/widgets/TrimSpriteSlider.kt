package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet

import bo.l_2

import cp.d_2

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.w_2

open class TrimSpriteSlider : TrimSlider {

    private val layerSettings by lazy { stateHandler.n(LayerListSettings::class.java) }
    private val spriteTrimSettings: SpriteLayerSettings? get() = layerSettings.s0() as? SpriteLayerSettings
    private val trimSettings by lazy { stateHandler.n(TrimSettings::class.java) }
    private val videoState by lazy { stateHandler.n(VideoState::class.java) }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        checkLimits = false
        themeReader.f(
            d_2.d to false,
            d_2.l to true,
            d_2.f to true,
            d_2.g to false
        )
        // The visible range is fixed to the trim settings' q0() to j0() range when the slider is
        // created.
        minVisibleTimeInNano = trimSettings.q0()
        maxVisibleTimeInNano = trimSettings.j0()
        getStartTimeInNanoseconds = {
            val startTimeInNanos = spriteTrimSettings?.l1() ?: 0L
            l_2.h(startTimeInNanos, trimSettings.q0())
        }
        // The request is moved back by one frame plus one nanosecond. With a 33,333,333 ns frame,
        // a request of 1,000,000,000 ns becomes 966,666,668 ns. 1,000,000,000 ns is the one-second
        // gap from the end.
        setStartTimeInNanoseconds = {
            spriteTrimSettings?.also { trimLayerState ->
                // The start stays at least one second before the current end.
                trimLayerState.K1(
                    w_2.d(
                        it - singleFrameDuration + 1,
                        trimSettings.q0(),
                        l_2.d(trimSettings.j0(), l_2.h(endTimeInNanoseconds - 1000000000L, 0L))
                    )
                )
            }
        }
        getCurrentTimeInNanoseconds = { videoState.U() }
        setCurrentTimeInNanoseconds = { timeInNanos ->
            w_2.d(timeInNanos, trimSettings.q0(), trimSettings.j0()).also {
                // The seek adds one frame minus one nanosecond to the time. When selectedVideo is
                // null, the raw time is used.
                videoState.l0((selectedVideo?.n(timeInNanos) ?: timeInNanos) + singleFrameDuration - 1)
            }
        }
        getEndTimeInNanoseconds = {
            spriteTrimSettings?.T0()?.takeIf { it >= 0 }?.let { l_2.d(it, trimSettings.j0()) } ?: trimSettings.j0()
        }
        setStartAndDuration = { newStartTime: Long, duration: Long ->
            spriteTrimSettings?.also { trimLayerState ->
                val startTime = w_2.d(newStartTime, trimSettings.q0(), trimSettings.j0() - duration)
                // The start is written before the end, and both use the same computed start.
                trimLayerState.K1(startTime)
                trimLayerState.w1(startTime + duration)
            }
        }
        setEndTimeInNanoseconds = {
            spriteTrimSettings?.also { trimLayerState ->
                trimLayerState.w1(w_2.d(it, l_2.h(trimSettings.q0(), startTimeInNanoseconds), trimSettings.j0()))
            }
        }
        onSeekDone = {
            val spriteLayerState: SpriteLayerSettings? = spriteTrimSettings
            if (it == TrimSlider.b_2.END && spriteLayerState != null) {
                // After dragging the end handle, playback seeks to one nanosecond before the
                // sprite's end.
                videoState.l0(spriteLayerState.T0() - 1)
            }
        }
    }

    /**
     * Labels are relative to q0(). With q0() at 2 s, a time of 5 s is formatted as 3 s.
     */
    override fun f0(time: Long): String {
        return super.f0(time - trimSettings.q0())
    }
}
