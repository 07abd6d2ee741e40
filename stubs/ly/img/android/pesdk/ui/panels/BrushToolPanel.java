// Stand-in for the photo editor SDK's BrushToolPanel (the SDK is not served): drawing with a
// brush; the stand-in renderer draws none, so it lists nothing. Written from the main menu config.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class BrushToolPanel extends ListToolPanel {
  public BrushToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    // Always empty here, whereas the SDK's brush panel offers brush options such as colour and
    // size.
    return new ArrayList<>();
  }

  @Override
  public void onItemClick(AdapterItem item) {
  }

}
