// Stand-in for the photo editor SDK's pooled render result (the SDK is not served; the GL renderer
// is not rebuilt): written from RoxOperation, which also names it RenderResult and PooledResult.
package ly.img.android.pesdk.backend.operator.rox.models;

import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.chunk.Recyclable;

public class Result implements Recyclable {
  private final SourceResult sourceAnswer = new SourceResult();

  public static Result obtain() {
    return new Result();
  }

  public SourceResult getSourceAnswer() {
    return sourceAnswer;
  }

  public void setResult(GlTexture texture) {
    sourceAnswer.setTexture(texture);
  }

  public void copyFrom(Result other) {
    sourceAnswer.setTexture(other.sourceAnswer.getType() == SourceResult.Type.None ? null : other.sourceAnswer.getTexture());
  }

  public boolean isEmpty() {
    return sourceAnswer.getType() == SourceResult.Type.None;
  }

  @Override
  public void recycle() {
  }
}
