package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import events.StateContext;

/**
 * Main-thread task that repeats the tool-event reaction: it posts CancelButtonCalls.refreshCall
 * for the button with argument 30.
 */
class CancelButtonToolStateTask extends ThreadUtils.Task {
  final StateContext stateContext;
  final CancelButton button;
  
  CancelButtonToolStateTask(StateContext stateContext, CancelButton cancelButton) {
    this.stateContext = stateContext;
    this.button = cancelButton;
  }
  
  @Override
  public void run() {
    stateContext.postCall(30, button, CancelButtonCalls.refreshCall);
  }
}
