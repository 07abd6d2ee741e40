/*
 * Main-thread task posted on undo, redo or history creation during the init pass. When run, it
 * reads HistoryState from the captured event set and resyncs item states.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class TextOptionHistoryUpdateTask extends ThreadUtils.Task {
  final TextOptionToolPanel panel;
  final EventSetInterface state;

  TextOptionHistoryUpdateTask(TextOptionToolPanel panel, EventSetInterface state) {
    this.panel = panel;
    this.state = state;
  }

  @Override
  public void run() {
    panel.syncItemStates(state.getState(HistoryState.class));
  }
}
