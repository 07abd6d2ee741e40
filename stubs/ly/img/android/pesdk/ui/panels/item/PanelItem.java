// Stand-in for the photo editor SDK's panel list item (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen: an item that stands for an
// asset or tool by its identifier.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public abstract class PanelItem extends BaseColorItem {
  protected PanelItem() {
  }

  public PanelItem(String name) {
    super(name);
  }

  public PanelItem(String identifier, int nameRes) {
    super(identifier, nameRes);
  }

  public PanelItem(String identifier, int nameRes, ImageSource thumbnailSource) {
    super(identifier, nameRes, thumbnailSource);
  }

  public PanelItem(String name, String identifier) {
    super(name, identifier);
  }

  public PanelItem(String identifier, String name, ImageSource thumbnailSource) {
    super(identifier, name, thumbnailSource);
  }

  protected PanelItem(Parcel in) {
    super(in);
  }
}
