/*
 * Drives the options panel for the active frame with two horizontal lists: frame options built by
 * createFrameList, and quick options from uiConfigFrame. Clicks on either list go through
 * onItemClick into onQuickOptionClicked, which dispatches on the item type. The width and opacity
 * entries toggle the shared seekMode, and updateSeekSlider then animates the single SeekSlider
 * into or out of view with that mode's range and the current value. Slider moves write into
 * FrameSettings, and a finished drag saves local history. onAttached must run before clicks or
 * slider updates, because it binds the views, adapters and lists those paths use.
 */
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.ImageItem;
import ly.img.android.pesdk.ui.panels.item.ItemWithId;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

import ly.img.android.pesdk.ui.panels.SeekMode;

/**
 * Tool panel for the options of the current frame.
 * It shows the frame options (width, opacity, replacement)
 * and the quick options (on/off toggle, undo, redo).
 */
public class FrameOptionToolPanel extends AbstractToolPanel implements
    DataSourceListAdapter.OnItemClickListener, SeekSlider.OnSeekListener {
  private static final int layoutResource = R.layout.imgly_frameOptionToolPanel;

  private SeekSlider seekSlider;
  /**
   * Selects which value the slider edits; NONE hides the slider. The field outlives a detach, and
   * onAttached restores the slider when it is not NONE.
   */
  private SeekMode seekMode = SeekMode.NONE;
  /**
   * Running slider animation, kept so the next update can cancel it before starting its own.
   */
  private AnimatorSet seekAnimator = null;

  private HorizontalListView frameListView;
  private HorizontalListView quickOptionView;
  private DataSourceListAdapter frameAdapter;
  private DataSourceListAdapter quickOptionAdapter;
  /**
   * Holds the list from createFrameList shown in frameListView, despite its name.
   */
  private ArrayList<ItemWithId> quickOptions;

  /**
   * Items of quickOptionView; null until onAttached, which is why syncItemStates and
   * updateToggleItems check it.
   */
  private ArrayList<ItemWithId> quickOptionItems;

  private UiConfigFrame uiConfigFrame;
  private LayerListSettings layerListSettings;
  private FrameSettings frameSettings;

  /**
   * Default constructor for {@link FrameOptionToolPanel}
   *
   * @param stateHandler The {@link StateHandler} forwarded to {@link AbstractToolPanel} that contains current
   *                     states
   */
  public FrameOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    frameSettings = getStateHandler().getSettings(FrameSettings.class);
    this.uiConfigFrame = stateHandler.getState(UiConfigFrame.class);
    layerListSettings = getStateHandler().getSettings(LayerListSettings.class);
  }

  /**
   * Choosing the mode that is already active turns the slider off. For example, WIDTH then WIDTH
   * gives NONE, and WIDTH then OPACITY gives OPACITY.
   */
  private void toggleSeekMode(SeekMode mode) {
    if (this.seekMode == mode) {
      this.seekMode = SeekMode.NONE;
    } else {
      this.seekMode = mode;
    }
    updateSeekSlider();

  }

  /**
   * Undo and redo items are checked only when HistoryState can step one level in that direction.
   * Every ImageItem is refreshed in the adapter, including ones whose state was left unchanged.
   */
  protected void syncItemStates(HistoryState historyState) {
    if (quickOptionItems != null) {
      for (ItemWithId option : quickOptionItems) {
        if (option instanceof ImageItem) {
          ImageItem item = (ImageItem) option;

          // Item type 1 is redo, 2 is undo
          if (item.getItemType() == 1 || item.getItemType() == 2) {
            item.setChecked((item.getItemType() == 1 && historyState.canRedo(1)) ||
                (item.getItemType() == 2 && historyState.canUndo(1)));
          }
          quickOptionAdapter.notifyItemChanged(item);
        }
      }
    }
  }

  /**
   * Item types 0 to 5 are handled here; any other type does nothing.
   */
  public void onQuickOptionClicked(ItemWithId option) {
    switch (option.getItemType()) {
      case 0: // frame on/off
        frameSettings.reset();
        break;
      case 1: // redo
        redoLocalState();
        break;
      case 2: // undo
        undoLocalState();
        break;
      case 3: // frame width
        toggleSeekMode(SeekMode.WIDTH);
        // The frame's default width becomes the slider's snap point; a default of 0 or below means
        // no snap.
        Float snapWidth = frameSettings.getFrameAsset().getDefaultWidth();
        this.seekSlider.setSnapValue(snapWidth > 0 ? snapWidth : null);
        break;
      case 4: // frame opacity
        toggleSeekMode(SeekMode.OPACITY);
        // Opacity has no snap point, and clearing it also drops a width snap left from before.
        this.seekSlider.setSnapValue(null);
        break;

      case 5: // replace frame
        openReplacementMenu();
        // Passing NONE leaves seekMode at NONE whatever it was, so the slider is hidden.
        toggleSeekMode(SeekMode.NONE);
        break;
    }
  }


  // Updates the checked state of the frame on/off toggle
  protected void updateToggleItems() {
    if (quickOptionItems != null) {
      for (ItemWithId quickOptionItem : quickOptionItems) {
        if (quickOptionItem instanceof ImageItem) {
          ImageItem item = (ImageItem) quickOptionItem;
          if (item.getItemType() == 0) {
            // The toggle is on when the selected layer is not hidden.
            item.setChecked(!layerListSettings.isLayerHidden(layerListSettings.getSelectedLayerId()));
          }
          quickOptionAdapter.notifyItemChanged(item);
        }
      }
    }
  }

  /**
   * Switches to the frame replacement tool
   */
  public void openReplacementMenu() {
    UiStateMenu stateMenu = getStateHandler().getState(UiStateMenu.class);
    // The same tool id is entered by onAttached when no frame is set.
    stateMenu.enterToolById("imgly_tool_frame_replacement");
  }


  /**
   * Sets the opacity of the frame
   *
   * @param valueToSet the new opacity
   */
  public void setOpacityValue(float valueToSet) {
    if (frameSettings != null) {
      frameSettings.setOpacity(valueToSet);
    }
  }

  /**
   * Sets the width of the frame
   *
   * @param valueToSet the new width
   */
  public void setWidthValue(float valueToSet) {
    if (frameSettings != null) {
      frameSettings.setWidth(valueToSet);
    }
  }

  /**
   * Reads the current mode's value, then animates the slider in (alpha 1, translationY 0) or out
   * (alpha 0, moved down by its height) together with the quick option list. It also reports how
   * much of the stage the slider covers.
   */
  protected void updateSeekSlider() {
    if (seekSlider != null) {
      float v;
      switch (seekMode) {
        case WIDTH:
          v = getWidth();
          break;
        case OPACITY:
          v = getOpacity();
          break;
        case NONE:
          v = 0;
          break;
        default:
          throw new RuntimeException("Unhandled SeekBar mode");
      }

      final boolean show = seekMode != SeekMode.NONE;
      final float value = v;
      // Cancelling sets the old listener's cancel flag, so its end handler no longer sets the
      // slider's value or visibility.
      if (seekAnimator != null) {
        seekAnimator.cancel();
        seekAnimator = null;
      }

      AnimatorSet animatorSet = new AnimatorSet();

      // Range and value are animated only when the slider is already visible (alpha above 0.01)
      // and min, max or value differs by more than 0.1. Switching from WIDTH to OPACITY while
      // shown morphs all three, while showing from hidden sets them at once in the else branch.
      if (show && seekSlider.getAlpha() > 0.01f && (Math.abs(seekSlider.getValue() - value) > 0.1f || Math.abs(seekSlider.getMin() - seekMode.minValue) > 0.1f || Math.abs(seekSlider.getMax() - seekMode.maxValue) > 0.1f)) {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(seekSlider, "min", seekSlider.getMin(), seekMode.minValue),
            ObjectAnimator.ofFloat(seekSlider, "max", seekSlider.getMax(), seekMode.maxValue),
            ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), value),
            ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), show ? 1.0f : 0.0f),
            ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), show ? 0.0f : seekSlider.getHeight()),
            ObjectAnimator.ofFloat(quickOptionView, "translationY", seekSlider.getTranslationY(), show ? 0.0f : seekSlider.getHeight())
        );
      } else {
        // The range and value are set before the fade, so an appearing slider never shows the old
        // range.
        if (seekMode != SeekMode.NONE) {
          seekSlider.setMin(seekMode.minValue);
          seekSlider.setMax(seekMode.maxValue);
          seekSlider.setValue(value);
        }

        animatorSet.playTogether(
            ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), show ? 1.0f : 0.0f),
            ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), show ? 0.0f : seekSlider.getHeight()),
            ObjectAnimator.ofFloat(quickOptionView, "translationY", seekSlider.getTranslationY(), show ? 0.0f : seekSlider.getHeight())
        );
      }

      animatorSet.addListener(new Animator.AnimatorListener() {
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
        // superseded animation from touching the slider.
        boolean cancel = false;

        @Override
        public void onAnimationStart(Animator animation) {
          // Made visible at the start so a fade-in can be seen; a fade-out turns it invisible in
          // onAnimationEnd.
          seekSlider.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!cancel) {
            // An alpha of exactly 0 after a fade-out gives INVISIBLE, which keeps the layout
            // space; the target value is applied once more at the end.
            seekSlider.setVisibility(seekSlider.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
            seekSlider.setValue(value);
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          cancel = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });

      animatorSet.setDuration(300);
      seekAnimator = animatorSet;
      animatorSet.start();

      // The overlap edge is the slider's screen top minus its current translation, which is its
      // resting top. For example, top 1500 with translation 120 gives 1380. When hidden, -1 is
      // passed instead.
      if (show) {
        int[] loc = new int[2];
        seekSlider.getLocationOnScreen(loc);
        updateStageOverlapping((int) (loc[1] - seekSlider.getTranslationY()));
      } else {
        updateStageOverlapping(-1);
      }
    }
  }


  @Override
  public void onSeekChanged(SeekSlider seekSlider, float value) {
    // Drag updates go straight to FrameSettings; history is written only when the drag stops.
    switch (seekMode) {
      case WIDTH:
        setWidthValue(value);
        break;
      case OPACITY:
        setOpacityValue(value);
        break;
      case NONE:
        break;
    }
  }

  @Override
  protected Animator createExitAnimator(View viewToAnimate) {
    // Create an exit Animator
    AnimatorSet createExitAnimator = new AnimatorSet();
    createExitAnimator.playTogether(
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 1.0f, 0.0f),
        ObjectAnimator.ofFloat(viewToAnimate, "translationY", 0, frameListView.getHeight())
    );
    createExitAnimator.addListener(new VisibilityAnimatorListener(viewToAnimate));
    createExitAnimator.setDuration(300);
    return createExitAnimator;
  }

  protected ArrayList createQuickOptionList() {
    return uiConfigFrame.getQuickOptionsList();
  }

  @Override
  protected Animator createShowAnimator(View viewToAnimate) {
    AnimatorSet showAnimatorSet = new AnimatorSet();
    // Animates both lists directly instead of viewToAnimate, and only the frame list slides up
    // from below.
    showAnimatorSet.playTogether(
        ObjectAnimator.ofFloat(frameListView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(quickOptionView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(frameListView, "translationY", frameListView.getHeight(), 0f)
    );
    showAnimatorSet.addListener(new VisibilityAnimatorListener(frameListView, quickOptionView));
    showAnimatorSet.setDuration(300);
    return showAnimatorSet;
  }

  @Override
  public void onSeekStopped(SeekSlider seekSlider, float value) {
    // One save per finished drag gives one history step per gesture rather than one per value
    // change.
    saveLocalState();
  }

  @Override
  protected int getHistoryLevel() {
    // Level 1 matches the canUndo(1) and canRedo(1) checks in syncItemStates.
    return 1;
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{FrameSettings.class, LayerListSettings.class};
  }

  @Override
  protected int getLayoutResource() {

    return layoutResource;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);

    // Find Options view
    seekSlider = (SeekSlider) view.findViewById(R.id.seekSliderId);
    frameListView = (HorizontalListView) view.findViewById(R.id.listViewId);
    quickOptionView = (HorizontalListView) view.findViewById(R.id.quickListViewId);

    // Cleared again in onBeforeDetach.
    frameSettings.setActive(true);

    // With no frame chosen yet, the panel goes straight on to the replacement tool.
    if ("imgly_frame_none".equals(frameSettings.getFrameAsset().getId())) {
      UiStateMenu stateMenu = getStateHandler().getState(UiStateMenu.class);
      stateMenu.enterToolById("imgly_tool_frame_replacement");
    }

    if (seekSlider != null) {
      seekSlider.setOnSeekBarChangeListener(this);
      // These are only the absolute bounds; updateSeekSlider sets each mode's min and max.
      seekSlider.setAbsoluteMinMaxValue(-1, 1);
      seekSlider.setSteps(100);

      // Push the seek slider and the quick options outside of the ViewPort
      seekSlider.setAlpha(0);
      seekSlider.setTranslationY(seekSlider.getHeight());
      quickOptionView.setTranslationY(seekSlider.getHeight());
    }

    frameAdapter = new DataSourceListAdapter();
    quickOptions = createFrameList();
    frameAdapter.setDataSource(quickOptions);
    frameAdapter.setOnItemClickListener(this);
    frameListView.setAdapter(frameAdapter);

    quickOptionAdapter = new DataSourceListAdapter();
    quickOptionItems = createQuickOptionList();
    quickOptionAdapter.setDataSource(quickOptionItems);
    quickOptionAdapter.setOnItemClickListener(this);
    quickOptionView.setAdapter(quickOptionAdapter);

    // Restores the mode kept from an earlier attach and selects the frame option whose item type
    // matches that mode.
    if (seekMode != SeekMode.NONE) {
      updateSeekSlider();

      for (ItemWithId item : quickOptions) {
        if (item.getItemType() == seekMode.itemType) {
          frameAdapter.setSelectedItem(item);
          break;
        }
      }
    }
  }

  @Override
  protected int onBeforeDetach(View view, boolean canceled) {
    frameSettings.setActive(false);
    return super.onBeforeDetach(view, canceled);
  }

  @Override
  protected void onDetached() {
  }

  @Override
  public void onItemClick(AdapterItem item) {
    // Both lists share this listener, so frame options and quick options pass through the same
    // item-type switch.
    onQuickOptionClicked((ItemWithId) item);
  }

  @Override
  public void refresh() {
    super.refresh();
    // Rebuilding lets a changed frame asset add or drop the width entry.
    quickOptions = createFrameList();
    if (frameAdapter != null) {
      frameAdapter.setDataSource(quickOptions);
    }
  }

  public void updateVisibility(UiStateMenu stateMenu) {
    if (quickOptionView != null) {
      // Shown only while this panel is the menu's current panel.
      quickOptionView.setVisibility(stateMenu.getCurrentPanel() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  protected ArrayList createFrameList() {
    DataSourceArrayList array = new DataSourceArrayList(uiConfigFrame.getOptionList());
    // A fixed-width frame loses the type 3 entry. Only the first match is removed, and the loop
    // stops right after removing it.
    if (frameSettings.getFrameAsset().isWidthFixed()) {
      // A fixed width frame gets no width option
      for (Object entry : array) {
        ItemWithId item = (ItemWithId) entry;
        if (item.getItemType() == 3) {
          array.remove(item);
          break;
        }
      }
    }
    return array;
  }

  public float getOpacity() {
    // Returns positive infinity when no FrameSettings was found.
    return frameSettings != null ? frameSettings.getOpacity() : Float.POSITIVE_INFINITY;
  }

  public float getWidth() {
    return frameSettings != null ? frameSettings.getWidth() : Float.POSITIVE_INFINITY;
  }

}
