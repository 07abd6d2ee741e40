// Stand-in for the photo editor SDK's StickerToolPanel (the SDK is not served): choosing a sticker:
// the categories of UiConfigSticker, a category opens its stickers, a sticker is added as an image
// sticker layer and its options open. Written from the sticker config in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class StickerToolPanel extends ListToolPanel {
  public StickerToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  @Override
  protected List<?> createItems() {
    return getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigSticker.class).getStickerLists();
  }

  @Override
  public void onItemClick(AdapterItem item) {
    if (item instanceof CategoryItem) {
      adapter.setData(((CategoryItem) item).getItems());
      return;
    }
    if (item instanceof ImageStickerItem) {
      ImageStickerItem sticker = (ImageStickerItem) item;
      ly.img.android.pesdk.backend.model.config.ImageStickerAsset asset = new ly.img.android.pesdk.backend.model.config.ImageStickerAsset(
          sticker.getIdentifier(), sticker.getStickerSource(), ly.img.android.pesdk.backend.model.config.ImageStickerAsset.OPTION_MODE.ADJUSTMENT_OPTIONS);
      ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings layer =
          getStateHandler().createSettingsModel(ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings.class, asset);
      getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.LayerListSettings.class).addAndSelectLayer(layer);
      saveLocalState();
      menu().enterToolById("imgly_tool_sticker_options");
    }
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{ly.img.android.pesdk.backend.model.state.LayerListSettings.class};
  }

}
