/*
 * Lets the user pick a frame from the configured frame list. onAttached loads uiConfigFrame's
 * frames into a FilterList and keeps only those whose FrameAsset has rotation, flip or scale, or
 * matches the current transform ratio. It also selects the entry of the current frame and listens
 * for clicks. A click resolves the item's FrameAsset through the asset config map and stores it in
 * FrameSettings. Detaching while no frame is set deactivates FrameSettings.
 */
package ly.img.android.pesdk.ui.panels;

import com.bellazo.android.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import ly.img.android.pesdk.utils.ConfigMap;

import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.config.NamedOption;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.panels.item.FrameAssetItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

import ly.img.android.pesdk.ui.utils.FilterList;

public class FrameToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener {
  private static final int layoutResource = R.layout.imgly_frameToolPanel;
  private HorizontalListView listView;

  /**
   * Read from TransformSettings in onAttached and in setTransformSettings; the filter predicates
   * compare each asset against it.
   */
  private NamedOption transformRatio;
  private FilterList frameItems;
  /**
   * True when a frame other than imgly_frame_none was set at attach time; applyFrame reads it to
   * decide whether to reset the width.
   */
  private boolean hasFrame = false;

  private UiConfigFrame uiConfigFrame;
  private FrameSettings frameSettings;
  private AssetConfig assetConfig;
  /**
   * Config map for FrameAsset, used to resolve a list item to its asset.
   */
  private ConfigMap frameConfigType;

  /**
   * Creates the frame selection panel.
   *
   * @param stateHandler The {@link StateHandler} forwarded to {@link AbstractToolPanel} that contains current
   *                     states
   */
  public FrameToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.frameItems = new FilterList();
    this.frameSettings = stateHandler.getSettings(FrameSettings.class);
    this.assetConfig = stateHandler.getSettings(AssetConfig.class);
    this.frameConfigType = assetConfig.getConfigMap(FrameAsset.class);
    this.uiConfigFrame = stateHandler.getState(UiConfigFrame.class);
  }


  /**
   * An item passes if its asset has rotation, flip or scale, or matches transformRatio. For
   * example, an asset with none of these and a different ratio is filtered out.
   */
  private boolean isAvailableForTransform(FrameAssetItem item) {
    FrameAsset frameAsset = item.getConfigValue(frameConfigType);
    return frameAsset.hasRotation()
        || frameAsset.hasFlip()
        || frameAsset.matchesRatio(transformRatio)
        || frameAsset.hasScale();
  }

  private boolean isAvailableForFrame(FrameAssetItem item) {
    FrameAsset frameAsset = item.getConfigValue(frameConfigType);
    return frameAsset.hasRotation()
        || frameAsset.hasFlip()
        || frameAsset.matchesRatio(transformRatio)
        || frameAsset.hasScale();
  }

  /**
   * Applies the frame of the given item
   */
  @SuppressWarnings("unchecked")
  public void applyFrame(FrameAssetItem item) {
    FrameAsset frameAsset = item.getConfigValue(assetConfig.getConfigMap(FrameAsset.class));
    frameSettings.setFrameAsset(frameAsset);

    // hasFrame is set only in onAttached. While it is false, every pick resets the width to the
    // asset's default; while it is true, picks keep the current width.
    if (!hasFrame) {
      frameSettings.setWidth(frameAsset.getDefaultWidth());
    }
  }

  @Override
  protected Animator createExitAnimator(View viewToAnimate) {
    // Create an exit Animator
    AnimatorSet createExitAnimator = new AnimatorSet();
    createExitAnimator.playTogether(
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 1.0f, 0.0f),
        ObjectAnimator.ofFloat(viewToAnimate, "translationY", 0, listView == null ? 0 : listView.getHeight())
    );
    createExitAnimator.addListener(new VisibilityAnimatorListener(viewToAnimate));
    createExitAnimator.setDuration(300);
    return createExitAnimator;
  }

  @Override
  protected Animator createShowAnimator(View viewToAnimate) {
    AnimatorSet showAnimatorSet = new AnimatorSet();
    showAnimatorSet.playTogether(
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(viewToAnimate, "translationY", listView == null ? 0 : listView.getHeight(), 0f)
    );
    showAnimatorSet.addListener(new VisibilityAnimatorListener(viewToAnimate));
    showAnimatorSet.setDuration(300);
    return showAnimatorSet;
  }

  @Override
  protected int getHistoryLevel() {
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
  @SuppressWarnings("unchecked")
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    listView = (HorizontalListView) view.findViewById(R.id.listViewId);

    TransformSettings transformSettings = getStateHandler().getState(TransformSettings.class);
    transformRatio = transformSettings.getTransformRatio();

    frameItems.setItems(uiConfigFrame.getFrameList());
    // The predicate reads transformRatio, which was refreshed just above.
    frameItems.setFilter(item -> isAvailableForFrame((FrameAssetItem) item));

    DataSourceListAdapter frameAdapter = new DataSourceListAdapter();
    frameAdapter.setDataSource(frameItems);
    // Selects the entry whose id matches the current frame asset.
    frameAdapter.setSelectedItem(frameItems.findItemById(frameSettings.getFrameAsset().getId()));
    frameAdapter.setOnItemClickListener(this);

    if (listView != null) {
      listView.setAdapter(frameAdapter);
    }
    hasFrame = !"imgly_frame_none".equals(frameSettings.getFrameAsset().getId());
  }

  @Override
  protected int onBeforeDetach(View view, boolean canceled) {
    return super.onBeforeDetach(view, canceled);
  }

  @Override
  public void onDetach() {
    // A chosen frame stays active after leaving; only the empty frame is switched off.
    if ("imgly_frame_none".equals(frameSettings.getFrameAsset().getId())) {
      frameSettings.setActive(false);
    }
  }

  @Override
  protected void onDetached() {
  }

  @Override
  public void onItemClick(AdapterItem item) {
    applyFrame((FrameAssetItem) item);
  }

  @SuppressWarnings("unchecked")
  protected void setTransformSettings(TransformSettings transformSettings) {
    this.transformRatio = transformSettings.getTransformRatio();
    // The ratio is read before the new filter is set, so the predicate sees the new value.
    this.frameItems.setFilter(item -> isAvailableForTransform((FrameAssetItem) item));
  }
}
