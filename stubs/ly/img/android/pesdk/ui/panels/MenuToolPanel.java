// Stand-in for the photo editor SDK's MenuToolPanel (the SDK is not served): the main menu: the
// tools of UiConfigMainMenu.toolList; a click opens the tool. Written from UiStateMenu and the
// main menu config in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class MenuToolPanel extends ListToolPanel {
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigMainMenu.class).getToolList();
  }

  @Override
  public void onItemClick(AdapterItem item) {
    menu().openToolById(((PanelItem) item).getIdentifier());
  }

}
