/*
 * A text-entry panel that creates or edits a text-design layer through a multi-line EditText and a
 * colour list. onAttached loads the text and colour from the selected text-design layer, or the
 * colour from UiStateTextDesign when there is none. Text left unsaved by the last detach takes
 * precedence, and onAttached then registers a global layout listener. While attached,
 * onGlobalLayout keeps the keyboard-aware bar, colour list and editor inside the visible window
 * area and sizes the editor's line count to it. onBeforeDetach removes the listener, hides the
 * keyboard and stores the colour; on a partial detach it writes the text to a layer through
 * saveText. onDetached otherwise keeps the typed text in pendingText for the next attach.
 */
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.backend.model.config.FontAsset;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.utils.RectUtils;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

import ly.img.android.pesdk.utils.ViewGeometryUtils;

import ly.img.android.pesdk.backend.text.TextLayoutHelper;

import ly.img.android.PESDK;

import ly.img.android.pesdk.utils.RectRecycler;

public class LegacyTextDesignToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

  private final static int layoutResId = R.layout.imgly_textPanelLayout;
  private LayerListSettings layerListSettings;
  private TextLayoutHelper textLayoutHelper;
  private UiConfigTextDesign uiConfig;
  private EditText textEditor;
  private View contentView;
  private RecyclerView colorListView;
  private DataSourceListAdapter colorAdapter;
  /**
   * Layer being edited; null when the panel opened without a text-design layer selected, which
   * makes saveText create a new one.
   */
  private TextDesignLayerSettings currentSettings;

  /**
   * Found through the root view, outside this panel's own layout; it is shifted up when it would
   * fall below the visible area.
   */
  private View keyboardAwareView = null;
  private View editorContainerView = null;
  /**
   * Holds a colour value from ColorItem.getColor().getValue(), not a list index.
   */
  private int selectedColorId = 0;
  /**
   * Text typed but not saved at the last detach; on the next attach it replaces the layer's text
   * when non-empty.
   */
  private String pendingText = "";
  /**
   * Set in onBeforeDetach and read in onDetached to decide whether pendingText keeps the editor's
   * text.
   */
  private boolean textSaved = false;
  private View attachedView;

  public LegacyTextDesignToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    uiConfig = stateHandler.getStateModel(UiConfigTextDesign.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }

  /**
   * Does nothing before attach; showing requests focus first so the soft input has a target view.
   */
  private void setKeyboardVisible(boolean visible) {
    if (textEditor != null) {
      InputMethodManager imm = (InputMethodManager) PESDK.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (visible) {
        textEditor.requestFocusFromTouch();
        imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
      }
    }
  }

  private void selectColor(ColorItem colorItem) {
    selectedColorId = colorItem.getColor().getValue();
  }

  private void saveText(final String text, int colorId) {
    // Whitespace-only text never creates a layer and deletes an existing one being edited.
    if (!text.trim().isEmpty()) {
      if (currentSettings == null) {
        StateHandler stateHandler = getStateHandler();
        UiStateTextDesign uiState = stateHandler.getStateModel(UiStateTextDesign.class);

        // A new layer is built from the font asset whose id is stored in UiStateTextDesign.
        TextDesignLayerSettings settings = stateHandler.createSettingsModel(TextDesignLayerSettings.class, stateHandler.getStateModel(AssetConfig.class).getAssetById(FontAsset.class, uiState.getAssetId()));
        settings.setText(text);
        settings.setColorId(colorId);

        final boolean enableMultiTextLayer = stateHandler.getStateModel(CanvasSettings.class).isMultiTextLayerEnabled();
        // With multi-text enabled the layer is only added; otherwise it is added, selected and an
        // end state is recorded.
        if (enableMultiTextLayer) {
          layerListSettings.addLayer(settings);
        } else {
          layerListSettings.addAndSelectLayer(settings);
          saveEndState();
        }
      } else {
        currentSettings.setText(text);
        currentSettings.setColorId(colorId);
        // An existing layer is updated in place and selected again.
        layerListSettings.setSelected(currentSettings);
      }
    } else if (currentSettings != null) {
      // There is no text case just remove this layer
      layerListSettings.removeLayer(currentSettings);
    }
  }

  @Override
  protected Animator createExitAnimator(View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F),
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, view.getHeight()));
    animatorSet.addListener(new VisibilityAnimatorListener(view));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected Animator createShowAnimator(View view) {
    // Animates contentView rather than the view passed in.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(contentView, View.ALPHA, 0F, 1F),
        ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getHeight(), 0)
    );
    animatorSet.addListener(new VisibilityAnimatorListener(contentView));
    animatorSet.setDuration(300);
    animatorSet.addListener(new Animator.AnimatorListener() {
      // Android still calls onAnimationEnd after a cancel, so this flag hides the keyboard instead
      // of showing it when the show animation is cancelled.
      boolean cancel = false;

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        setKeyboardVisible(!cancel);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cancel = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animatorSet;
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);

    attachedView = view;
    View rootView = view.getRootView();
    // The keyboard-aware view sits outside this panel's layout, so it is looked up from the root
    // view.
    keyboardAwareView = rootView.findViewById(R.id.keyboardAwareViewId);

    textEditor = view.findViewById(R.id.textInputId);
    contentView = view.findViewById(R.id.contentViewId);
    colorListView = view.findViewById(R.id.colorListId);
    editorContainerView = view.findViewById(R.id.editorContainerId);

    // Starts at five lines; onGlobalLayout later sets min and max lines from the visible height.
    textEditor.setSingleLine(false);
    textEditor.setLines(5);


    InputFilter[] filters = new InputFilter[1];
    // Replaces any filters from the layout with the single TextLayoutHelper filter.
    filters[0] = TextLayoutHelper.createInputFilter();
    textEditor.setFilters(filters);

    String text = "";

    final AbsLayerSettings layerSettings = layerListSettings.getSelected();
    if (layerSettings instanceof TextDesignLayerSettings) {
      this.currentSettings = (TextDesignLayerSettings) layerSettings;
      selectedColorId = currentSettings.getColorId();
      text = ((TextDesignLayerSettings) layerSettings).getText();
    } else {
      this.currentSettings = null;
      StateHandler stateHandler = getStateHandler();
      UiStateTextDesign uiState = stateHandler.getStateModel(UiStateTextDesign.class);
      selectedColorId = uiState.getColorId();
    }

    text = pendingText.isEmpty() ? text : pendingText;

    textEditor.setText(text);
    // Places the cursor after the last character.
    textEditor.setSelection(textEditor.getText().length());

    // Needs attachedView assigned above, because updateLayoutListener does nothing while
    // attachedView is null.
    updateLayoutListener(true);
    textLayoutHelper = new TextLayoutHelper();
    // The helper paint copies the editor's typeface and size so its line height matches the
    // editor, which onGlobalLayout relies on.
    final Paint paint = textLayoutHelper.getPaint();
    paint.setTypeface(textEditor.getTypeface());
    paint.setTextSize(textEditor.getTextSize());

    colorAdapter = new DataSourceListAdapter();
    colorAdapter.setData(uiConfig.getColorList());

    // Preselects and scrolls to the first colour whose value equals selectedColorId; if none
    // matches, nothing is selected.
    for (ColorItem c : uiConfig.getColorList()) {
      if (c.getColor().getValue() == selectedColorId) {
        colorAdapter.setSelection(c);
        colorListView.scrollToPosition(colorAdapter.getIndex(c));
        break;
      }
    }

    colorListView.setAdapter(colorAdapter);
    // A click only records the colour; it reaches the layer when onBeforeDetach calls saveText.
    colorAdapter.setOnItemClickListener(new DataSourceListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterItem item) {
        selectColor((ColorItem) item);
      }
    });
  }

  @Override
  protected int onBeforeDetach(View fromView, boolean completeDetach) {
    // The base result is ignored; this method returns a fixed 300 ms, matching its own slide-out
    // duration.
    super.onBeforeDetach(fromView, completeDetach);

    if (completeDetach) {
      // A complete detach clears the layer selection.
      layerListSettings.setSelected(null);
    }

    if (contentView != null) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getTranslationY(), contentView.getMeasuredHeight())
      );
      // The visibility listener targets fromView, while the animation moves contentView.
      animatorSet.addListener(new VisibilityAnimatorListener(fromView));
      animatorSet.setDuration(300);
      animatorSet.start();
    }

    updateLayoutListener(false);
    setKeyboardVisible(false);

    // The colour is stored on every detach, so the next new text starts with the last chosen
    // colour.
    getStateHandler().getStateModel(UiStateTextDesign.class).setColorId(selectedColorId);

    // Text is saved only on a partial detach; a complete detach leaves it for onDetached to keep
    // as pendingText.
    textSaved = !completeDetach && textEditor != null;
    if (!completeDetach && textEditor != null) {
      saveText(textEditor.getText().toString().trim(), selectedColorId);
    }

    return 300;
  }

  @Override
  protected void onDetached() {
    // Keeps the untrimmed editor text only when nothing was saved; otherwise clears it.
    pendingText = textEditor != null && !textSaved ? textEditor.getText().toString() : "";

    // Resets the keyboard-aware view's shift, looked up again through the root view of the last
    // attached view.
    View rootView = attachedView != null ? attachedView.getRootView() : null;
    View keyboardView = rootView != null ? rootView.findViewById(R.id.keyboardAwareViewId) : null;

    if (keyboardView != null) {
      keyboardView.setTranslationY(0);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    UiStateMenu stateMenu = getStateHandler().getStateModel(UiStateMenu.class);
    // Any editor action leaves the tool and is reported as handled.
    stateMenu.leaveTool(false);

    return true;
  }

  @Override
  public void onGlobalLayout() {
    if (attachedView != null) {
      final View rootView = attachedView.getRootView();

      Rect rootRect = ViewGeometryUtils.getVisibleRect(rootView);
      final int[] insets = new int[2];
      attachedView.getLocationOnScreen(insets);

      // Check the TopBar insets
      if (insets[1] < rootRect.top) {
        insets[1] += rootRect.top;
      }

      if (textEditor != null && keyboardAwareView != null && editorContainerView != null) {
        // Update the editor container view height.
        editorContainerView.getLayoutParams().height = rootRect.height() - keyboardAwareView.getHeight();
        editorContainerView.invalidate();

        // Check bottom bar
        // Reset or adjust the y translate from the bottom bar
        float barY = ViewGeometryUtils.getScreenY(keyboardAwareView);
        float barBottom = barY + keyboardAwareView.getHeight();

        // Lifts the bar by how far it passes the visible bottom and never moves it down; e.g.
        // bottom 1900 against 1200 gives -700, and a bar already inside gets 0.
        float barIntersection = barBottom - rootRect.bottom;
        keyboardAwareView.setTranslationY(-Math.max(0f, barIntersection));

        // The bar's shifted span is cut from rootRect so the colour list is fitted to the space
        // that remains.
        RectUtils.excludeVerticalRange(rootRect, barY + keyboardAwareView.getTranslationY(), barBottom + keyboardAwareView.getTranslationY());

        // Color list
        {// Reset or adjust the y translate from the color list
          float y = ViewGeometryUtils.getScreenY(colorListView);
          float bottom = y + colorListView.getHeight();

          // The colour list is lifted above what remains of rootRect the same way, and its span is
          // then cut out too.
          float intersection = bottom - rootRect.bottom;
          colorListView.setTranslationY(-Math.max(0f, intersection));
          RectUtils.excludeVerticalRange(rootRect, y + colorListView.getTranslationY(), bottom + colorListView.getTranslationY());
        }

        {// Move the editor container below the bottom bar if the bar lies in the upper half.
          float y = ViewGeometryUtils.getScreenY(editorContainerView);
          // Only when the bar lies above the centre of the remaining rect is the editor pushed
          // down to start below it; otherwise its translation stays as it was.
          if (barY < rootRect.centerY()) {
            editorContainerView.setTranslationY(Math.max(0f, barBottom - y));
          }
        }

        // Lines that fit the visible height minus the bar, at least 1; e.g. (1200 - 150) / 50 px
        // line height = 21 lines.
        int countOfLines = Math.max(1, (int) ((rootRect.height() - keyboardAwareView.getHeight()) / textLayoutHelper.getLineHeight()));
        // Changing the line count requests a new layout, which would call this listener again, so
        // lines are only set when the count differs.
        if (countOfLines != textEditor.getMaxLines()) {
          textEditor.setMinLines(countOfLines);
          textEditor.setMaxLines(countOfLines);
        }
      }

      // The rect goes back to the recycler and is not used afterwards.
      RectRecycler.recycle(rootRect);
    }
  }

  /**
   * Removing first keeps the listener from being registered twice; disabling also resets the
   * editor's and the bar's vertical shift.
   */
  public void updateLayoutListener(boolean enable) {
    if (attachedView != null) {
      attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (enable) {
        attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        textEditor.setTranslationY(0);
        if (keyboardAwareView != null) {
          keyboardAwareView.setTranslationY(0);
        }
      }
    }
  }

}
