// Stand-in for the photo editor SDK's font asset (the SDK is not served): a font under an id, read
// from the app's assets, or the default typeface where the app ships none. Written from its
// callers in src/main/java/ly/img, which also name it in other packages.
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Typeface;
import android.os.Parcel;

import ly.img.android.PESDK;

public class FontAsset extends AbstractAsset {
  private final String fontPath;
  private final String name;
  private transient Typeface typeface;

  public FontAsset(String id) {
    this(id, null);
  }

  public FontAsset(String id, String fontPath) {
    super(id);
    this.fontPath = fontPath;
    this.name = id;
  }

  protected FontAsset(Parcel in) {
    super(in);
    fontPath = in.readString();
    name = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(fontPath);
    dest.writeString(name);
  }

  public String getName() {
    return name;
  }

  public Typeface getTypeface() {
    if (typeface == null) {
      try {
        typeface = fontPath == null ? Typeface.DEFAULT : Typeface.createFromAsset(PESDK.getContext().getAssets(), fontPath);
      } catch (RuntimeException e) {
        typeface = Typeface.DEFAULT;
      }
    }
    return typeface;
  }

  public static final Creator<FontAsset> CREATOR = new Creator<FontAsset>() {
    @Override
    public FontAsset createFromParcel(Parcel source) {
      return new FontAsset(source);
    }

    @Override
    public FontAsset[] newArray(int size) {
      return new FontAsset[size];
    }
  };
}
