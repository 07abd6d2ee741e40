// Stand-in for the photo editor SDK's crop aspect option (the SDK is not served): an aspect ratio
// under an id ("imgly_crop_free" has none). Written from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

public class NamedOption extends AbstractAsset {
  public boolean isCircleCrop = false;
  private final int aspectWidth;
  private final int aspectHeight;

  /** The stand-in's crop aspects: "imgly_crop_free" and "imgly_crop_<w>_<h>". */
  public NamedOption(String id) {
    this(id, parse(id, 1), parse(id, 2));
  }

  private static int parse(String id, int group) {
    if ("imgly_crop_free".equals(id)) return -1;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("imgly_crop_(\\d+)_(\\d+)").matcher(id);
    if (!m.matches()) throw new IllegalArgumentException("No crop aspect " + id);
    return Integer.parseInt(m.group(group));
  }

  public NamedOption(String id, int aspectWidth, int aspectHeight) {
    super(id);
    this.aspectWidth = aspectWidth;
    this.aspectHeight = aspectHeight;
  }

  public int getAspectWidth() {
    return aspectWidth;
  }

  public int getAspectHeight() {
    return aspectHeight;
  }

  public boolean isFreeCrop() {
    return aspectWidth <= 0 || aspectHeight <= 0;
  }

  /** Width over height, or -1 for a free crop. */
  public float getAspect() {
    return isFreeCrop() ? -1f : aspectWidth / (float) aspectHeight;
  }
}
