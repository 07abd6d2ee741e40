package ly.img.android.pesdk.ui.custom

import androidx.fragment.app.Fragment
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.StateOwnerActivity
import ly.img.android.pesdk.ui.activity.StateOwner

/**
 * [CustomAudioFragment] adds a basic structure for custom audio fragments, with callbacks for playback state
 * changes and audio track changes.
 */
abstract class CustomAudioFragment : Fragment(), StateOwner {

  /**
   * Callback for the custom fragment to update its ui when state changes
   */
  var onStateChanged: (PlaybackState) -> Unit = {}

  /**
   * Callback from the custom fragment which should get called when an audio track changed
   * @param audioTrack the last selected audio track
   */
  var onAudioTrackChanged: (AudioTrackAsset, Boolean) -> Unit = { _, _ -> }

  /**
   * Callback from the custom fragment to notify that playback has started
   */
  var onPlay: () -> Unit = {}

  /**
   * Provides the current playback state, [PlaybackState.STOPPED] by default
   */
  var stateProvider: () -> PlaybackState = { PlaybackState.STOPPED }

  /**
   * The callbacks above all default to no-ops, so these hooks can invoke them before anything has
   * been assigned.
   */
  abstract fun play()

  abstract fun pause()

  abstract fun stop()

  /**
   * Defines States for your [CustomAudioFragment]
   */
  enum class PlaybackState {

    /**
     * Playback of a loaded audio track is started
     */
    PLAY,

    /**
     * Playback is currently paused
     */
    PAUSED,

    /**
     * Stopped state
     */
    STOPPED,
  }

  /**
   * Throws IllegalStateException unless the fragment is attached to a StateOwnerActivity, so read
   * it only while the fragment is added.
   */
  override val stateHandler: StateHandler
    get() {
      return (activity as? StateOwnerActivity)?.stateHandler
        ?: error("StateHandler only available the fragment is added to its container")
    }
}
