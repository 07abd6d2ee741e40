/*
 * Main-thread task queued by CancelTextButtonCalls.refreshOnStateChange; run posts refreshCall
 * with 30 for the stored button, matching the menu-event handlers so both routes refresh the same
 * way.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class CancelTextButtonToolStateTask extends ThreadUtils.Task {
  final EventSetInterface stateContext;
  final CancelTextButton button;
  
  CancelTextButtonToolStateTask(EventSetInterface stateContext, CancelTextButton cancelTextButton) {
    this.stateContext = stateContext;
    this.button = cancelTextButton;
  }
  
  @Override
  public void run() {
    stateContext.postCall(30, button, CancelTextButtonCalls.refreshCall);
  }
}
