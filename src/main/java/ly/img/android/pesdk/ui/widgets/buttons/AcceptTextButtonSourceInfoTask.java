/*
 * Main-thread task that AcceptTextButtonCalls.refreshOnStateChange queues when source info is
 * present; run fetches LoadState from the stored context only at that point and passes it to the
 * button's onLoadStateChanged.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class AcceptTextButtonSourceInfoTask extends ThreadUtils.Task {
  final AcceptTextButton button;
  final EventSetInterface stateContext;
  
  AcceptTextButtonSourceInfoTask(AcceptTextButton acceptTextButton, EventSetInterface stateContext) {
    this.button = acceptTextButton;
    this.stateContext = stateContext;
  }
  
  @Override
  public void run() {
    button.onLoadStateChanged(stateContext.getState(LoadState.class));
  }
}
