// Stand-in for the photo editor SDK's FilterToolPanel (the SDK is not served): the filters of
// UiConfigFilter, folders opening in place; a click sets FilterSettings. Written from the filter
// config in src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class FilterToolPanel extends ListToolPanel {
  public FilterToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigFilter.class).getFilterList();
  }

  @Override
  protected AdapterItem selectedItem() {
    String id = getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.FilterSettings.class).getFilterId();
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigFilter.class).getFilterList().findById(id);
  }

  @Override
  public void onItemClick(AdapterItem item) {
    if (item instanceof FolderItem) {
      adapter.setData(((FolderItem) item).getItems());
      return;
    }
    // Only the filter id is set here, whereas the SDK's panel also shows a slider for the chosen
    // filter's intensity.
    getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.FilterSettings.class)
        .setFilterId(((PanelItem) item).getIdentifier());
    saveLocalState();
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{ly.img.android.pesdk.backend.model.state.FilterSettings.class};
  }

}
