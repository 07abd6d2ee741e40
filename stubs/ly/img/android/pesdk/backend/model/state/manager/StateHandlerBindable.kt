// Stand-in for the photo editor SDK's bindable (the SDK is not served): something that holds the
// StateHandler it was bound to. Written from RoxOperation and AbstractRoxSaver.
package ly.img.android.pesdk.backend.model.state.manager

interface StateHandlerBindable {
    var stateHandler: StateHandler

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }
}
