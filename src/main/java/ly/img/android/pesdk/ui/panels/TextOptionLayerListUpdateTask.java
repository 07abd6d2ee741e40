/*
 * Main-thread task posted when the layer list or selected layer changed; it refreshes the text
 * option panel's toggle items.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class TextOptionLayerListUpdateTask extends ThreadUtils.Task {
  final TextOptionToolPanel panel;

  TextOptionLayerListUpdateTask(TextOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateToggleItems();
  }
}
