// Stand-in for the photo editor SDK's state owner (the SDK is not served): something that holds a
// StateHandler (an editor or camera activity). Written from CustomAudioFragment and the callers.
package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateOwner {
    val stateHandler: StateHandler
}
