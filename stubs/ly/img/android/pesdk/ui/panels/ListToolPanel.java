// Part of the stand-in for the photo editor SDK's missing tool panels (the SDK is not served): a
// panel that shows a list of items and reacts to a click on one. The stand-in panels below use it.
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.bellazo.android.R;

import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

public abstract class ListToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener {
  protected DataSourceListAdapter adapter;
  protected HorizontalListView listView;

  public ListToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  protected abstract List<?> createItems();

  protected AdapterItem selectedItem() {
    return null;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_list;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    listView = view.findViewById(R.id.listViewId);
    adapter = new DataSourceListAdapter();
    adapter.setData(createItems());
    adapter.setSelection(selectedItem());
    adapter.setOnItemClickListener(this);
    listView.setAdapter(adapter);
  }

  public DataSourceListAdapter getAdapter() {
    return adapter;
  }

  protected UiStateMenu menu() {
    return getStateHandler().getStateModel(UiStateMenu.class);
  }

  @Override
  protected Animator createShowAnimator(View view) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    set.addListener(new VisibilityAnimatorListener(view));
    return set;
  }

  @Override
  protected Animator createExitAnimator(View view) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    set.addListener(new VisibilityAnimatorListener(view));
    return set;
  }

  @Override
  protected void onDetached() {
  }
}
