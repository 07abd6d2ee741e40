// Stand-in for the photo editor SDK's FocusToolPanel (the SDK is not served): the focus modes of
// UiConfigFocus; a click sets FocusSettings. Written from the focus config in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class FocusToolPanel extends ListToolPanel {
  public FocusToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigFocus.class).getOptionList();
  }

  @Override
  public void onItemClick(AdapterItem item) {
    getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.FocusSettings.class)
        .setMode(((ItemWithId) item).getItemId());
    saveLocalState();
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{ly.img.android.pesdk.backend.model.state.FocusSettings.class};
  }

}
