// Stand-in for the photo editor SDK's text options tool (the SDK is not served): the options of the
// selected text layer (its colour panels, undo, redo, delete). Written from TextOptionEventHandler
// and the text panels in src/main/java/ly/img.
package ly.img.android.pesdk.ui.panels;

import android.view.View;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.ImageItem;
import ly.img.android.pesdk.ui.panels.item.ItemWithId;

public class TextOptionToolPanel extends ListToolPanel {
  static final int COLOR = 0, BACKGROUND = 1, UNDO = 2, REDO = 3, DELETE = 4;
  private final List<ItemWithId> items = new ArrayList<>();

  public TextOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    // Only these five options are built here, whereas the SDK's text options panel also offers
    // others, such as font and alignment.
    items.add(new ImageItem(COLOR, R.string.pesdk_text_title_color, ImageSource.create(R.drawable.imgly_icon_text)));
    items.add(new ImageItem(BACKGROUND, R.string.pesdk_text_title_backgroundColor, ImageSource.create(R.drawable.imgly_icon_text)));
    items.add(new ImageItem(UNDO, R.string.pesdk_common_button_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
    items.add(new ImageItem(REDO, R.string.pesdk_common_button_redo, ImageSource.create(R.drawable.imgly_icon_redo)));
    items.add(new ImageItem(DELETE, R.string.pesdk_common_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)));
  }

  @Override
  protected List<?> createItems() {
    return items;
  }

  @Override
  protected int getHistoryLevel() {
    return -2;
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  public void onItemClick(AdapterItem item) {
    LayerListSettings layers = getStateHandler().getStateModel(LayerListSettings.class);
    switch (((ItemWithId) item).getItemId()) {
      case COLOR:
        menu().enterToolById("imgly_tool_text_foreground_color");
        break;
      case BACKGROUND:
        menu().enterToolById(ColorOptionTextBackgroundToolPanel.TOOL_ID);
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
        menu().resetToolStack();
        break;
    }
  }

  /** A touch on the image that ended: with no text layer selected the options close. */
  public void handleLayerTouchEnd(UiStateMenu menu) {
    if (!(getStateHandler().getStateModel(LayerListSettings.class).getSelected()
        instanceof ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings)) {
      menu.leaveTool(false);
    }
  }

  public void updateVisibility(UiStateMenu menu) {
    if (listView != null) listView.setVisibility(menu.getCurrentPanel() == this ? View.VISIBLE : View.INVISIBLE);
  }

  public void updateTextOptions() {
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  public void handleLayerDoubleTap() {
    menu().enterToolById("imgly_tool_text");
  }

  public void syncItemStates(HistoryState history) {
    for (ItemWithId i : items) {
      if (i.getItemId() == UNDO) i.setEnabled(history.canUndo(getHistoryLevel()));
      if (i.getItemId() == REDO) i.setEnabled(history.canRedo(getHistoryLevel()));
    }
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  public void updateToggleItems() {
    if (adapter != null) adapter.notifyDataSetChanged();
  }
}
