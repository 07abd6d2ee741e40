// Stand-in for the photo editor SDK's state binder (the SDK is not served): written from
// AbstractRoxSaver: binds an object to a StateHandler and registers it for its events.
package ly.img.android.pesdk.backend.binding

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable

object StateBinder {
    @JvmStatic
    fun bind(target: StateHandlerBindable, stateHandler: StateHandler) {
        target.stateHandler = stateHandler
        stateHandler.registerListener(target)
    }
}
