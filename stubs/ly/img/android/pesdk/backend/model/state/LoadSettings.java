// Stand-in for the photo editor SDK's load settings: the source the editor opens (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public class LoadSettings extends ImglySettings {
  public LoadSettings() {
    super(null);
  }

  protected LoadSettings(Parcel parcel) {
    super(parcel);
  }

  public Uri getSource() {
    return getValue("source", (Uri) null);
  }

  public void setSource(Uri uri) {
    setValue("source", uri, "SOURCE");
  }

  public void setSourceUri(Uri uri) {
    setSource(uri);
  }

  public Uri getSourceUri() {
    return getSource();
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }
}
