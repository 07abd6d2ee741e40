// Stand-in for the photo editor SDK's text design layer settings (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state.layer;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.text_design.type.TextDesign;

public class TextDesignLayerSettings extends AbsLayerSettings {
  public TextDesignLayerSettings(FontAsset font) {
    super();
    setValue("design", new TextDesign(font != null ? font.getId() : "imgly_text_design_blocks"));
  }

  public TextDesignLayerSettings() {
    this((FontAsset) null);
  }

  protected TextDesignLayerSettings(Parcel parcel) {
    super(parcel);
  }

  public String getText() {
    return getValue("text", "");
  }

  public void setText(String text) {
    setValue("text", text, "CONFIG");
  }

  public int getColorId() {
    return getValue("colorId", 0);
  }

  public void setColorId(int id) {
    setValue("colorId", id, "CONFIG");
  }

  public int getColor() {
    return getValue("color", 0xFFFFFFFF);
  }

  public void setColor(int color) {
    setValue("color", color, "CONFIG");
  }

  public TextDesign getTextDesign() {
    return getValue("design", (TextDesign) null);
  }

  public void setTextDesign(TextDesign design) {
    setValue("design", design, "CONFIG");
  }

  public void setTextDesign(AbstractAsset asset) {
    setTextDesign(new TextDesign(asset.getId()));
  }

  public void setSeed(long seed) {
    setValue("seed", seed, "CONFIG");
  }

  public boolean isFlagEnabled() {
    return getValue("flag", false);
  }

  public void setFlagEnabled(boolean enabled) {
    setValue("flag", enabled, "CONFIG");
  }

  @Override
  public String layerToolId() {
    return "imgly_tool_text_design_options";
  }
}
