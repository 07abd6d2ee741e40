package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.StateEvent;

/**
 * Posted by FrameOptionEventHandler's init call. HistoryState is read from the captured event when
 * the task runs.
 */
class FrameOptionHistoryUpdateTask extends ThreadUtils.Task {
  final FrameOptionToolPanel panel;
  final StateEvent state;

  FrameOptionHistoryUpdateTask(FrameOptionToolPanel panel, StateEvent state) {
    this.panel = panel;
    this.state = state;
  }

  @Override
  public void run() {
    panel.syncItemStates((HistoryState) state.getState(HistoryState.class));
  }
}
