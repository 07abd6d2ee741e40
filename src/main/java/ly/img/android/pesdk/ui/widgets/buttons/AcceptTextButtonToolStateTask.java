/*
 * Main-thread task queued by AcceptTextButtonCalls.refreshOnStateChange for the tool-menu events;
 * run posts refreshCall with 30 exactly as the menu handlers do, so both paths refresh the button
 * the same way.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class AcceptTextButtonToolStateTask extends ThreadUtils.Task {
  final EventSetInterface stateContext;
  final AcceptTextButton button;
  
  AcceptTextButtonToolStateTask(EventSetInterface stateContext, AcceptTextButton acceptTextButton) {
    this.stateContext = stateContext;
    this.button = acceptTextButton;
  }
  
  @Override
  public void run() {
    stateContext.postCall(30, button, AcceptTextButtonCalls.refreshCall);
  }
}
