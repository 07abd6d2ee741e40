// Stand-in for the photo editor SDK's image source (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen. An image given as a resource,
// a Uri (file or content) or a video's first frame, decoded with android.graphics.
package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.ImageSize;

public class ImageSource implements Parcelable {
  private final int resourceId;
  private final Uri uri;
  private final VideoSource videoSource;
  private Context context;
  private ImageSize size;

  private ImageSource(int resourceId, Uri uri, VideoSource videoSource) {
    this.resourceId = resourceId;
    this.uri = uri;
    this.videoSource = videoSource;
  }

  public static ImageSource create(int resourceId) {
    return new ImageSource(resourceId, null, null);
  }

  public static ImageSource create(Uri uri) {
    return new ImageSource(0, uri, null);
  }

  public static ImageSource create(VideoSource videoSource) {
    return new ImageSource(0, null, videoSource);
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  private Context context() {
    return context != null ? context : PESDK.getContext();
  }

  public int getResourceId() {
    return resourceId;
  }

  public boolean hasResourceId() {
    return resourceId != 0;
  }

  public Uri getUri() {
    return uri;
  }

  public boolean isStaticImage() {
    return getImageFormat() != ImageFileFormat.GIF;
  }

  public boolean isStateful() {
    return false;
  }

  public int getVariantCount() {
    return 1;
  }

  private InputStream open() throws java.io.IOException {
    if (uri == null) return null;
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
      return new java.io.FileInputStream(uri.getPath());
    }
    return context().getContentResolver().openInputStream(uri);
  }

  public ImageFileFormat getImageFormat() {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    decode(o);
    if (o.outMimeType == null) return hasResourceId() ? ImageFileFormat.PNG : ImageFileFormat.UNSUPPORTED;
    switch (o.outMimeType) {
      case "image/gif":
        return ImageFileFormat.GIF;
      case "image/png":
        return ImageFileFormat.PNG;
      case "image/webp":
        return ImageFileFormat.WEBP;
      default:
        return ImageFileFormat.JPEG;
    }
  }

  public boolean isSupportedImage() {
    return getImageFormat() != ImageFileFormat.UNSUPPORTED;
  }

  private Bitmap decode(BitmapFactory.Options o) {
    try {
      if (resourceId != 0) {
        Resources res = context().getResources();
        return BitmapFactory.decodeResource(res, resourceId, o);
      }
      // A video source gives no bitmap here, while the SDK decodes a frame from the video.
      if (videoSource != null) return null;
      try (InputStream in = open()) {
        return in == null ? null : BitmapFactory.decodeStream(in, null, o);
      }
    } catch (Exception e) {
      return null;
    }
  }

  public ImageSize getSize() {
    if (size == null) {
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inJustDecodeBounds = true;
      decode(o);
      size = new ImageSize(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
    }
    return size;
  }

  public Bitmap getBitmap() {
    return decode(new BitmapFactory.Options());
  }

  public Bitmap getBitmap(int width, int height, boolean fit) {
    Bitmap b = getBitmap();
    if (b == null || width <= 0 || height <= 0) return b;
    return Bitmap.createScaledBitmap(b, width, height, true);
  }

  /**
   * The drawable state is ignored here, while the SDK uses it to choose the image of a stateful
   * source.
   */
  public Bitmap getBitmap(int width, int height, boolean fit, int[] drawableState) {
    return getBitmap(width, height, fit);
  }

  /** The part of the image given in relative coordinates, drawn into the target size. */
  public Bitmap getBitmap(RectF relativeRegion, RectF target) {
    Bitmap b = getBitmap();
    if (b == null) return null;
    Bitmap out = Bitmap.createBitmap(Math.max(Math.round(target.width()), 1), Math.max(Math.round(target.height()), 1), Bitmap.Config.ARGB_8888);
    Rect src = new Rect(Math.round(relativeRegion.left * b.getWidth()), Math.round(relativeRegion.top * b.getHeight()),
        Math.round(relativeRegion.right * b.getWidth()), Math.round(relativeRegion.bottom * b.getHeight()));
    new Canvas(out).drawBitmap(b, src, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
    return out;
  }

  /** The encoded image, as a stream. */
  public InputStream getRawStream() throws java.io.IOException {
    if (resourceId != 0) return context().getResources().openRawResource(resourceId);
    return open();
  }

  public Drawable getDrawable() {
    Bitmap b = getBitmap();
    return b == null ? null : new BitmapDrawable(context().getResources(), b);
  }

  /**
   * The size is ignored, and the result has at most one state, the plain image; with no decodable
   * image it has none.
   */
  public Drawable createStateListDrawable(ImageSize size) {
    StateListDrawable d = new StateListDrawable();
    Drawable plain = getDrawable();
    if (plain != null) d.addState(new int[0], plain);
    return d;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ImageSource)) return false;
    ImageSource other = (ImageSource) o;
    return resourceId == other.resourceId && (uri == null ? other.uri == null : uri.equals(other.uri))
        && videoSource == other.videoSource;
  }

  @Override
  public int hashCode() {
    return resourceId * 31 + (uri != null ? uri.hashCode() : 0);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resourceId);
    dest.writeParcelable(uri, flags);
    dest.writeParcelable(videoSource, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected ImageSource(Parcel in) {
    resourceId = in.readInt();
    uri = in.readParcelable(Uri.class.getClassLoader());
    videoSource = in.readParcelable(VideoSource.class.getClassLoader());
  }

  public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
    @Override
    public ImageSource createFromParcel(Parcel source) {
      return new ImageSource(source);
    }

    @Override
    public ImageSource[] newArray(int size) {
      return new ImageSource[size];
    }
  };
}
