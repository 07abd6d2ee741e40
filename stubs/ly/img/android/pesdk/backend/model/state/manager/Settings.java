// Stand-in for the photo editor SDK's settings base class (the SDK is not served): written from
// its callers in src/main/java/ly/img. Its values live in one map, so that the history (undo and
// redo, HistoryState) can take and restore snapshots of them, and so that they travel in a Parcel.
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.Feature;

public abstract class Settings<E> extends ImglyState implements Parcelable, Cloneable {
  protected Map<String, Object> values = new LinkedHashMap<>();
  private boolean created = false;

  protected Settings() {
  }

  /** Reads the values that writeToParcel wrote; a null parcel leaves the defaults. */
  protected Settings(Parcel parcel) {
    if (parcel != null) {
      int n = parcel.readInt();
      for (int i = 0; i < n; i++) {
        String key = parcel.readString();
        values.put(key, parcel.readValue(getClass().getClassLoader()));
      }
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(values.size());
    for (Map.Entry<String, Object> e : values.entrySet()) {
      dest.writeString(e.getKey());
      dest.writeValue(e.getValue());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void onAttachedToHandler(StateHandler stateHandler) {
    super.onAttachedToHandler(stateHandler);
    if (!created) {
      created = true;
      onCreate();
      onSettingsReady();
      initializeToolList();
    }
  }

  protected void onCreate() {
  }

  protected void onSettingsReady() {
  }

  protected void initializeToolList() {
  }

  public boolean isHistoryEnabled() {
    return true;
  }

  public boolean isPersistent() {
    return true;
  }

  public boolean isSnapshotAllowed() {
    return true;
  }

  public boolean isFeatureEnabled(Feature feature) {
    return getProduct().hasFeature(feature);
  }

  @SuppressWarnings("unchecked")
  protected <T> T getValue(String key, T defaultValue) {
    if (!values.containsKey(key)) values.put(key, defaultValue);
    return (T) values.get(key);
  }

  /** Sets a value; when it changed, dispatches "ClassName.EVENT" for each event given. */
  protected void setValue(String key, Object value, String... events) {
    Object old = values.get(key);
    values.put(key, value);
    if (old == null ? value != null : !old.equals(value)) {
      for (String event : events) dispatchEvent(event);
    }
  }

  /** The values, for the history. Lists are copied, so that later changes don't reach the copy. */
  public Map<String, Object> createSnapshot() {
    Map<String, Object> copy = new HashMap<>();
    for (Map.Entry<String, Object> e : values.entrySet()) {
      Object v = e.getValue();
      if (v instanceof ArrayList) v = ((ArrayList<?>) v).clone();
      copy.put(e.getKey(), v);
    }
    return copy;
  }

  @SuppressWarnings("unchecked")
  public void restoreSnapshot(Map<String, Object> snapshot) {
    values.keySet().retainAll(snapshot.keySet());
    for (Map.Entry<String, Object> e : snapshot.entrySet()) {
      Object v = e.getValue();
      Object current = values.get(e.getKey());
      if (v instanceof ArrayList && current instanceof ArrayList && current != v) {
        ((ArrayList<Object>) current).clear();
        ((ArrayList<Object>) current).addAll((ArrayList<Object>) v);
      } else {
        values.put(e.getKey(), v instanceof ArrayList ? ((ArrayList<?>) v).clone() : v);
      }
    }
    onHistoryRestored();
  }

  /** Called after undo or redo restored the values: dispatches the settings' change events. */
  protected void onHistoryRestored() {
  }

  /** A copy of these settings that is not attached to a handler. */
  public Settings<?> createDump() {
    Settings<?> copy = (Settings<?>) clone();
    copy.values = new LinkedHashMap<>(createSnapshot());
    return copy;
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
