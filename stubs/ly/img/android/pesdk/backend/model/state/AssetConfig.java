// Stand-in for the photo editor SDK's asset config (the SDK is not served): the assets (frames,
// overlays, fonts, stickers, filters, crop aspects ...) by kind and id. Written from its callers in
// src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.ConfigMap;

public class AssetConfig extends ImglySettings {
  private final Map<Class<?>, ConfigMap<?>> maps = new HashMap<>();

  public AssetConfig() {
    super(null);
  }

  protected AssetConfig(Parcel parcel) {
    super(parcel);
  }

  @SuppressWarnings("unchecked")
  public synchronized <T extends AbstractAsset> ConfigMap<T> getConfigMap(Class<T> type) {
    ConfigMap<T> map = (ConfigMap<T>) maps.get(type);
    if (map == null) {
      map = new ConfigMap<>(type);
      maps.put(type, map);
    }
    return map;
  }

  public <T extends AbstractAsset> ConfigMap<T> getAssetMap(Class<T> type) {
    return getConfigMap(type);
  }

  public <T extends AbstractAsset> ConfigMap<T> getAsset(Class<T> type) {
    return getConfigMap(type);
  }

  public <T extends AbstractAsset> ConfigMap<T> getConfigKey(Class<T> type) {
    return getConfigMap(type);
  }

  public <T extends AbstractAsset> ConfigMap<T> getAssetList(Class<T> type) {
    return getConfigMap(type);
  }

  public <T extends AbstractAsset> T getAssetById(Class<T> type, String id) {
    return getConfigMap(type).get(id);
  }

  /** Registers assets under their own kind. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void addAsset(boolean replace, AbstractAsset... assets) {
    for (AbstractAsset a : assets) {
      ConfigMap map = getConfigMap(a.getConfigType());
      map.add(a);
    }
    dispatch("AssetConfig.ASSET_CHANGED");
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }
}
