/*
 * Main-thread task posted on a tool stack change during the init pass. It dispatches the panel
 * with the value 30 to TextOptionEventHandler's toolStackChangedHandler.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class TextOptionToolStackRetryTask extends ThreadUtils.Task {
  final EventSetInterface event;
  final TextOptionToolPanel panel;

  TextOptionToolStackRetryTask(EventSetInterface event, TextOptionToolPanel panel) {
    this.event = event;
    this.panel = panel;
  }

  @Override
  public void run() {
    event.dispatch(30, panel, TextOptionEventHandler.toolStackChangedHandler);
  }
}
