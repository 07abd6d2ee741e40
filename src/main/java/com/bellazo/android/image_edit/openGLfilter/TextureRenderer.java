/*
 * Holds a shader program, a fixed texture-coordinate buffer and a position buffer. The position
 * buffer is rebuilt whenever the texture or view size changes, so the quad is letterboxed to the
 * latest sizes. Callers run init once with a current context and report sizes through
 * updateTextureSize and updateViewSize. After that they call renderTexture with a texture id each
 * frame.
 */
package com.bellazo.android.image_edit.openGLfilter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a GL texture on the effects tool's GLSurfaceView (OpenGL ES 2): a quad with the texture
 * on it, fitted into the view with the texture's aspect kept, drawn by a small shader program.
 * init() runs on the GL thread with the context current, before the first renderTexture.
 */
public class TextureRenderer {

    /**
     * Positions pass through unchanged, so posVertices must already be in clip space (-1..1).
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";

    /**
     * Samples the texture on the unit named by tex_sampler, which renderTexture sets to 0.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";

    /**
     * The quad's corners as a triangle strip: bottom left, bottom right, top left, top right. A
     * bitmap's first row is the texture's t = 0, so the top corners take t = 0.
     */
    private static final float[] TEX_VERTICES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Looked up once in init; they stay 0 until then.
     */
    private int program;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;

    /**
     * Direct buffers in native byte order, because GL reads them outside the Java heap.
     */
    private FloatBuffer texVertices;
    private FloatBuffer posVertices;

    /**
     * All four start at 0; until both pairs are set, the quad fills the whole view.
     */
    private int viewWidth;
    private int viewHeight;
    private int texWidth;
    private int texHeight;

    public void init() {
        program = GLToolbox.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");
        texVertices = buffer(TEX_VERTICES);
        // Gives posVertices a full-view quad, so renderTexture has a buffer before any size
        // arrives.
        computeOutputVertices();
    }

    public void updateTextureSize(int width, int height) {
        texWidth = width;
        texHeight = height;
        computeOutputVertices();
    }

    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        computeOutputVertices();
    }

    public void renderTexture(int texture) {
        // the effects draw into their own framebuffer: draw to the view's
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The program is made current first, because the attribute pointers and the uniform below
        // apply to the current program.
        GLES20.glUseProgram(program);
        // Uses the size from the last updateViewSize; before that call the viewport is 0x0 and
        // nothing shows.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glDisable(GLES20.GL_BLEND);

        // Stride 0 means the pairs are tightly packed, two floats per vertex.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Sampler value 0 matches the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(texSamplerHandle, 0);

        // Clearing to black paints the bars left around the fitted quad.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four strip vertices form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** The quad in the view's coordinates (-1..1): as wide or as tall as the view, the texture's aspect kept. */
    private void computeOutputVertices() {
        float x = 1f, y = 1f;
        if (texWidth > 0 && texHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // View aspect divided by texture aspect. A 1080x1920 view (0.5625) with a 4000x3000
            // texture (1.333) gives 0.421875, so y becomes 0.421875 and the image spans the full
            // width with bars above and below. Above 1, x shrinks instead.
            float relative = (viewWidth / (float) viewHeight) / (texWidth / (float) texHeight);
            if (relative > 1f) x = 1f / relative;
            else y = relative;
        }
        // The corner order matches TEX_VERTICES: bottom left, bottom right, top left, top right.
        posVertices = buffer(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
