// Stand-in for the photo editor SDK's source answer (the SDK is not served; the GL renderer is not
// rebuilt): written from RoxOperation: the texture or bitmap that an operation hands on.
package ly.img.android.pesdk.backend.operator.rox.models;

import android.graphics.Bitmap;

import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.chunk.Recyclable;
import ly.img.android.pesdk.utils.BitmapConstants;

public class SourceResult implements Recyclable {
  public enum Type { None, Bitmap, GlTexture }

  private GlTexture texture;
  private Bitmap bitmap;
  private boolean complete = true;

  public Type getType() {
    return texture != null ? Type.GlTexture : bitmap != null ? Type.Bitmap : Type.None;
  }

  public GlTexture getTexture() {
    return texture != null ? texture : new GlTexture(1, 1);
  }

  public void setTexture(GlTexture texture) {
    this.texture = texture;
  }

  public Bitmap getBitmap() {
    return bitmap != null ? bitmap : BitmapConstants.EMPTY;
  }

  public boolean isValid() {
    return getType() != Type.None;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  @Override
  public void recycle() {
  }
}
