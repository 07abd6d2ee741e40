// Stand-in for the photo editor SDK's list of items found by id (the SDK is not served): written
// from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.ui.utils;

import android.os.Parcel;

import ly.img.android.pesdk.ui.panels.item.CategoryItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class DataSourceIdItemList extends DataSourceArrayList<PanelItem> {
  public DataSourceIdItemList() {
  }

  protected DataSourceIdItemList(Parcel in) {
    super(in);
  }

  /** The item with that identifier, also inside folders and categories. */
  @SuppressWarnings("unchecked")
  public <T extends PanelItem> T findById(String id) {
    return findById(id, true);
  }

  @SuppressWarnings("unchecked")
  public <T extends PanelItem> T findById(String id, boolean deep) {
    if (id == null) return null;
    for (Object o : this) {
      if (!(o instanceof PanelItem)) continue;
      PanelItem item = (PanelItem) o;
      if (id.equals(item.getIdentifier())) return (T) item;
      if (deep) {
        Iterable<PanelItem> children = item instanceof FolderItem ? ((FolderItem) item).getItems()
            : item instanceof CategoryItem ? ((CategoryItem) item).getItems() : null;
        if (children != null) {
          for (PanelItem child : children) {
            if (id.equals(child.getIdentifier())) return (T) child;
          }
        }
      }
    }
    return null;
  }

  public <T extends PanelItem> T findItemById(String id) {
    return findById(id);
  }
}
