// Stand-in for the photo editor SDK's filtered item list (the SDK is not served): written from its
// callers in src/main/java/ly/img, which also name it FrameDataSource. It shows the items of its
// source list that pass its filter.
package ly.img.android.pesdk.ui.utils;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.ui.panels.item.PanelItem;

public class FilterList extends DataSourceIdItemList {
  public interface Filter {
    boolean accept(Object item);
  }

  private final List<Object> source = new ArrayList<>();
  private Filter filter;

  public FilterList() {
  }

  public FilterList(List<?> items) {
    setItems(items);
  }

  @Override
  public void setItems(List<?> items) {
    source.clear();
    if (items != null) source.addAll(items);
    refilter();
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
    refilter();
  }

  private void refilter() {
    List<Object> visible = new ArrayList<>();
    for (Object o : source) {
      if (filter == null || filter.accept(o)) visible.add(o);
    }
    super.setItems(visible);
  }
}
