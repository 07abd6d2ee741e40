/*
 * Drives the transform panel: an aspect list, an angle slider and two image buttons, all writing
 * into the TransformSettings fetched from the StateHandler. onAttached must run before the views
 * are used. It marks the settings as being edited, binds whichever views exist, fills the list
 * from UiConfigAspect and preselects the current aspect. onBeforeDetach clears the editing flag.
 * Slider moves, button clicks and item clicks each write straight into TransformSettings, with
 * rotation negated while the image is flipped.
 */
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ItemConfig;
import ly.img.android.pesdk.backend.model.config.NamedOption;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.CropItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.ui.panels.item.SelectableItem;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

/**
 * The Transform Panel holds the aspect options, an angle slider
 * and two image buttons.
 */
public class TransformToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener,
  View.OnClickListener, AdjustSlider.OnSeekListener {

  private static final int layoutResId = R.layout.imgly_transformLayoutId;
  private HorizontalListView toolList;
  private AdjustSlider angleSlider;

  private DataSourceListAdapter adapter;

  private AssetConfig assetConfig;
  private UiConfigAspect uiConfigAspect;
  private TransformSettings transformSettings;

  private ImageSourceView firstImageSourceView;
  private ImageSourceView secondImageSourceView;

  public TransformToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    uiConfigAspect = stateHandler.getSettingsModel(UiConfigAspect.class);
    transformSettings = stateHandler.getSettingsModel(TransformSettings.class);
  }

  @Override
  public void onSliderChanged(AdjustSlider slider, float value, boolean fromUser) {
    // Example: with the slider at 10 while flipped, rotation is stored as -10; updateSliderValue
    // reverses this, so the slider shows 10 again.
    if (transformSettings.isFlipped()) {
      transformSettings.setRotation(-value);
    } else {
      transformSettings.setRotation(value);
    }
  }

  @Override
  protected Animator createExitAnimator(View myPanel) {
    AnimatorSet animator = new AnimatorSet();
    // Fades out and slides down by the panel's own height over 300 ms.
    animator.playTogether(ObjectAnimator
        .ofFloat(myPanel, "alpha", 1.0f, 0.0f),
      ObjectAnimator.ofFloat(myPanel, "translationY", 0, myPanel.getHeight()));
    animator.addListener(new VisibilityAnimatorListener(myPanel));
    animator.setDuration(300);
    return animator;
  }

  @Override
  protected Animator createShowAnimator(View myPanel) {
    AnimatorSet animator = new AnimatorSet();
    animator.playTogether(ObjectAnimator
        .ofFloat(myPanel, "alpha", 0.0f, 1.0f),
      ObjectAnimator.ofFloat(myPanel, "translationY", myPanel.getHeight(), 0));
    animator.addListener(new VisibilityAnimatorListener(myPanel));
    // When the main tool id is imgly_tool_transform, the panel appears without animation;
    // otherwise it slides up over 300 ms.
    if ("imgly_tool_transform".equals(getStateHandler()
        .getStateModel(UiStateMenu.class).getMainToolId())) {
      animator.setDuration(0);
    } else {
      animator.setDuration(300);
    }
    return animator;
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{TransformSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }

  @Override
  protected void onAttached(final Context context, final View myPanel) {
    super.onAttached(context, myPanel);

    // Set before the views are bound and cleared in onBeforeDetach, so the editing flag spans the
    // attached lifetime.
    transformSettings.setEditing(true);

    angleSlider = myPanel.findViewById(R.id.angleSliderId);
    toolList = myPanel.findViewById(R.id.listViewId);
    firstImageSourceView = myPanel.findViewById(R.id.firstImageSourceViewId);
    secondImageSourceView = myPanel.findViewById(R.id.secondImageSourceViewId);

    // Each lookup may return null when the layout lacks that view, so every binding is guarded.
    if (firstImageSourceView != null) {
      firstImageSourceView.setImageSource(ImageSource.create(R.drawable.imgly_firstImageUri));
      firstImageSourceView.setOnClickListener(this);
    }
    if (secondImageSourceView != null) {
      secondImageSourceView.setImageSource(ImageSource.create(R.drawable.imgly_secondImageUri));
      secondImageSourceView.setOnClickListener(this);
    }


    if (angleSlider != null) {
      // Range is -45 to 45. updateSliderValue runs before the listener is set, so seeding the
      // value cannot reach onSliderChanged and write back into TransformSettings.
      angleSlider.setMin(-45);
      angleSlider.setMax(45);
      updateSliderValue();

      angleSlider.setChangeListener(this);
    }

    if (toolList != null) {
      adapter = new DataSourceListAdapter();
      adapter.setData(uiConfigAspect.getAspectList());

      // preselect the item of the current aspect
      adapter.setSelection(uiConfigAspect.getAspectList().findById(transformSettings.getAspectConfig().getId()));
      adapter.setOnItemClickListener(this);
      toolList.setAdapter(adapter);
    }

    // Passes the slider's vertical screen coordinate (index 1 of getLocationOnScreen) to
    // updateStageOverlapping.
    if (angleSlider != null) {
      int[] position = new int[2];
      angleSlider.getLocationOnScreen(position);
      updateStageOverlapping(position[1]);
    }
  }

  @Override
  protected int onBeforeDetach(View myPanel, boolean appliesChanges) {
    // Clears the editing flag before the base class detaches, whether or not changes are applied.
    transformSettings.setEditing(false);
    return super.onBeforeDetach(myPanel, appliesChanges);
  }

  @Override
  protected void onDetached() {
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.secondImageSourceViewId) {
      transformSettings.applySecondButtonAction();
    } else if (v.getId() == R.id.firstImageSourceViewId) {
      transformSettings.applyFirstButtonAction();
    }
  }

  @Override
  public void onItemClick(AdapterItem item) {
    applyItemConfig((PanelItem) item);
  }

  /**
   * Needs adapter and toolList from onAttached. The cast to CropItem throws if the list entry for
   * the current aspect id is of another type. Selectable entries store the id and are redrawn
   * before being selected.
   */
  protected void selectCurrentItem() {
    ItemConfig itemConfig = transformSettings.getAspectConfig();
    CropItem cropItem = (CropItem) uiConfigAspect.getAspectList()
      .findById(itemConfig.getId());

    if (cropItem instanceof SelectableItem) {
      ((SelectableItem) cropItem)
        .setSelectedId(itemConfig.getId());

      adapter.refreshItem(cropItem);
    }

    adapter.setSelection(cropItem);
    // Scrolls to the item two before the selection, clamped at 0: selected position 5 scrolls to
    // item 3, and position 1 to item 0.
    toolList.scrollToItem(Math.max(adapter.getSelectedPosition() - 2, 0));
  }

  /**
   * Applies the aspect option of the clicked item to the current state,
   * or resets the crop if the item is the reset item.
   *
   * @param item the clicked item
   */
  public void applyItemConfig(PanelItem item) {

    //noinspection unchecked
    NamedOption namedTransformConfig =
      (NamedOption) item.findConfig(assetConfig.getAssetMap(NamedOption.class));

    // An item whose config is found in the NamedOption asset map sets the aspect. Otherwise only
    // the id imgly_crop_reset has an effect, resetting the crop, and any other item does nothing.
    if (namedTransformConfig != null) {
      transformSettings.setAspect(namedTransformConfig);
    } else if ("imgly_crop_reset".equals(item.getIdentifier())) {
      transformSettings.resetCrop();
    }

  }

  /**
   * Needs angleSlider from onAttached; mirrors onSliderChanged by negating the stored rotation
   * while flipped.
   */
  protected void updateSliderValue() {
    if (transformSettings.isFlipped()) {
      angleSlider.setValue(-transformSettings.getRotation());
    } else {
      angleSlider.setValue(transformSettings.getRotation());
    }
  }
}
