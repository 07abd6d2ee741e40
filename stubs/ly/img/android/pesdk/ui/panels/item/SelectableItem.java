// Stand-in for the photo editor SDK's item that selects one of its variants (the SDK is not
// served): written from TransformToolPanel.
package ly.img.android.pesdk.ui.panels.item;

public interface SelectableItem {
  void setSelectedId(String id);
}
