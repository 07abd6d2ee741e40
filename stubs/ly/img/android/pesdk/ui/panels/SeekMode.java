// Stand-in for the photo editor SDK's frame panel slider modes (the SDK is not served): written
// from FrameOptionToolPanel: the slider's range and the quick option that opens it.
package ly.img.android.pesdk.ui.panels;

public enum SeekMode {
  NONE(0f, 1f, -1),
  WIDTH(0f, 0.5f, 3),
  OPACITY(0f, 1f, 4);

  public final float minValue;
  public final float maxValue;
  public final int itemType;

  SeekMode(float minValue, float maxValue, int itemType) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.itemType = itemType;
  }
}
