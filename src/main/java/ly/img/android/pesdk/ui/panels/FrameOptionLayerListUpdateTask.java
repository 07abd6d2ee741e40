/*
 * Main-thread task posted when the layer list or selected layer changed; it refreshes the frame
 * option panel's toggle items.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class FrameOptionLayerListUpdateTask extends ThreadUtils.Task {
  final FrameOptionToolPanel panel;

  FrameOptionLayerListUpdateTask(FrameOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateToggleItems();
  }
}
