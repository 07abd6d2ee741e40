// Stand-in for the photo editor SDK's asset config listener (the SDK is not served): written from
// backend/frame/IMGLYEvents.
package ly.img.android.pesdk.backend.model.config;

public interface AssetConfigListener {
  String CALLBACK = "AssetConfig.ASSET_CHANGED";

  void onAssetsChanged();
}
