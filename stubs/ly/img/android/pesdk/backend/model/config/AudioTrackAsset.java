// Stand-in for the photo editor SDK's audio track asset (the SDK is not served): written from the
// audio panels in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import android.net.Uri;

public class AudioTrackAsset extends AbstractAsset {
  private final Uri uri;
  private final String title;
  private final String artist;

  public AudioTrackAsset(String id, Uri uri, String title, String artist) {
    super(id);
    this.uri = uri;
    this.title = title;
    this.artist = artist;
  }

  public Uri getUri() {
    return uri;
  }

  public String fetchTitle() {
    return title;
  }

  public String fetchArtist() {
    return artist;
  }
}
