package com.bellazo.android.image_edit.openGLfilter;

/**
 * Stand-in for the effects tool's texture renderer (it draws a GL texture on the GLSurfaceView
 * with the device's GL, which is not rebuilt here): it takes the calls and draws nothing.
 */
public class TextureRenderer {
    public void init() {
    }

    public void updateTextureSize(int width, int height) {
    }

    public void updateViewSize(int width, int height) {
    }

    public void renderTexture(int texture) {
    }
}
