// Stand-in for the photo editor SDK's text design asset (the SDK is not served): a layout style of
// a text design layer, under an id (with an optional "_v<n>" version). Written from its callers in
// src/main/java/ly/img.
package ly.img.android.pesdk.backend.text_design.type;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;

public class TextDesign extends AbstractAsset {
  public TextDesign(String id) {
    super(id);
  }

  public String getIdWithoutVersion() {
    return id.replaceAll("_v\\d+$", "");
  }
}
