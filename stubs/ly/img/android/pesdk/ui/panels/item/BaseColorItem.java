// Stand-in for the photo editor SDK's base of the small option items (the SDK is not served):
// written from its callers in src/main/java/ly/img (colour, image, switch and tab items).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public abstract class BaseColorItem extends ItemWithId {
  public BaseColorItem(String name) {
    super(name);
  }

  public BaseColorItem(int nameRes) {
    super(-1, nameRes, null);
  }

  public BaseColorItem(int id, int nameRes, ImageSource icon) {
    super(id, nameRes, icon);
  }

  protected BaseColorItem(Parcel in) {
    super(in);
  }
}
