// Stand-in for the photo editor SDK's font config (the SDK is not served): the font an item shows
// its sample in. Written from the font view holders in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Typeface;

public class FontConfig extends FontAsset {
  public static final String sampleText = "Abc";

  public FontConfig(String id) {
    super(id);
  }

  public boolean hasTypeface() {
    return getTypeface() != null;
  }
}
