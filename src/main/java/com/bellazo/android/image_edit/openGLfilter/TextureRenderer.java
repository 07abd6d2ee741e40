package com.bellazo.android.image_edit.openGLfilter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture on the whole view, letterboxed to keep the image's aspect ratio. init() must run
 * on the GL thread with a context current.
 */
public class TextureRenderer {
    private static final String VERTEX = "attribute vec4 a_position; attribute vec2 a_texcoord; varying vec2 v_texcoord;"
            + " void main() { gl_Position = a_position; v_texcoord = a_texcoord; }";
    private static final String FRAGMENT = "precision mediump float; uniform sampler2D tex_sampler; varying vec2 v_texcoord;"
            + " void main() { gl_FragColor = texture2D(tex_sampler, v_texcoord); }";
    private static final float[] TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program;
    private int texWidth, texHeight, viewWidth, viewHeight;
    private final FloatBuffer texCoords = floats(TEX);
    private FloatBuffer positions = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    private static FloatBuffer floats(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    public void init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, GLToolbox.shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, GLToolbox.shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
    }

    public void updateTextureSize(int width, int height) {
        texWidth = width;
        texHeight = height;
        layout();
    }

    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        layout();
    }

    private void layout() {
        if (texWidth == 0 || texHeight == 0 || viewWidth == 0 || viewHeight == 0) return;
        float imageRatio = texWidth / (float) texHeight, viewRatio = viewWidth / (float) viewHeight;
        float x = 1f, y = 1f;
        if (imageRatio > viewRatio) y = viewRatio / imageRatio;
        else x = imageRatio / viewRatio;
        positions = floats(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    public void renderTexture(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glDisable(GLES20.GL_BLEND);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texcoord = GLES20.glGetAttribLocation(program, "a_texcoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texcoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texcoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex_sampler"), 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
