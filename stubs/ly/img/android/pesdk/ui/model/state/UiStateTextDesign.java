// Stand-in for the photo editor SDK's text design UI state (the SDK is not served): the last
// design and colour chosen. Written from the text design panels in src/main/java/ly/img.
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class UiStateTextDesign extends ImglyState {
  private String assetId = "imgly_text_design_blocks";
  private int colorId;
  private int color = 0xFFFFFFFF;

  public String getAssetId() {
    return assetId;
  }

  public void setAssetId(String assetId) {
    this.assetId = assetId;
  }

  public void setTextDesignId(String id) {
    setAssetId(id);
  }

  public int getColorId() {
    return colorId;
  }

  public void setColorId(int colorId) {
    this.colorId = colorId;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }
}
