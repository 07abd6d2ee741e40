/*
 * Main-thread task posted by FrameEventHandler. When run, it reads TransformSettings from the
 * captured event set and hands it to the frame panel.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import ly.img.android.pesdk.backend.model.EventSetInterface;

class FrameAspectUpdateTask extends ThreadUtils.Task {
  final FrameToolPanel panel;
  final EventSetInterface state;

  FrameAspectUpdateTask(FrameToolPanel panel, EventSetInterface state) {
    this.panel = panel;
    this.state = state;
  }

  @Override
  public void run() {
    panel.setTransformSettings(state.getState(TransformSettings.class));
  }
}
