// Stand-in for the photo editor SDK's colour panel base (the SDK is not served): written from the
// colour panels in src/main/java/ly/img (ColorOption*ToolPanel, TextDesignColorToolPanel). It lists
// the panel's colours; choosing one sets it, and saves a step of the history.
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.bellazo.android.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.VisibilityAnimatorListener;

public abstract class ColorOptionToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener {
  private DataSourceListAdapter adapter;

  public ColorOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
  }

  protected abstract ArrayList<?> getColorList();

  protected abstract int getColor();

  protected abstract void setColor(int color);

  @Override
  protected int getLayoutResource() {
    return R.layout.imgly_panel_tool_color;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    HorizontalListView list = view.findViewById(R.id.listViewId);
    adapter = new DataSourceListAdapter();
    adapter.setData(getColorList());
    for (Object c : getColorList()) {
      if (c instanceof ColorItem && ((ColorItem) c).getColor().getColorValue() == getColor()) adapter.setSelection((ColorItem) c);
    }
    adapter.setOnItemClickListener(this);
    list.setAdapter(adapter);
  }

  @Override
  public void onItemClick(AdapterItem item) {
    setColor(((ColorItem) item).getColor().getColorValue());
    saveLocalState();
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
