// Stand-in for the photo editor SDK's text config (the SDK is not served): a text layer's text,
// font, alignment and colours. Written from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextConfig {
  private String text;
  private FontAsset font;
  private Paint.Align align;
  private final ColorConfig textColor;
  private final ColorConfig backgroundColor;

  public TextConfig(String text, FontAsset font, Paint.Align align, int textColor, int backgroundColor) {
    this.text = text;
    this.font = font;
    this.align = align;
    this.textColor = new ColorConfig(textColor);
    this.backgroundColor = new ColorConfig(backgroundColor);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public FontAsset getFont() {
    return font;
  }

  public void setFont(FontAsset font) {
    this.font = font;
  }

  public Typeface getTypeface() {
    return font != null ? font.getTypeface() : Typeface.DEFAULT;
  }

  public void loadFont() {
    getTypeface();
  }

  public Paint.Align getTextAlign() {
    return align;
  }

  public void setTextAlign(Paint.Align align) {
    this.align = align;
  }

  public int getTextColor() {
    return textColor.getColorValue();
  }

  public ColorConfig getTextColorConfig() {
    return textColor;
  }

  public int getBackgroundColor() {
    return backgroundColor.getColorValue();
  }

  public ColorConfig getBackgroundColorConfig() {
    return backgroundColor;
  }
}
