// Stand-in for the photo editor SDK's GL texture (the SDK is not served; the GL renderer is not
// rebuilt): written from its callers and subclasses in src/main/java/ly/img. It keeps its size,
// parameters and (for the bitmap textures) its bitmap, and makes no GL calls.
package ly.img.android.opengl.textures;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlObject;

public class GlTexture extends GlObject {
  public static int maxTextureSize = 4096;
  protected final int target;
  protected int width;
  protected int height;
  protected int minFilter = GLES20.GL_LINEAR, magFilter = GLES20.GL_LINEAR;
  protected int wrapS = GLES20.GL_CLAMP_TO_EDGE, wrapT = GLES20.GL_CLAMP_TO_EDGE;
  private static int nextId = 1;
  protected final int easyGlId = nextId++;

  public GlTexture() {
    this(GLES20.GL_TEXTURE_2D);
  }

  public GlTexture(int target) {
    this.target = target;
  }

  public GlTexture(int width, int height) {
    this(GLES20.GL_TEXTURE_2D);
    this.width = width;
    this.height = height;
  }

  public int getTarget() {
    return target;
  }

  /**
   * Returns a number counted up from nextId as each texture is made, not a GL texture name as in
   * the SDK, where textures are generated through GLES20, so GL calls cannot use this value.
   */
  public int getTextureId() {
    return easyGlId;
  }

  public int getEasyGlId() {
    return easyGlId;
  }

  public int getMinFilter() {
    return minFilter;
  }

  public int getMagFilter() {
    return magFilter;
  }

  public int getWrapS() {
    return wrapS;
  }

  public int getWrapT() {
    return wrapT;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int width() {
    return getWidth();
  }

  public int height() {
    return getHeight();
  }

  public boolean isExternalTexture() {
    return false;
  }

  public boolean isReady() {
    return true;
  }

  public void setTextureParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
    this.minFilter = minFilter;
    this.magFilter = magFilter;
    this.wrapS = wrapS;
    this.wrapT = wrapT;
  }

  public void setFilterAndWrap(int filter, int wrap) {
    setTextureParameters(filter, filter, wrap, wrap);
  }

  public void setFilter(int filter) {
    minFilter = filter;
    magFilter = filter;
  }

  public void configure(int filter) {
    setFilter(filter);
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void changeSize(int width, int height) {
    setSize(width, height);
  }

  /**
   * Binds nothing to the unit, whereas the SDK's texture binds itself there for a shader to
   * sample.
   */
  public void draw(int unit) {
  }

  public void draw(int minFilter, int magFilter, int wrapS, int wrapT) {
  }

  protected void onTextureUpdated() {
  }
}
