// Stand-in for the photo editor SDK's AdjustmentToolPanel (the SDK is not served): the image
// adjustments; the stand-in renderer applies none, so it lists none. Written from the main menu
// config in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class AdjustmentToolPanel extends ListToolPanel {
  public AdjustmentToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    // Always empty here, whereas the SDK's panel lists adjustments such as brightness, contrast
    // and saturation.
    return new ArrayList<>();
  }

  @Override
  public void onItemClick(AdapterItem item) {
  }

}
