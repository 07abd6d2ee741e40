// Stand-in for the photo editor SDK's StickerOptionToolPanel (the SDK is not served): the options of the
// selected sticker: its ink and tint colour panels, undo and redo, delete. Written from the sticker
// panels in src/main/java/ly/img (StickerOptionPanel, ColorOptionSticker*ToolPanel).
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;

public class StickerOptionToolPanel extends ListToolPanel {
  public StickerOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  static final int INK = 0, TINT = 1, UNDO = 2, REDO = 3, DELETE = 4;

  @Override
  protected List<?> createItems() {
    // Only these five options are built here, whereas the SDK's panel also offers others, such as
    // flipping the sticker and bringing it to the front.
    List<ItemWithId> items = new ArrayList<>();
    items.add(new ImageItem(INK, R.string.pesdk_sticker_title_color, ImageSource.create(R.drawable.imgly_icon_sticker)));
    items.add(new ImageItem(TINT, R.string.pesdk_sticker_title_tint, ImageSource.create(R.drawable.imgly_icon_sticker)));
    items.add(new ImageItem(UNDO, R.string.pesdk_common_button_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
    items.add(new ImageItem(REDO, R.string.pesdk_common_button_redo, ImageSource.create(R.drawable.imgly_icon_redo)));
    items.add(new ImageItem(DELETE, R.string.pesdk_common_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)));
    return items;
  }

  @Override
  public void onItemClick(AdapterItem item) {
    ly.img.android.pesdk.backend.model.state.LayerListSettings layers =
        getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.LayerListSettings.class);
    switch (((ItemWithId) item).getItemId()) {
      case INK:
        menu().enterToolById("imgly_tool_sticker_ink_color");
        break;
      case TINT:
        menu().enterToolById("imgly_tool_sticker_tint_color");
        break;
      case UNDO:
        undoLocalState();
        break;
      case REDO:
        redoLocalState();
        break;
      case DELETE:
        if (layers.getSelected() != null) layers.removeLayer(layers.getSelected());
        saveLocalState();
        break;
    }
  }

  @Override
  protected int getHistoryLevel() {
    return -2;
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{ly.img.android.pesdk.backend.model.state.LayerListSettings.class};
  }

}
