// Stand-ins for the photo editor SDK's audio playback (the SDK is not served; the audio engine is
// not rebuilt): written from RoxVideoCompositionOperation. They play nothing.
package ly.img.android.pesdk.backend.decoder.sound

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class AudioCompositionPCMData(val stateHandler: StateHandler)

class AudioSourcePlayer(val stateHandler: StateHandler, val data: AudioCompositionPCMData, val loop: Boolean, val autoPlay: Boolean) {
    var isPlaying = false
        private set

    /**
     * Only sets the flag: no sound is decoded or played, unlike the SDK's player.
     */
    fun play() {
        isPlaying = true
    }

    fun pause() {
        isPlaying = false
    }

    fun stop() {
        isPlaying = false
    }
    fun release() {}
}
