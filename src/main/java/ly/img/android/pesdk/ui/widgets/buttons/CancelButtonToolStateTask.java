/*
 * Main-thread task queued by CancelButtonCalls.refreshOnStateChange; run posts refreshCall with 30
 * for the stored button, the same call the menu-event handlers make.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class CancelButtonToolStateTask extends ThreadUtils.Task {
  final EventSetInterface stateContext;
  final CancelButton button;
  
  CancelButtonToolStateTask(EventSetInterface stateContext, CancelButton cancelButton) {
    this.stateContext = stateContext;
    this.button = cancelButton;
  }
  
  @Override
  public void run() {
    stateContext.postCall(30, button, CancelButtonCalls.refreshCall);
  }
}
