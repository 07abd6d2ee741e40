// Stand-in for the photo editor SDK's text layer settings (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state.layer;

import android.graphics.Paint;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.TextConfig;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public class TextLayerSettings extends AbsLayerSettings {
  public TextLayerSettings(TextConfig config) {
    super();
    setValue("config", config);
  }

  protected TextLayerSettings(Parcel parcel) {
    super(parcel);
  }

  public TextConfig getConfig() {
    return getValue("config", new TextConfig("", new FontAsset("imgly_font_open_sans_bold"), Paint.Align.CENTER, 0xFFFFFFFF, 0));
  }

  public void setConfig(TextConfig config) {
    setValue("config", config, "CONFIG");
  }

  public ColorConfig getTextColor() {
    return getConfig().getTextColorConfig();
  }

  public ColorConfig backgroundColorOption() {
    return getConfig().getBackgroundColorConfig();
  }

  public void notifyTextChanged() {
    dispatchEvent("CONFIG");
  }

  public void notifyBackgroundColorChanged() {
    dispatchEvent("CONFIG");
  }

  public float getFontSize() {
    return getValue("fontSize", -1f);
  }

  public void setFontSize(float size) {
    setValue("fontSize", size, "POSITION");
  }

  @Override
  public String layerToolId() {
    return "imgly_tool_text_options";
  }
}
