// Stand-in for the photo editor SDK's call type of the buttons' event accessors (the SDK is not
// served): written from the *ButtonCalls classes in src/main/java/ly/img.
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public interface StateCall extends EventAccessorInterface.Call {
}
