/*
 * Main-thread task posted when FrameSettings.FRAME_CONFIG changed during the init pass; it
 * refreshes the panel.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class FrameOptionRefreshTask extends ThreadUtils.Task {
  final FrameOptionToolPanel panel;

  FrameOptionRefreshTask(FrameOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.refresh();
  }
}
