// Stand-in for the photo editor SDK's layer list: the layers on the image and the selected one (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public class LayerListSettings extends ImglySettings {
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  public LayerListSettings() {
    super(null);
  }

  protected LayerListSettings(Parcel parcel) {
    super(parcel);
  }

  public ArrayList<AbsLayerSettings> getLayerSettingsList() {
    return getValue("layers", new ArrayList<AbsLayerSettings>());
  }

  public AbsLayerSettings getSelected() {
    return getValue("selected", (AbsLayerSettings) null);
  }

  public AbsLayerSettings selectedLayer() {
    return getSelected();
  }

  public AbsLayerSettings getCurrentLayerSetting() {
    return getSelected();
  }

  public void setSelected(AbsLayerSettings layer) {
    AbsLayerSettings old = getSelected();
    if (old != null && old != layer) old.setInEditMode(false);
    setValue("selected", layer, "SELECTED_LAYER");
    if (layer != null) layer.setInEditMode(true);
  }

  public String getSelectedLayerId() {
    AbsLayerSettings s = getSelected();
    return s == null ? null : String.valueOf(System.identityHashCode(s));
  }

  public boolean isLayerHidden(String id) {
    return false;
  }

  public void addLayer(AbsLayerSettings layer) {
    getLayerSettingsList().add(layer);
    dispatch("LayerListSettings.LAYER_LIST");
  }

  public void addAndSelectLayer(AbsLayerSettings layer) {
    addLayer(layer);
    setSelected(layer);
  }

  public void removeLayer(AbsLayerSettings layer) {
    getLayerSettingsList().remove(layer);
    if (getSelected() == layer) setSelected(null);
    dispatch("LayerListSettings.LAYER_LIST");
  }

  public boolean isLayerOnTop(AbsLayerSettings layer) {
    List<AbsLayerSettings> list = getLayerSettingsList();
    return !list.isEmpty() && list.get(list.size() - 1) == layer;
  }

  public void bringLayerToFront(AbsLayerSettings layer) {
    List<AbsLayerSettings> list = getLayerSettingsList();
    if (list.remove(layer)) list.add(layer);
    dispatch("LayerListSettings.LAYER_LIST");
  }

  /** The watermark over the image; the stand-in has none. */
  public static final class WatermarkSettings {
    public boolean isEnabled() {
      return false;
    }
  }

  private final WatermarkSettings watermark = new WatermarkSettings();

  public WatermarkSettings watermarkSettings() {
    return watermark;
  }

  public void acquireReadLock() {
    lock.readLock().lock();
  }

  public void releaseReadLock() {
    lock.readLock().unlock();
  }

  /** The list and each layer's own values, so that undo brings back both. */
  @Override
  public Map<String, Object> createSnapshot() {
    Map<String, Object> snapshot = super.createSnapshot();
    Map<AbsLayerSettings, Map<String, Object>> layers = new HashMap<>();
    for (AbsLayerSettings l : getLayerSettingsList()) layers.put(l, l.createSnapshot());
    snapshot.put("layerValues", layers);
    return snapshot;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void restoreSnapshot(Map<String, Object> snapshot) {
    Map<String, Object> copy = new HashMap<>(snapshot);
    Map<AbsLayerSettings, Map<String, Object>> layers = (Map<AbsLayerSettings, Map<String, Object>>) copy.remove("layerValues");
    super.restoreSnapshot(copy);
    if (layers != null) {
      for (Map.Entry<AbsLayerSettings, Map<String, Object>> e : layers.entrySet()) e.getKey().restoreSnapshot(e.getValue());
    }
    values.remove("layerValues");
  }

  @Override
  protected void onHistoryRestored() {
    dispatch("LayerListSettings.LAYER_LIST");
    dispatch("LayerListSettings.SELECTED_LAYER");
  }
}
