// Stand-in for the photo editor SDK's observable list (the SDK is not served): an ArrayList that
// tells its listeners (list adapters, configs) when items change. Written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataSourceArrayList<T> extends ArrayList<T> implements Parcelable {
  public interface ChangeListener {
    void onItemsAdded(List<?> data, int index);

    void onItemsChanged(List<?> data, int index);

    void onItemsRangeAdded(List<?> data, int index, int count);

    void onItemsRemoved(List<?> data, int index);

    void onItemsMoved(List<?> data, int index);

    void onItemsSet(List<?> data);

    void onItemsRangeRemoved(List<?> data, int index, int count);

    void onItemsRangeChanged(List<?> data, int index, int count);
  }

  private final transient List<ChangeListener> listeners = new ArrayList<>();

  public DataSourceArrayList() {
  }

  public DataSourceArrayList(Collection<? extends T> items) {
    super(items);
  }

  public void addListener(ChangeListener listener) {
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  public void removeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  protected void notifySet() {
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsSet(this);
  }

  /** Replaces all items. */
  @SuppressWarnings("unchecked")
  public void setItems(List<?> items) {
    super.clear();
    if (items != null) super.addAll((Collection<? extends T>) items);
    notifySet();
  }

  public void setList(List<?> items) {
    setItems(items);
  }

  public void setAll(List<?> items) {
    setItems(items);
  }

  public void addItem(T item) {
    add(item);
  }

  @Override
  public boolean add(T t) {
    boolean r = super.add(t);
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsAdded(this, size() - 1);
    return r;
  }

  @Override
  public void add(int index, T element) {
    super.add(index, element);
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsAdded(this, index);
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    int index = size();
    boolean r = super.addAll(c);
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsRangeAdded(this, index, c.size());
    return r;
  }

  @Override
  public T set(int index, T element) {
    T old = super.set(index, element);
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsChanged(this, index);
    return old;
  }

  @Override
  public T remove(int index) {
    T old = super.remove(index);
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsRemoved(this, index);
    return old;
  }

  @Override
  public boolean remove(Object o) {
    int index = indexOf(o);
    if (index < 0) return false;
    remove(index);
    return true;
  }

  @Override
  public void clear() {
    int count = size();
    super.clear();
    for (ChangeListener l : new ArrayList<>(listeners)) l.onItemsRangeRemoved(this, 0, count);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  protected DataSourceArrayList(Parcel in) {
    in.readList(this, getClass().getClassLoader());
  }

  public static final Creator<DataSourceArrayList> CREATOR = new Creator<DataSourceArrayList>() {
    @Override
    public DataSourceArrayList createFromParcel(Parcel source) {
      return new DataSourceArrayList(source);
    }

    @Override
    public DataSourceArrayList[] newArray(int size) {
      return new DataSourceArrayList[size];
    }
  };
}
