// Stand-in for the photo editor SDK's asset map (the SDK is not served): the assets of one kind by
// id. Written from its callers in src/main/java/ly/img, which also name it AssetList. An id that
// was never registered gets an asset of its kind made with that id (the stand-in's asset packs).
package ly.img.android.pesdk.utils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

public class ConfigMap<T extends AbstractAsset> {
  private final Class<T> type;
  private final Map<String, T> assets = new LinkedHashMap<>();

  public ConfigMap(Class<T> type) {
    this.type = type;
  }

  public Class<T> getType() {
    return type;
  }

  public synchronized T get(String id) {
    if (id == null) return null;
    T asset = assets.get(id);
    if (asset == null) {
      try {
        Constructor<T> c = type.getConstructor(String.class);
        asset = c.newInstance(id);
        assets.put(id, asset);
      } catch (ReflectiveOperationException e) {
        return null;
      }
    }
    return asset;
  }

  public synchronized boolean add(T asset) {
    assets.put(asset.getId(), asset);
    return true;
  }

  public synchronized void addAll(List<? extends T> list) {
    for (T a : list) add(a);
  }

  public synchronized List<T> getAll() {
    return new ArrayList<>(assets.values());
  }
}
