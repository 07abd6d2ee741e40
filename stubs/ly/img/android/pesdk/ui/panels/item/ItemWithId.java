// Stand-in for the photo editor SDK's list item with a numeric id (the SDK is not served): written
// from its callers in src/main/java/ly/img. Option lists tell their items apart by this id.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public abstract class ItemWithId extends PanelItem {
  protected int identifier;
  private boolean enabled = true;
  private boolean checked = false;

  public ItemWithId(int id) {
    super(String.valueOf(id), 0);
    this.identifier = id;
  }

  public ItemWithId(int id, int nameRes, ImageSource icon) {
    super(String.valueOf(id), nameRes, icon);
    this.identifier = id;
  }

  public ItemWithId(String name) {
    super(name);
    this.identifier = -1;
  }

  protected ItemWithId(Parcel in) {
    super(in);
    identifier = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(identifier);
  }

  public int getItemId() {
    return identifier;
  }

  public int getItemType() {
    return identifier;
  }

  public int itemId() {
    return identifier;
  }

  public int getTypeId() {
    return identifier;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
