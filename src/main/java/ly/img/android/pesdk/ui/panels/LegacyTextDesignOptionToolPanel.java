/*
 * A panel with a horizontal list of text designs and a row of quick-option buttons that act on the
 * selected text-design layer. onAttached builds both lists from the UI config, takes the selected
 * layer if it is a text design, and highlights that layer's design. Clicks go through two inner
 * listeners: one applies a design to the layer, the other dispatches on item id to remove,
 * bring-to-front, undo, redo, flag toggle or reopening the text tool. updateUndoRedoStates and
 * updateSettingsStates do nothing until onAttached has created the quick option list. Changes are
 * recorded as local or end history states of LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.text_design.type.TextDesign;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.ImageItem;
import ly.img.android.pesdk.ui.panels.item.ItemWithId;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ToggleImageItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

import ly.img.android.pesdk.ui.utils.FilterList;

public class LegacyTextDesignOptionToolPanel extends AbstractToolPanel {
  /**
   * Layout inflated for this panel, handed to the base class through getLayoutResource.
   */
  private final static int layoutResId = R.layout.imgly_optionPanelLayout;

  private LayerListSettings layerListSettings;
  private AssetConfig assetConfig;
  private UiStateTextDesign uiState;
  private UiConfigTextDesign uiConfig;

  private FilterList fontAssetSource;
  private HorizontalListView fontListView;
  private HorizontalListView quickOptionsView;
  private DataSourceListAdapter fontAdapter;
  private DataSourceListAdapter quickOptionsAdapter;
  private ArrayList quickOptions;
  /**
   * Layer whose design is highlighted and whose flag is toggled; it is assigned only when the
   * selection is a text-design layer, so otherwise it keeps its earlier value.
   */
  private TextDesignLayerSettings selectedSettings;

  public LegacyTextDesignOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    uiConfig = stateHandler.getSettingsModel(UiConfigTextDesign.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    uiState = stateHandler.getStateModel(UiStateTextDesign.class);
  }

  /**
   * Runs for quick option id 2: removes the selected text-design layer and records an end state;
   * nothing happens when no text-design layer is selected.
   */
  public void commitEndSettings() {
    TextDesignLayerSettings textDesignLayerSettings = getTextDesignSettings();

    if (textDesignLayerSettings != null) {
      layerListSettings.removeLayer(textDesignLayerSettings);
      saveEndState();
    }
  }

  /**
   * Null when nothing is selected or the selected layer is another kind, since instanceof is false
   * for null.
   */
  public TextDesignLayerSettings getTextDesignSettings() {
    AbsLayerSettings layer = layerListSettings.getSelected();

    if (layer instanceof TextDesignLayerSettings) {
      return (TextDesignLayerSettings) layer;
    } else {
      return null;
    }
  }

  protected UiStateMenu getUiStateMenu() {
    return getStateHandler().getStateModel(UiStateMenu.class);
  }

  /**
   * Ignored while detached; otherwise records an end state before re-entering the text design
   * tool.
   */
  protected void onTextDesignChanged() {
    if (isAttached()) {
      saveEndState();
      selectTextDesignTool();
    }
  }

  protected void updateUndoRedoStates(HistoryState historyState) {
    if (quickOptions != null) {
      for (Object item : quickOptions) {
        if (item instanceof ImageItem) {
          ImageItem imageItem = (ImageItem) item;

          // Items 3 and 4 are undo and redo
          switch (imageItem.getItemId()) {
            case 4:
            case 3:
              // With one undo step and no redo step, item 3 becomes enabled and item 4 disabled.
              imageItem.setEnabled((imageItem.getItemId() == 4 && historyState.hasRedoState(1))
                  || (imageItem.getItemId() == 3 && historyState.hasUndoState(1)));
          }

          // Every ImageItem is redrawn, not only items 3 and 4.
          quickOptionsAdapter.invalidateItem(imageItem);
        }
      }
    }
  }

  protected void updateSettingsStates() {
    if (quickOptions != null) {
      for (Object item : quickOptions) {
        if (item instanceof ImageItem) {
          ImageItem imageItem = (ImageItem) item;

          // Item 1 brings the layer to the front
          switch (imageItem.getItemId()) {
            case 1:
              // Disabled once the selected layer is already on top, because bring-to-front (option
              // id 1) would change nothing.
              imageItem.setEnabled(!layerListSettings.isLayerOnTop(layerListSettings.getSelected()));
          }

          quickOptionsAdapter.invalidateItem(imageItem);
        }
      }
    }
  }

  protected void selectTextDesignTool() {
    getUiStateMenu().enterToolById("imgly_tool_text_design");
  }

  void onMenuStateChanged(UiStateMenu stateMenu) {
    // Compares exact classes, so a subclass instance only matches panel data that names that
    // subclass.
    if (stateMenu.getCurrentPanelData().panelClass == this.getClass()) {
      saveLocalState();
    }
  }

  /**
   * Toggle the Flag Option in the UI and applied the flag on selectedLayer setting
   */
  public void toggleFlagOption(ToggleImageItem toggleItem) {
    // Expects selectedSettings to be set; the toggle's alternate image then mirrors the layer's
    // new flag value.
    selectedSettings.setFlagEnabled(!selectedSettings.isFlagEnabled());

    toggleItem.setAlternate(selectedSettings.isFlagEnabled());

    quickOptionsAdapter.invalidateItem(toggleItem);
  }

  @Override
  protected Animator createExitAnimator(View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F),
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, fontListView.getHeight()));
    animatorSet.addListener(new VisibilityAnimatorListener(view));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  protected ArrayList createQuickOptionList() {
    return uiConfig.getQuickOptionList();
  }

  @Override
  protected Animator createShowAnimator(View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Fades both lists in while each slides up by its own height, over 300 ms.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(fontListView, View.ALPHA, 0F, 1F),
        ObjectAnimator.ofFloat(quickOptionsView, View.ALPHA, 0F, 1F),

        ObjectAnimator.ofFloat(fontListView, View.TRANSLATION_Y, fontListView.getHeight(), 0),
        ObjectAnimator.ofFloat(quickOptionsView, View.TRANSLATION_Y, quickOptionsView.getHeight(), 0)
    );
    animatorSet.addListener(new VisibilityAnimatorListener(fontListView, quickOptionsView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected Class[] getHistorySettings() {
    // Only LayerListSettings is tracked in this panel's history, so undo and redo act on layer
    // list state.
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);

    fontAssetSource = uiConfig.getTextDesignList();

    fontListView = view.findViewById(R.id.listViewId);
    quickOptionsView = view.findViewById(R.id.quickOptionListId);

    // Font list view
    fontAdapter = new DataSourceListAdapter();
    fontAdapter.setData(fontAssetSource);
    fontAdapter.setOnItemClickListener(new FontItemClickListener());
    // The selection is resolved before setSelection so the current layer's design is highlighted
    // on attach.
    if (layerListSettings.getSelected() instanceof TextDesignLayerSettings) {
      selectedSettings = ((TextDesignLayerSettings) layerListSettings.getSelected());
    }
    // Runs before the adapter is set on fontListView further below.
    setSelection();


    // Command Toolbar
    if (quickOptionsView != null) {
      quickOptions = createQuickOptionList();
      quickOptionsAdapter = new DataSourceListAdapter();
      quickOptionsAdapter.setData(quickOptions);
      quickOptionsAdapter.setOnItemClickListener(new OptionItemClickListener());
      quickOptionsView.setAdapter(quickOptionsAdapter);

      // Seeds each toggle item from the selected layer's flag; skipped when no text-design layer
      // is selected.
      for (Object item : quickOptions) {
        if (item instanceof ToggleImageItem && selectedSettings != null) {
          ((ToggleImageItem) item).setAlternate(selectedSettings.isFlagEnabled());
        }
      }
    }

    if (fontListView != null) {
      fontListView.setAdapter(fontAdapter);
    }
  }

  @Override
  protected void onDetached() {
  }


  @Override
  protected int onBeforeDetach(View fromView, boolean completeDetach) {
    AbsLayerSettings layerSetting = getTextDesignSettings();
    if (layerSetting != null) {
      // Leaves edit mode on the layer before the base class detaches.
      layerSetting.setInEditMode(false);
    }

    return super.onBeforeDetach(fromView, completeDetach);
  }

  @Override
  public void refresh() {
    // A selection that is not a text design leaves the previous highlight unchanged.
    if (layerListSettings.getSelected() instanceof TextDesignLayerSettings) {
      selectedSettings = ((TextDesignLayerSettings) layerListSettings.getSelected());
      setSelection();
    }
  }


  protected void setSelection() {
    if (selectedSettings != null) {
      // The font list is searched by the design id without its version part.
      String pkUUID = selectedSettings.getTextDesign().getIdWithoutVersion();
      TextDesignItem fontItem = (TextDesignItem) fontAssetSource.findById(pkUUID);

      fontAdapter.setSelection(fontItem);
      fontListView.scrollToItem(fontItem);
    }
  }

  public void deselectTextDesignTool() {
    getUiStateMenu().openToolById("imgly_tool_text_design");
  }

  /**
   * Runs for quick option id 1: moves the selected text-design layer to the front and saves a
   * local state.
   */
  public void commitLocalSettings() {
    TextDesignLayerSettings textDesignLayerSettings = getTextDesignSettings();
    if (textDesignLayerSettings != null) {
      layerListSettings.bringLayerToFront(textDesignLayerSettings);
      saveLocalState();
    }
  }

  /**
   * Updates the visibility of the quick option view in the tool panel.
   */
  public void updateVisibility(UiStateMenu uiStateMenu) {
    if (quickOptionsView != null) {
      // INVISIBLE rather than GONE keeps the row's space in the layout when another panel is
      // current.
      quickOptionsView.setVisibility(uiStateMenu.getCurrentPanel() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  public class FontItemClickListener implements DataSourceListAdapter.OnItemClickListener {
    public FontItemClickListener() {
    }

    public void applyFont(TextDesignItem item) {
      TextDesignLayerSettings currentTextLayerSettings = getTextDesignSettings();
      // The item is resolved against the TextDesign asset map; a null result skips the update.
      TextDesign data = (TextDesign) item.getData(assetConfig.getAssetMap(TextDesign.class));

      // Applied only when a text design layer is selected and the item resolves in the TextDesign
      // map.
      if (currentTextLayerSettings != null && data != null) {
        // The asset id is kept in UiStateTextDesign, where the text tool reads it when creating a
        // new layer.
        uiState.setAssetId(data.getId());
        currentTextLayerSettings.setTextDesign(data);
        // A fresh seed on each click means applying the same design again still changes the
        // layer's seed.
        currentTextLayerSettings.setSeed(System.nanoTime());
        saveLocalState();
      }
    }

    @Override
    public void onItemClick(AdapterItem item) {
      applyFont((TextDesignItem) item);
    }
  }

  public class OptionItemClickListener implements DataSourceListAdapter.OnItemClickListener {
    public OptionItemClickListener() {
    }

    public void onOptionClicked(ItemWithId item) {
      // Dispatch by item id: 5 reopens the text tool, 2 removes the layer, 1 brings it to front, 3
      // undoes, 4 redoes, 0 toggles the flag; any other id is ignored.
      switch (item.getItemId()) {
        case 5:
          deselectTextDesignTool();
          break;

        case 2:
          commitEndSettings();
          break;

        case 1:
          commitLocalSettings();
          break;

        case 3:
          undoLocalState();
          break;

        case 4:
          redoLocalState();
          break;

        case 0:
          // The item with id 0 is expected to be a ToggleImageItem.
          toggleFlagOption((ToggleImageItem) item);
          break;
      }
    }

    @Override
    public void onItemClick(AdapterItem item) {
      onOptionClicked((ItemWithId) item);
    }
  }

}
