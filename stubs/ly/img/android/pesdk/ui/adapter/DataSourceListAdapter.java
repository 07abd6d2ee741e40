// Stand-in for the photo editor SDK's list adapter (the SDK is not served): written from its
// callers in src/main/java/ly/img. A RecyclerView adapter over a list of AdapterItems: each item
// names its layout and its view holder class; the adapter keeps one selected item.
package ly.img.android.pesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class DataSourceListAdapter extends RecyclerView.Adapter<DataSourceListAdapter.ItemHolder> {
  public interface OnItemClickListener {
    void onItemClick(AdapterItem item);
  }

  /** The view holder base: binds an item to its view and reports clicks and selection. */
  public abstract static class ItemHolder extends RecyclerView.ViewHolder {
    protected final StateHandler stateHandler;
    protected final float uiDensity;
    protected boolean isAttached;
    protected boolean receiveTouches;
    DataSourceListAdapter adapter;

    public ItemHolder(View itemView) {
      super(itemView);
      StateHandler found;
      try {
        found = StateHandler.findFromContext(itemView.getContext());
      } catch (StateHandler.NotFoundException e) {
        found = null;
      }
      stateHandler = found;
      uiDensity = itemView.getResources().getDisplayMetrics().density;
    }

    public StateHandler getStateHandler() {
      return stateHandler;
    }

    protected abstract void bindData(Object itemData);

    protected void bindData(Object itemData, Object asyncData) {
    }

    protected Object createAsyncData(Object itemData) {
      return null;
    }

    public abstract void setSelectedState(boolean selected);

    protected void dispatchSelection() {
      if (adapter != null) adapter.selectPosition(getAdapterPosition());
    }

    protected void dispatchOnItemClick() {
      if (adapter != null) adapter.dispatchClick(getAdapterPosition());
    }

    protected void dispatchInvalidate() {
      if (adapter != null) adapter.notifyItemChanged(getAdapterPosition());
    }
  }

  private final List<AdapterItem> data = new ArrayList<>();
  private final List<Object[]> viewTypes = new ArrayList<>();
  private AdapterItem selected;
  private OnItemClickListener onItemClickListener;
  private Function1<? super AdapterItem, Unit> onItemClick;
  private final DataSourceArrayList.ChangeListener listListener = new DataSourceArrayList.ChangeListener() {
    private void changed(List<?> list) {
      copy(list);
    }

    @Override public void onItemsAdded(List<?> d, int i) { changed(d); }
    @Override public void onItemsChanged(List<?> d, int i) { changed(d); }
    @Override public void onItemsRangeAdded(List<?> d, int i, int c) { changed(d); }
    @Override public void onItemsRemoved(List<?> d, int i) { changed(d); }
    @Override public void onItemsMoved(List<?> d, int i) { changed(d); }
    @Override public void onItemsSet(List<?> d) { changed(d); }
    @Override public void onItemsRangeRemoved(List<?> d, int i, int c) { changed(d); }
    @Override public void onItemsRangeChanged(List<?> d, int i, int c) { changed(d); }
  };
  private DataSourceArrayList<?> observed;

  private void copy(List<?> list) {
    data.clear();
    if (list != null) {
      for (Object o : list) if (o instanceof AdapterItem) data.add((AdapterItem) o);
    }
    notifyDataSetChanged();
  }

  public void setData(List<?> list) {
    if (observed != null) observed.removeListener(listListener);
    observed = list instanceof DataSourceArrayList ? (DataSourceArrayList<?>) list : null;
    if (observed != null) observed.addListener(listListener);
    copy(list);
  }

  public void setDataSource(List<?> list) {
    setData(list);
  }

  public void setDataSource(List<?> list, boolean observe) {
    setData(list);
  }

  public void setList(List<?> list) {
    setData(list);
  }

  public List<AdapterItem> getData() {
    return Collections.unmodifiableList(data);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  public Function1<? super AdapterItem, Unit> getOnItemClick() {
    return onItemClick;
  }

  public void setOnItemClick(Function1<? super AdapterItem, Unit> onItemClick) {
    this.onItemClick = onItemClick;
  }

  public void setSelection(AdapterItem item) {
    AdapterItem old = selected;
    selected = item;
    if (old != null && data.indexOf(old) >= 0) notifyItemChanged(data.indexOf(old));
    if (item != null && data.indexOf(item) >= 0) notifyItemChanged(data.indexOf(item));
  }

  public void setSelectedItem(AdapterItem item) {
    setSelection(item);
  }

  public void setItems(AdapterItem item) {
    setSelection(item);
  }

  public AdapterItem getSelection() {
    return selected;
  }

  public int getSelectedIndex() {
    return data.indexOf(selected);
  }

  public int getSelectedPosition() {
    return getSelectedIndex();
  }

  public int getPosition(AdapterItem item) {
    return data.indexOf(item);
  }

  public int getIndex(AdapterItem item) {
    return data.indexOf(item);
  }

  public AdapterItem getEntityAt(int index) {
    return index >= 0 && index < data.size() ? data.get(index) : null;
  }

  public void refreshItem(AdapterItem item) {
    invalidateItem(item);
  }

  public void invalidateItem(AdapterItem item) {
    int i = data.indexOf(item);
    if (i >= 0) notifyItemChanged(i);
  }

  public void notifyItemChanged(AdapterItem item) {
    invalidateItem(item);
  }

  void selectPosition(int position) {
    AdapterItem item = getEntityAt(position);
    if (item != null && item.isSelectable()) setSelection(item);
  }

  void dispatchClick(int position) {
    AdapterItem item = getEntityAt(position);
    if (item == null) return;
    if (onItemClickListener != null) onItemClickListener.onItemClick(item);
    if (onItemClick != null) onItemClick.invoke(item);
  }

  /** Clicks the item at that position, as a tap on its view does. */
  public void performItemClick(int position) {
    selectPosition(position);
    dispatchClick(position);
  }

  @Override
  public int getItemViewType(int position) {
    AdapterItem item = data.get(position);
    for (int i = 0; i < viewTypes.size(); i++) {
      Object[] t = viewTypes.get(i);
      if ((Integer) t[0] == item.getLayout() && t[1] == item.getViewHolderClass()) return i;
    }
    viewTypes.add(new Object[]{item.getLayout(), item.getViewHolderClass()});
    return viewTypes.size() - 1;
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Object[] t = viewTypes.get(viewType);
    Context context = parent.getContext();
    View view = LayoutInflater.from(context).inflate((Integer) t[0], parent, false);
    try {
      ItemHolder holder = (ItemHolder) ((Class<?>) t[1]).getConstructor(View.class).newInstance(view);
      holder.adapter = this;
      return holder;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Can't make the view holder " + t[1], e);
    }
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position) {
    AdapterItem item = data.get(position);
    holder.adapter = this;
    holder.bindData(item);
    Object async = holder.createAsyncData(item);
    if (async != null) holder.bindData(item, async);
    holder.setSelectedState(item == selected);
    if (item instanceof ly.img.android.pesdk.ui.panels.item.PanelItem) {
      ((ly.img.android.pesdk.ui.panels.item.PanelItem) item).onBind(holder.itemView);
    }
  }

  @Override
  public void onViewAttachedToWindow(ItemHolder holder) {
    holder.isAttached = true;
  }

  @Override
  public void onViewDetachedFromWindow(ItemHolder holder) {
    holder.isAttached = false;
  }

  @Override
  public int getItemCount() {
    return data.size();
  }
}
