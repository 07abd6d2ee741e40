// Stand-in for the photo editor SDK's TextDesignToolPanel (the SDK is not served): adding a text
// design: it lists the designs of UiConfigTextDesign; a click adds a text design layer. Written
// from the text design panels in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class TextDesignToolPanel extends ListToolPanel {
  public TextDesignToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigTextDesign.class).getTextDesignList();
  }

  @Override
  public void onItemClick(AdapterItem item) {
    ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings layer =
        getStateHandler().createSettingsModel(ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings.class,
            new ly.img.android.pesdk.backend.model.config.FontAsset(((PanelItem) item).getIdentifier()));
    getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.LayerListSettings.class).addAndSelectLayer(layer);
    saveLocalState();
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{ly.img.android.pesdk.backend.model.state.LayerListSettings.class};
  }

}
