/*
 * Small OpenGL ES 2 helpers for the effects renderer: compiling shaders, linking a program, and
 * setting sampling on whichever 2D texture is bound. Every call needs a current GL context on the
 * calling thread.
 */
package com.bellazo.android.image_edit.openGLfilter;

import android.opengl.GLES20;

/** The effects tool's GL helpers (OpenGL ES 2): shader programs and the texture parameters. */
public class GLToolbox {

    /** Compiles one shader; a source that does not compile throws with GL's log. */
    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // GL reports the status through the first slot of this array; 0 means compilation failed.
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // The shader is deleted before throwing because the caller never receives its handle.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + shaderType + ": " + log);
        }
        return shader;
    }

    /** Links a program of the two shaders; one that does not link throws with GL's log. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        // Each loadShader throws on a compile error, so linking is reached only with both shaders
        // compiled.
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            // The failed program is deleted before throwing, as its handle is not returned.
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    /**
     * Parameters of the bound 2D texture: linear filtering without mipmaps and edges clamped, as
     * GL ES 2 needs for a texture whose sides are not powers of two (else it samples black).
     */
    public static void initTexParams() {
        // Using GL_LINEAR for minification instead of a mipmap mode means no mipmaps have to be
        // generated.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
