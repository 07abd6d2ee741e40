// Stand-in for the photo editor SDK's text UI state (the SDK is not served): the last colours the
// user chose for text. Written from the text panels in src/main/java/ly/img.
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class UiStateText extends ImglyState {
  private Integer foregroundColor;
  private Integer lastBackgroundColor;

  public void setForegroundColor(int color) {
    foregroundColor = color;
  }

  public Integer getForegroundColor() {
    return foregroundColor;
  }

  public void setLastBackgroundColor(int color) {
    lastBackgroundColor = color;
  }

  public Integer getLastBackgroundColor() {
    return lastBackgroundColor;
  }
}
