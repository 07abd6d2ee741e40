// Stand-in for the photo editor SDK's settings list (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen. It holds the settings the caller
// configures before the editor starts, travels in the start intent (Parcelable) and seeds the
// editor's StateHandler.
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

public class SettingsList implements Parcelable {
  private final IMGLYProduct product;
  private final Map<Class<?>, Settings<?>> settings = new LinkedHashMap<>();

  public SettingsList() {
    this(IMGLYProduct.PESDK);
  }

  public SettingsList(IMGLYProduct product) {
    this.product = product;
  }

  public IMGLYProduct getProduct() {
    return product;
  }

  /** The settings of that class, made on first use. */
  @SuppressWarnings("unchecked")
  public synchronized <T> T getSettingsModel(Class<T> type) {
    Settings<?> s = settings.get(type);
    if (s == null) {
      s = (Settings<?>) newInstance(type);
      settings.put(type, s);
    }
    return (T) s;
  }

  public AssetConfig getConfig() {
    return getSettingsModel(AssetConfig.class);
  }

  synchronized void putSettings(Settings<?> s) {
    settings.put(s.getClass(), s);
  }

  /** Hands a configured settings object to a StateHandler (null when the caller set none). */
  synchronized ImglyState takeSettings(Class<?> type) {
    return settings.get(type);
  }

  /** A new instance through the constructor that takes the arguments (a Parcel-taking one gets null). */
  @SuppressWarnings("unchecked")
  static <T> T newInstance(Class<T> type, Object... args) {
    try {
      for (Constructor<?> c : type.getDeclaredConstructors()) {
        Class<?>[] p = c.getParameterTypes();
        if (p.length != args.length) continue;
        boolean fits = true;
        for (int i = 0; i < p.length; i++) {
          if (args[i] != null && !box(p[i]).isInstance(args[i])) fits = false;
        }
        if (fits) {
          c.setAccessible(true);
          return (T) c.newInstance(args);
        }
      }
      if (args.length == 0) {
        Constructor<T> c = type.getDeclaredConstructor(Parcel.class);
        c.setAccessible(true);
        return c.newInstance((Parcel) null);
      }
      throw new IllegalArgumentException("No constructor of " + type + " takes these arguments");
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Can't make " + type, e);
    }
  }

  private static Class<?> box(Class<?> c) {
    if (!c.isPrimitive()) return c;
    if (c == int.class) return Integer.class;
    if (c == long.class) return Long.class;
    if (c == float.class) return Float.class;
    if (c == boolean.class) return Boolean.class;
    if (c == double.class) return Double.class;
    return c;
  }

  @Override
  public synchronized void writeToParcel(Parcel dest, int flags) {
    dest.writeString(product.name());
    dest.writeInt(settings.size());
    for (Settings<?> s : settings.values()) {
      dest.writeString(s.getClass().getName());
      s.writeToParcel(dest, flags);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected SettingsList(Parcel in) {
    product = IMGLYProduct.valueOf(in.readString());
    int n = in.readInt();
    for (int i = 0; i < n; i++) {
      try {
        Class<?> type = Class.forName(in.readString(), true, SettingsList.class.getClassLoader());
        Constructor<?> c = type.getDeclaredConstructor(Parcel.class);
        c.setAccessible(true);
        settings.put(type, (Settings<?>) c.newInstance(in));
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
    @Override
    public SettingsList createFromParcel(Parcel source) {
      return new SettingsList(source);
    }

    @Override
    public SettingsList[] newArray(int size) {
      return new SettingsList[size];
    }
  };
}
